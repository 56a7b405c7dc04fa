/*
 * Shows the passenger's settings screen: version text, web pages for about-us and the service
 * agreement, a customer service phone number, real-name verification, account security and logout.
 * The phone number comes from EmUtil's company info when that has a telephone. Otherwise
 * loadContactWay fetches it and keeps the result in popularizeBean for the call row. onResume asks
 * the presenter for passenger info each time the screen shows, and showPassengerInfo turns
 * realNameStatus into the confirmStatus string passed to TrueNameConfirmActivity. Logout asks for
 * confirmation in a dialog, calls the logout endpoint and only then clears the local session.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.WebActivity;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.EmResult;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.MsgDialog;
import com.evterel.personal.PersenalService;
import com.evterel.personal.R;
import com.evterel.personal.contract.IdentityConfirmYesOrNotContract;
import com.evterel.personal.entity.PopularizeBean;
import com.evterel.personal.presenter.IdentityConfirmYesOrNotPresenter;

/**
 * 设置页面
 */
@Route(path = "/personal/SettingActivity")
public class SettingActivity extends RxBaseActivity implements IdentityConfirmYesOrNotContract.IdentityConfirmView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_setting;
    }

    private IdentityConfirmYesOrNotPresenter presenter;

    /**
     * Hands the base activity's rxManager to the view contract.
     */
    @Override
    public RxManager getManager() {
        return rxManager;
    }

    LinearLayout aboutUsLayout;
    LinearLayout serviceAgreementLayout;
    LinearLayout serviceCallLayout;
    LinearLayout confirmLayout;
    TextView logoutTv;
    private TextView versionTv;
    private TextView serviceCallTv;

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView textView1 = (TextView) findViewById(R.id.toolbar_tv);
        textView1.setText("更多");

        ImageView imageView = (ImageView) toolbar.findViewById(R.id.icon_iv);

        aboutUsLayout = (LinearLayout) findViewById(R.id.about_us_ly);
        serviceAgreementLayout = (LinearLayout) findViewById(R.id.service_aggrement_ly);
        serviceCallLayout = (LinearLayout) findViewById(R.id.service_call_ly);
        confirmLayout = (LinearLayout) findViewById(R.id.confirm_ly);

        versionTv = (TextView) findViewById(R.id.version);
        versionTv.setText("当前版本: " + AppConstants.VERSION_NAME);

        serviceCallTv = (TextView) findViewById(R.id.service_call_tv);

        // Fetches from the server only when company info is absent or its telephone is empty;
        // otherwise the stored number is shown at once.
        if (EmUtil.getCompanyInfo() == null || TextUtils.isEmpty(EmUtil.getCompanyInfo().telephone)) {
            loadContactWay();
        } else {
            serviceCallTv.setText(EmUtil.getCompanyInfo().telephone);
        }

        logoutTv = (TextView) findViewById(R.id.login_out);
        // The presenter is first queried in onResume, which runs after initViews, so it exists by
        // then.
        presenter = new IdentityConfirmYesOrNotPresenter(this, this);


        imageView.setOnClickListener(v -> {
            finish();
        });

        aboutUsLayout.setOnClickListener(v -> {
            WebActivity.goWebActivity(SettingActivity.this, R.string.passengetAboutUs, "passengerAboutUs");
        });

        serviceAgreementLayout.setOnClickListener(v -> {

            WebActivity.goWebActivity(SettingActivity.this, R.string.passengerService, "passengerService");
        });

        serviceCallLayout.setOnClickListener(v -> {
            // Repeats the company-info check at tap time. With no company telephone it dials the
            // number fetched by loadContactWay, and shows the empty-number toast when that fetch
            // has not delivered yet or the call throws.
            if (EmUtil.getCompanyInfo() == null || TextUtils.isEmpty(EmUtil.getCompanyInfo().telephone)) {
                if (popularizeBean != null) {
                    try{
                        PhoneUtil.call(this, popularizeBean.cantactWay);
                    }catch (Exception e){
                        e.fillInStackTrace();
                        ToastUtil.showMessage(this,"电话号码为空");
                    }
                }else {
                    ToastUtil.showMessage(this,"电话号码为空");
                }
            } else {
                PhoneUtil.call(SettingActivity.this, EmUtil.getCompanyInfo().telephone);
            }
        });

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, TrueNameConfirmActivity.class);
                // confirmStatus stays null until showPassengerInfo has run, so a tap before then
                // passes a null extra.
                intent.putExtra("confirmYorN", confirmStatus);
                startActivity(intent);
            }
        });

        logoutTv.setOnClickListener(v -> {
            MsgDialog.Builder builder = new MsgDialog.Builder(this);
            builder.setMessage("确定退出登录吗？");
            // Logout runs only from the positive button; the negative button does nothing beyond
            // closing the dialog.
            builder.setPositiveButton("确定", () -> {
                logOut();
            });
            builder.setNegativeButton("取消", () -> {
            });
            builder.create().showDialog();
        });

        findViewById(R.id.account_sec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, AccountAndSafeActivity.class));
            }
        });
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Queried on every resume, so once the response arrives confirmStatus reflects changes
        // made while the user was in TrueNameConfirmActivity.
        presenter.getPassengerInfo(EmUtil.getPasId());
    }

    /**
     * "noConfirm" or "isConfirm" once passenger info has arrived; null before that.
     */
    private String confirmStatus;

    private PopularizeBean popularizeBean;

    @Override
    public void showPassengerInfo(PassengerInfoResult passengerInfoResult) {

        // realNameStatus 1 maps to noConfirm; every other value maps to isConfirm.
        if (passengerInfoResult.realNameStatus == 1) {
            confirmStatus = "noConfirm";
        } else {
            confirmStatus = "isConfirm";
        }
    }

    /**
     * 加载联系电话
     */
    private void loadContactWay() {
        // The request runs on the io scheduler and results come back on the main thread, so onNext
        // can update serviceCallTv directly.
        RetrofitClient.getInstance().createService(AppConstants.HOST, PersenalService.class)
                .getContactWay()
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(this, true, false, new HaveErrSubscriberListener<PopularizeBean>() {
                    @Override
                    public void onNext(PopularizeBean bean) {
                        popularizeBean = bean;

                        serviceCallTv.setText(bean.cantactWay);
                    }

                    @Override
                    public void onError(int i) {

                    }
                }));
    }

    private void logOut() {

        RetrofitClient.getInstance().createService(AppConstants.HOST, PersenalService.class)
                .goLogOut()
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(this, true, false, new NoErrSubscriberListener<EmResult>() {
                    @Override
                    public void onNext(EmResult o) {

                        // The local session is cleared only here, after the logout request
                        // succeeds; if the request fails, nothing local changes.
                        EmUtil.employLogout(SettingActivity.this);
                    }
                }));
    }
}
