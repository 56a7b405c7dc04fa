/*
 * Second step of phone login: shows the number, gets an SMS code sent, and logs in with it. The
 * send button either opens ImageCodeActivity (captchaType 1) and takes back its randomStr token,
 * or requests the SMS directly. Both paths set randomCode and start a 60-second countdown on the
 * button. Login first asks whether the phone is already logged in and asks for confirmation if so.
 * It then logs in, stores the session in preferences, fetches the pay types and opens the next
 * page.
 */
package com.evterel.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.common.entity.PayType;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.app.ActivityStack;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.Consumer;
import com.evterel.component.entity.RecordResource;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.MacUtils;
import com.evterel.component.utils.MobileInfoUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.MsgDialog;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class IdentifyCodeActivity extends RxBaseActivity {

    public static final String LOGIN_SUC = "com.evterel.common.LOGIN_SUC";

    String phone;

    /**
     * Read from the "captchaCode" extra. A missing extra gives 1, the image captcha path.
     */
    int captchaType;

    /**
     * Starts empty, so verifyAndLogin refuses to log in before a code has been sent. It is also
     * cleared before opening the image captcha, so a cancelled captcha leaves it blank.
     */
    String randomCode = "";

    TextView mobileText;

    EditText codeInput;

    TextView sendCodeTv;

    Button loginButton;

    /**
     * Read by getLoginObservable when the request is built. The confirm button in showDialog
     * builds a new login later, so it must still hold the typed code then.
     */
    String code;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Decremented on the Timer's thread and read in the UI-thread runnables it posts.
     */
    private int countdown;

    /**
     * Kept in a field because the button listeners are created before builder.create() returns,
     * and they dismiss through it.
     */
    private MsgDialog dialog;

    /**
     * Set on an io thread inside the login chain and read on the main thread in openNextPage,
     * after the pay type request completes.
     */
    private RecordResource recordResource;

    @Override
    public boolean isEnableSwipe() {
        //是否允许侧滑
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_identify_code;
    }

    @Override
    protected void onDestroy() {
        cancelTimer(); // the countdown would go on posting to the closed screen after login
        super.onDestroy();
    }

    /**
     * Both objects are cancelled and nulled, so repeated calls do nothing. The timer task itself
     * calls this when the countdown reaches zero.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //账号已登录时的确认弹框
    private void showDialog() {
        // The dialog cannot be cancelled, so the user must choose. Confirm skips the is-login
        // check and subscribes a fresh login, while cancel only closes the dialog.
        MsgDialog.Builder builder = new MsgDialog.Builder(this);
        builder.setTitle("系统提示");
        builder.setMessage("当前账号已经登录,是否继续登录?");
        builder.setPositiveButton("确定", new MsgDialog.OnClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                subscribeLogin(getLoginObservable());
            }
        });
        builder.setNegativeButton("取消", new MsgDialog.OnClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog = builder.create().cancelable(false);
        dialog.show();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏

        phone = getIntent().getStringExtra("phone");
        captchaType = getIntent().getIntExtra("captchaCode", 1);//1为需要图形验证码

        mobileText = findViewById(R.id.mobile_tv);
        codeInput = findViewById(R.id.identify_code_et);
        sendCodeTv = findViewById(R.id.get_identify_code_tv);
        loginButton = findViewById(R.id.login_btn);

        mobileText.setText(phone);

        sendCodeTv.setOnClickListener(v -> {
            if (captchaType == 1) {
                randomCode = "";

                Intent intent = new Intent(IdentifyCodeActivity.this, ImageCodeActivity.class);
                intent.putExtra("phone", phone);
                // Request code 1011 is the one onActivityResult waits for.
                startActivityForResult(intent, 1011);
            } else {
                sendSmsCode();
            }
        });

        //登录
        loginButton.setOnClickListener(v -> verifyAndLogin());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ImageCodeActivity has already sent the SMS before returning, so this only stores its
        // token and starts the countdown. Cancelled or unrelated results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1011) {
                randomCode = data.getStringExtra("randomStr");
                startCountdown();
            }
        }
    }

    private void sendSmsCode() {
        // A new 16-character token is made for each send. It goes to the server with the phone
        // number and is kept for the login request.
        randomCode = EmUtil.getRandomString(16);
        Observable<Object> observable = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .sendSystemSms(phone, randomCode, "PASSENGER_LOGIN_CODE", "1")
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Subscription sub = observable.subscribe(new ApiSubscriber<Object>(this, true, false,
                new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        ToastUtil.showMessage(IdentifyCodeActivity.this, "验证码已发送，请注意查收");
                        // The token is saved under "aes_password" only after the send succeeds.
                        XApp.getEditor().putString("aes_password", randomCode).apply();
                        startCountdown();
                    }

                    @Override
                    public void onError(int code) {

                    }
                }));

        rxManager.add(sub);
    }

    private void startCountdown() {
        // Any running countdown is stopped first, so a second send restarts it from 60 instead of
        // running two timers.
        cancelTimer();
        countdown = 60;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick runs at once. Ticks at 0 to 59 seconds show "59 s" down to "0 s",
                // and the tick at 60 seconds finds 0, stops the timer and restores the label.
                if (countdown > 0) {
                    countdown--;
                    // The TimerTask runs on the Timer's own thread, so view changes are posted to
                    // the UI thread, and the lambda reads countdown when it runs.
                    runOnUiThread(() -> {
                        sendCodeTv.setClickable(false);
                        sendCodeTv.setText(countdown + " s");
                    });
                } else {
                    cancelTimer();
                    runOnUiThread(() -> {
                        sendCodeTv.setText("获取验证码");
                        sendCodeTv.setClickable(true);
                    });
                }
            }
        };

        timer.schedule(timerTask, 0, 1000);
    }

    //输入验证码后的处理事件
    private void verifyAndLogin() {
        // The token check comes before the input check, so a user who never sent a code is told to
        // get one first.
        if (StringUtils.isBlank(randomCode)) {
            ToastUtil.showMessage(this, "请先获取验证码");
            return;
        }

        code = codeInput.getText().toString();

        if (StringUtils.isBlank(code)) {
            ToastUtil.showMessage(this, "请输入验证码");
            return;
        }

        //先请求is_login判断是否可以登录
        Observable<Boolean> idle = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getIsLogin(1, phone)
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // idle observes on the main thread, so this flatMap runs there too, where showDialog can
        // build the dialog. The error ends the chain so login is not called. Login then goes ahead
        // only through the dialog's confirm.
        Observable<PayType> observable = idle
                .flatMap(new Func1<Boolean, Observable<PayType>>() {
                    @Override
                    public Observable<PayType> call(Boolean aBoolean) {
                        if (!aBoolean) {
                            return getLoginObservable();
                        } else {
                            showDialog();
                            //抛出一个异常，防止下一个接口被调用
                            return Observable.error(new RuntimeException());
                        }
                    }
                });

        //订阅这个逻辑
        subscribeLogin(observable);
    }

    @NonNull
    public Observable<PayType> getLoginObservable() {
        Observable<PayType> loginObservable = RetrofitClient.getInstance().createService(AppConstants.HOST,
                CommonService.class)
                .login("channel", phone, code, randomCode, randomCode,
                        MacUtils.getMobileMAC(IdentifyCodeActivity.this),
                        MobileInfoUtil.getIMEI(IdentifyCodeActivity.this),
                        MobileInfoUtil.getIMSI(IdentifyCodeActivity.this),
                        EmUtil.getLastLoc().longitude,
                        EmUtil.getLastLoc().latitude,
                        Build.MODEL,
                        EmUtil.getLastLoc().city)
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .doOnNext((Action1<Consumer>) consumer -> {
                    recordResource = consumer.recordResourceVo;

                    // Stores the returned id, token, name and phone and marks the user as logged
                    // in. apply writes asynchronously.
                    XApp.getEditor()
                            .putLong("driverId", consumer.id)
                            .putBoolean("isLogin", true)
                            .putString("sp_token", consumer.token)
                            .putString("passenger_name", consumer.name)
                            .putString("passenger_phone", consumer.phone)
                            .apply();
                })
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(consumer ->
                        RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                                .getPayType())
                .map(new ResponseFunc<>())
                .observeOn(AndroidSchedulers.mainThread());
        return loginObservable;
    }

    //订阅登录流程，成功后保存支付方式并跳转
    private void subscribeLogin(Observable<PayType> observable) {
        Subscription sub = observable
                .subscribe(new ApiSubscriber<PayType>(this, true, false, payType -> {
                    XApp.getEditor()
                            .putBoolean("SP_PAY_ZFB", payType.aliPay)
                            .putBoolean("SP_PAY_WX", payType.weChat)
                            .putBoolean("SP_PAY_BALANCE", payType.balance).apply();
                    openNextPage();
                }));

        rxManager.add(sub);
    }

    private void openNextPage() {
        // The target class comes from JumpUtil. recordResource is passed on only when login
        // returned one.
        Intent intent = new Intent(IdentifyCodeActivity.this, JumpUtil.getJumpClass());
        if (recordResource != null) {
            intent.putExtra("recordResource", recordResource);
        }
        // From web entry, the login and captcha screens are closed by class through ActivityStack.
        // Otherwise CLEAR_TOP is used when starting the next page, and this screen finishes either
        // way.
        if (getIntent().getBooleanExtra("isWeb", false)) {
            ActivityStack.getInstance().finishActivitiesOf(LoginActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(ImageCodeActivity.class);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        finish();
    }
}
