/*
 * Collects an 11-character phone number, fetches the system configuration from the server, and
 * then opens IdentifyCodeActivity with the number, a captcha code and the caller's isWeb flag. The
 * button listener set up in initViews checks the input and only then calls goToIdentify.
 * goToIdentify runs the request on the IO scheduler and receives the result on the main thread,
 * where it builds and starts the intent. A separate text link opens a web page through
 * WebActivity.
 */
package com.evterel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.common.entity.SystemBean;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.WebActivity;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;


public class LoginActivity extends RxBaseActivity {

    Button nextStepBtn;
    EditText inputMobileEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getWindow().addFlags(8192);
        inputMobileEt = findViewById(R.id.input_mobile_et);
        nextStepBtn = findViewById(R.id.next_step_btn);
        TextView serviceTv = findViewById(R.id.service_tv);

        nextStepBtn.setOnClickListener(v -> {
            String phone = inputMobileEt.getText().toString();
            // Only the character count is checked, so any 11 characters pass, for example
            // "1380013800a"; blank, shorter or longer input shows a toast and sends no request.
            if (!StringUtils.isBlank(phone) && phone.length() == 11) {
                goToIdentify(phone);
            } else {
                ToastUtil.showMessage(LoginActivity.this, "请输入11位电话号码");
            }
        });

        findViewById(R.id.service_tv).setOnClickListener(view -> {
            WebActivity.goWebActivity(LoginActivity.this, R.string.passengerLogin, "passengerLogin");
        });
    }

    private void goToIdentify(String phone) {
        // A fresh config request is made on every valid click, and IdentifyCodeActivity is opened
        // only from onNext. If the request produces no successful emission, no next screen
        // appears.
        RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getSystemConfig()
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(LoginActivity.this,
                        true,
                        false,
                        new NoErrSubscriberListener<SystemBean>() {
                            @Override
                            public void onNext(SystemBean systemBean) {

                                Intent toIdentifyIntent = new Intent(LoginActivity.this,
                                        IdentifyCodeActivity.class);

                                int captchaCode = systemBean.captchaCode;
                                // A captchaCode of 0 in the response is passed on as 1, so this
                                // path never hands 0 to the next screen; any other value,
                                // including negatives, goes through unchanged.
                                if (captchaCode == 0) {
                                    captchaCode = 1;
                                }

                                toIdentifyIntent.putExtra("captchaCode", captchaCode);
                                // isWeb is relayed from the intent that started this login screen
                                // and defaults to false when that extra is absent.
                                toIdentifyIntent.putExtra("isWeb", getIntent().getBooleanExtra("isWeb", false));
                                toIdentifyIntent.putExtra("phone", phone);
                                startActivity(toIdentifyIntent);
                            }
                        }));



    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
