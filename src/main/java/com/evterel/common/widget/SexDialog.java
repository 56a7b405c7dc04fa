/*
 * Shows a non-cancelable bottom sheet where the passenger enters a name and picks a sex, then
 * posts both to the server. The constructor inflates the layout, wires the listeners and pre-fills
 * the name from the cached passenger info. The radio group callback records the checked button id,
 * and the confirm button's onClick checks the inputs and sends the update. On success the cached
 * passenger record is rewritten in preferences and the sheet closes. Callers construct the dialog
 * and then call show(); dismiss() and isShowing() tolerate a missing dialog.
 */
package com.evterel.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;


public class SexDialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private BottomSheetDialog dialog;
    private ImageView cancelView;
    private ImageView clearView;
    private EditText nameInput;
    private RadioGroup sexGroup;
    private Button confirmButton;
    private Context context;
    private PassengerInfoResult passengerInfo;
    /**
     * Holds the id of the checked radio button, not a sex code; it starts at 0 and only
     * onCheckedChanged changes it, so 0 means the user has not picked yet.
     */
    private int selectedSex;

    public SexDialog(Context context, ViewGroup rootView) {
        this(context, rootView, false);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        selectedSex = i;
    }

    /**
     * 提交修改
     */
    @Override
    public void onClick(View view) {
        // The checks run from the combined case to the single cases, so a form with neither value
        // shows one message naming both instead of reporting only the first missing one.
        if (TextUtils.isEmpty(nameInput.getText()) && selectedSex == 0) {
            ToastUtil.showMessage(context, "未填写姓名和选择性别，请填写及选择后提交");
            return;
        }

        if (TextUtils.isEmpty(nameInput.getText())) {
            ToastUtil.showMessage(context, "未填写姓名，请填写后提交");
            return;
        }

        if (selectedSex == 0) {
            ToastUtil.showMessage(context, "未选择性别，请选择后提交");
            return;
        }

        // The version comes from the passenger info cached at construction; a record with id 0
        // yields -1, which stops with a toast and closes the sheet without sending any request.
        int version = passengerInfo.id != 0 ? passengerInfo.version : -1;

        if (version == -1) {
            ToastUtil.showMessage(context, "获取用户信息失败");
            dismiss();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("version", String.valueOf(version));
        map.put("id", String.valueOf(EmUtil.getPasId()));
        map.put("name", nameInput.getText().toString());
        // Only the male button's id maps to 1; every other checked id is sent as 2.
        map.put("sex", String.valueOf(selectedSex == R.id.sex_rb_male ? 1 : 2));//1为男 2为女

        // The update runs on the io scheduler and its reply is delivered on the main thread, where
        // onNext reads the input field, shows a toast and dismisses the sheet.
        RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .updateInfo(map)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Reloads the cached record instead of reusing passengerInfo, applies the
                        // same name and sex mapping as the request, and writes the record back as
                        // JSON under the userInfo key.
                        PassengerInfoResult users = EmUtil.getPassengerInfo();
                        users.name = nameInput.getText().toString();
                        users.sex = selectedSex == R.id.sex_rb_male ? 1 : 2;

                        XApp.getEditor().putString("userInfo", new Gson().toJson(users)).apply();

                        ToastUtil.showMessage(context, "提交成功!");
                        dismiss();
                    }
                } ));
    }

    public SexDialog(Context context, ViewGroup rootView, boolean closeCancel) {
        this.context = context;
        // Inflated with attachToRoot false, so rootView only supplies layout parameters and the
        // view is handed to the dialog below.
        View dataView = LayoutInflater.from(context).inflate(R.layout.home_dialog_sex, rootView, false);

        cancelView = dataView.findViewById(R.id.sex_iv_cancel);
        cancelView.setOnClickListener(view -> {
            dismiss();
        });
        if (closeCancel) {
            cancelView.setVisibility(View.GONE);
        }
        nameInput = dataView.findViewById(R.id.sex_et_name);
        sexGroup = dataView.findViewById(R.id.sex_rg);
        sexGroup.setOnCheckedChangeListener(this);
        confirmButton = dataView.findViewById(R.id.sex_bt);
        confirmButton.setOnClickListener(this);

        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        // Back presses and outside taps are ignored, so the sheet closes only through the cancel
        // icon, a failed info lookup or a successful submit; with closeCancel true the icon is
        // hidden and only the submit paths remain.
        dialog.setCancelable(false);
        dialog.setContentView(dataView);
        // Clears the bottom sheet container's background so that only the inflated layout's own
        // background is visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow()
                    .findViewById(R.id.design_bottom_sheet)
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        clearView = dataView.findViewById(R.id.sex_iv);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameInput.setText("");
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                clearView.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The text watcher is attached before the name is pre-filled, so the setText below already
        // makes the clear icon visible for a stored name.
        passengerInfo = EmUtil.getPassengerInfo();

        // Only a record with a non-zero id and a non-empty name pre-fills the field, with the
        // caret moved to the end of that name; the sex radio group is never pre-checked.
        if (passengerInfo.id != 0 && !TextUtils.isEmpty(passengerInfo.name)) {
            nameInput.setText(passengerInfo.name);
            nameInput.setSelection(passengerInfo.name.length());
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
