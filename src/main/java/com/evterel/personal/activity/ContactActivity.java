/*
 * Pre-fills the form from the stored passenger info. After checking the entries, it sends the
 * version, passenger id, name and phone through EmergencyContactRepository, and on success it
 * shows a toast and closes.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.personal.R;
import com.evterel.personal.model.EmergencyContactRepository;

/**
 * 紧急联系人: name and phone of the emergency contact, saved with the passenger's info version
 * (extra "version").
 */
public class ContactActivity extends RxBaseActivity {

    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Info version from the caller, 0 when absent, sent unchanged with the update.
     */
    private int version;

    private EmergencyContactRepository contactApi = new EmergencyContactRepository();

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_contact;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_tv);
        title.setText("紧急联系人");
        ImageView back = toolbar.findViewById(R.id.icon_iv);
        back.setOnClickListener(v -> finish());

        nameEdit = findViewById(R.id.et_contact_name);
        phoneEdit = findViewById(R.id.et_contact_phone);
        version = getIntent().getIntExtra("version", 0);

        PassengerInfoResult passenger = EmUtil.getPassengerInfo();
        // Only a passenger with a non-zero id pre-fills the fields.
        if (passenger.id != 0) {
            nameEdit.setText(passenger.urgentName);
            phoneEdit.setText(passenger.urgentPhone);
        }
        findViewById(R.id.contact_bt).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // A name of only spaces is refused, because the text is trimmed first.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage(this, "请填写联系人姓名");
            return;
        }
        // Only the length is checked: the trimmed phone must have exactly 11 characters, so 10 or
        // 12 are refused.
        if (phone.length() != 11) {
            ToastUtil.showMessage(this, "请填写正确的手机号码");
            return;
        }
        // The subscription is added to rxManager, and the screen closes only after a successful
        // reply.
        rxManager.add(contactApi.updateEmergencyContact(version, EmUtil.getPasId(), name, phone)
                .subscribe(new ApiSubscriber<Object>(this, true, true, o -> {
                    ToastUtil.showMessage(ContactActivity.this, "更新成功!");
                    finish();
                })));
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
