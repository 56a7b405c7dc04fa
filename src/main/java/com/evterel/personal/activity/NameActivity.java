/*
 * Edits the passenger's name. The field is prefilled from the stored passenger info when its id is
 * non-zero, and emoji are filtered while the user types. The button sends the intent's version,
 * the passenger id and the text through PassengerNameRepository.updateName. On success it shows a
 * toast and closes the screen. The request's subscription is held in this class's own rxManager,
 * which onDestroy clears.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.EmojiFilterWatcher;
import com.evterel.personal.R;
import com.evterel.personal.model.PassengerNameRepository;

public class NameActivity extends RxBaseActivity {

    private EditText nameEdit;

    private PassengerNameRepository nameApi = new PassengerNameRepository();
    /**
     * Read from the "version" intent extra and sent with every update.
     */
    private int version;
    /**
     * Created in initViews and used by submitName and onDestroy.
     */
    private RxManager rxManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_name;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        rxManager = new RxManager();
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTv = findViewById(R.id.toolbar_tv);
        toolbarTv.setText("姓名");
        ImageView icon_iv = (ImageView) toolBar.findViewById(R.id.icon_iv);
        icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nameEdit = (EditText) findViewById(R.id.et_name);
        LinearLayout ll = findViewById(R.id.activity_name);
        // Without the extra, version keeps its current value, which is 0 at this point.
        version = getIntent().getIntExtra("version",version);
        nameEdit.addTextChangedListener(new EmojiFilterWatcher(nameEdit));
        PassengerInfoResult passenger = EmUtil.getPassengerInfo();
        // A passenger id of 0 leaves the field empty.
        if (passenger.id!=0){
            nameEdit.setText(passenger.name);
            if (!TextUtils.isEmpty(passenger.name)){
                // cursor goes to the end of the name, at most to position 6
                nameEdit.setSelection(nameEdit.length()<6?nameEdit.length():6);
            }
        }
        findViewById(R.id.name_bt).setOnClickListener(v -> submitName());
    }


    @Override
    protected void onDestroy() {
        // Guarded because rxManager is set only once initViews has run.
        if (rxManager != null) {
            rxManager.clear();
        }
        super.onDestroy();
    }

    private void submitName() {
        // Only a completely empty field is rejected; text made of spaces passes the check.
        if (TextUtils.isEmpty(nameEdit.getText().toString())){
            ToastUtil.showMessage(this,"昵称不能为空");
            return;
        }
        rxManager.add(nameApi.updateName(version,EmUtil.getPasId(),nameEdit.getText().toString())
                .subscribe(new ApiSubscriber(this,true,true,new NoErrSubscriberListener<Object>(){
                    @Override
                    public void onNext(Object o) {
                        ToastUtil.showMessage(NameActivity.this,"更新成功!");
                        finish();
                    }
                })));
    }


    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
