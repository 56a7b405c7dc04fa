/*
 * Image captcha step before the login SMS. It loads a captcha image keyed by a fresh random token,
 * and when the user completes the code it sends the code, phone and token to request the SMS. On
 * success it saves the token and returns it as "randomStr" with RESULT_OK. On failure it loads a
 * new image and clears the input.
 */
package com.evterel.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CodeInput;

import kotlin.Unit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ImageCodeActivity extends RxBaseActivity {

    ImageView codeImage;

    TextView refreshView;

    CodeInput codeInput;

    /**
     * Replaced by each loadCaptcha call, so verifyCode always sends the token of the image now on
     * screen.
     */
    private String randomCode;

    private String phone;

    @Override
    public boolean isEnableSwipe() {
        //是否允许侧滑
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_image_code;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏

        phone = getIntent().getStringExtra("phone");


        codeImage = findViewById(R.id.image_code_iv);
        refreshView = findViewById(R.id.common_refresh_code);
        codeInput = (CodeInput) findViewById(R.id.input_code);

        // An image is requested as soon as the screen opens, and the refresh view swaps in a new
        // token and image on demand.
        loadCaptcha();

        refreshView.setOnClickListener(view -> loadCaptcha());

        // CodeInput takes a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        codeInput.setOnCodeListener(code -> {
            verifyCode(code);
            return Unit.INSTANCE;
        });
    }

    private void verifyCode(String code) {
        // subscribeOn sets where the request starts and observeOn sets where results arrive, so
        // the network call runs on io and the callbacks run on the main thread.
        Observable<Object> observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .sendSms(code, phone, randomCode, "PASSENGER_LOGIN_CODE", "1")
                .map(new ResponseFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());
        
        Subscription sub = observable
                .subscribe(new ApiSubscriber<Object>(this, true, false, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        ToastUtil.showMessage(ImageCodeActivity.this, "验证码已发送，请注意查收");
                        // The token is saved and returned to the caller only after the server
                        // accepts the code and sends the SMS.
                        XApp.getEditor().putString("aes_password", randomCode).apply();

                        Intent intent = new Intent();
                        intent.putExtra("randomStr", randomCode);

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(int code) {
                        // A failed code gets a new token and image, so the next attempt matches
                        // the new image.
                        loadCaptcha();

                        codeInput.setCode("");
                        // The delay lets the cleared input settle before the keyboard is shown
                        // again.
                        codeInput.postDelayed(() -> {
                            codeInput.showKeyboard();
                        }, 300);
                    }
                }));

        rxManager.add(sub);
    }

    /**
     * 加载验证码
     */
    private void loadCaptcha() {
        // The token is the last segment of the image URL, so each load asks for a new image.
        randomCode = EmUtil.getRandomString(16);
        String url = AppConstants.HOST + "api/v1/system/captcha/code/" + randomCode;
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.image_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this).load(url);
        drawableRequestBuilder.apply(options);
        drawableRequestBuilder.into(codeImage);
    }


}
