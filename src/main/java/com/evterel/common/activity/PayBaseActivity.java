/*
 * Offers a bottom dialog for choosing a payment method for an order, then carries out WeChat,
 * Alipay or balance payment and reports the outcome through the paySuc and onPayFailed hooks that
 * subclasses override. showPayDialog stores the order id in a field that the later asynchronous
 * callbacks read. Picking a method dismisses the dialog and asks the server via payOrder, whose
 * response is turned into JSON and routed by channel. WeChat results arrive later as a WxPayEvent
 * on EventBus, which is registered in initViews and unregistered in onDestroy. Alipay runs on a
 * worker thread and hands its raw result to payHandler on the activity's thread, and cancelling
 * the dialog counts as a failure.
 */
package com.evterel.common.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.WxPayEvent;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.result.PayResult;
import com.evterel.component.utils.Log;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 余额支付
 * 微信支付
 * 支付宝支付
 * 后的操作
 * 通用封装
 */
public class PayBaseActivity extends RxBaseActivity {

    /**
     * Holds the most recent dialog, so showPayDialog can skip building a second one while it is
     * still showing.
     */
    protected Dialog payDialog;
    /**
     * Set by showPayDialog and read by payHandler and wxPayResult, which get no order id of their
     * own, so they always refer to the last order passed to showPayDialog.
     */
    private long orderId;

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Built during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity, and Alipay results posted from the worker thread are handled there.
     */
    Handler payHandler = new Handler(msg -> {
        switch (msg.what) {
            case 0: {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.resultStatus;

                // Only the status string "9000" counts as success; any other status string goes to
                // onPayFailed.
                if (resultStatus.equals("9000")) {
                    Toast.makeText(PayBaseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    paySuc(orderId);
                } else {
                    onPayFailed(orderId);
                    Toast.makeText(PayBaseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        // Returns true for every message, so messages whose what is not 0 are consumed without any
        // action.
        return true;
    });

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Needed so wxPayResult receives WxPayEvent; a subclass that overrides initViews must call
        // super or WeChat results are never delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showPayDialog(long orderId, double money) {
        this.orderId = orderId;
        // When a dialog is already showing nothing is rebuilt, but orderId above has still been
        // replaced by the new value.
        if (payDialog == null || !payDialog.isShowing()) {
            payDialog = new Dialog(this, R.style.PayBottomDialog);
            LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pay_bottom_dialog, null);

            View wechatPayTv = root.findViewById(R.id.wechat_pay_tv);
            View aliPayTv = root.findViewById(R.id.alipay_pay_tv);
            View yuePayTv = root.findViewById(R.id.yue_pay_tv);

            //是否支持某种支付
            boolean isNeedWechatPay = XApp.getMyPreferences().getBoolean("SP_PAY_WX", true);
            boolean isNeedZFBPay = XApp.getMyPreferences().getBoolean("SP_PAY_ZFB", true);
            boolean isNeedBalancePay = XApp.getMyPreferences().getBoolean("SP_PAY_BALANCE", true);
            if (!isNeedWechatPay) {
                wechatPayTv.setVisibility(View.GONE);
            }
            if (!isNeedZFBPay) {
                aliPayTv.setVisibility(View.GONE);
            }
            if (!isNeedBalancePay) {
                yuePayTv.setVisibility(View.GONE);
            }

            // The listeners capture the orderId parameter, which matches the field set at the top
            // of this method.
            wechatPayTv.setOnClickListener(v -> {
                startPay(orderId, "CHANNEL_APP_WECHAT");
            });

            aliPayTv.setOnClickListener(v -> {
                startPay(orderId, "CHANNEL_APP_ALI");
            });

            yuePayTv.setOnClickListener(v -> {
                startPay(orderId, "PAY_PASSENGER_BALANCE");
            });

            root.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                payDialog.cancel();
            });

            ((TextView) root.findViewById(R.id.money)).setText("¥" + new DecimalFormat("0.00").format(money));

            payDialog.setContentView(root);
            Window dialogWindow = payDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = getResources().getDisplayMetrics().widthPixels;

            // Measuring with unspecified specs (0) gives the content's natural height, which sizes
            // the bottom window exactly to it.
            root.measure(0, 0);
            lp.height = root.getMeasuredHeight();
            lp.alpha = 0.9f;

            dialogWindow.setAttributes(lp);
            // A touch outside cancels the dialog, which fires the cancel listener below and so
            // reports onPayFailed.
            payDialog.setCanceledOnTouchOutside(true);
            payDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onPayFailed(orderId);
                }
            });
            payDialog.show();
        }
    }

    /**
     * Runs on the main thread and uses the stored orderId rather than anything carried in the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(WxPayEvent event) {
        if (event.isSuc()) {
            paySuc(orderId);
        } else {
            onPayFailed(orderId);
            Log.e("wxPayResult", "微信支付失败");
        }
    }

    private void startPay(long orderId, String payWay) {
        // dismiss rather than cancel, so choosing a method does not fire the cancel listener and
        // report a failure.
        payDialog.dismiss();
        Observable<Object> observable = RetrofitClient.getInstance()
                .createService(AppConstants.BASE_URL, CommonService.class)
                .payOrder(payWay, orderId, "")
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        rxManager.add(observable.subscribe(new ApiSubscriber<>(this, true, false, new HaveErrSubscriberListener<Object>() {

            @Override
            public void onNext(Object o) {
                try {
                    // A null body is replaced so Gson serialises it to "{}", letting the balance
                    // path still reach paySuc.
                    if (o == null) {
                        o = new Object();
                    }
                    JSONObject resultJson = new JSONObject(new Gson().toJson(o));
                    if (payWay.equals("CHANNEL_APP_WECHAT")) {
                        launchWechatPay(resultJson);
                    } else if (payWay.equals("CHANNEL_APP_ALI")) {
                        // optString yields an empty string when the key is missing, and that value
                        // is still passed to Alipay.
                        launchAliPay(resultJson.optString("ali_app_url"));
                    } else {
                        // For balance payment a successful server call alone is treated as paid.
                        Log.e("PayBaseActivity", "onS");
                        paySuc(orderId);
                    }
                } catch (JSONException jsonException) {
                    Log.e("PayBaseActivity", "onF");
                    onPayFailed(orderId);
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onError(int code) {
                onPayFailed(orderId);
            }
        })));
    }

    /**
     * getString throws on any missing key, which skips sendReq; otherwise the outcome comes back
     * later through wxPayResult.
     */
    private void launchWechatPay(JSONObject jsonObject) {
        try {
            final PayReq req = new PayReq();
            req.appId = jsonObject.getString("wx_app_id");//微信支付
            req.partnerId = jsonObject.getString("wx_mch_id");
            req.prepayId = jsonObject.getString("wx_pre_id");
            req.nonceStr = jsonObject.getString("wx_app_nonce");
            req.timeStamp = jsonObject.getString("wx_app_ts");
            req.packageValue = jsonObject.getString("wx_app_pkg");
            req.sign = jsonObject.getString("wx_app_sign");
            req.extData = "app data";
            Log.e("wxPay", "正常调起支付");
            WXAPIFactory.createWXAPI(PayBaseActivity.this, req.appId).sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void launchAliPay(String payUrl) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until Alipay finishes, which is why this runs on its own
                // thread rather than the UI thread.
                PayTask alipay = new PayTask(PayBaseActivity.this);
                String result = alipay.pay(payUrl, true);

                Message msg = new Message();
                // what 0 is the only case payHandler acts on.
                msg.what = 0;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Empty by default; subclasses override these to react to the outcome of the current order.
     */
    protected void paySuc(long orderId) {}

    protected void onPayFailed(long orderId) {}
}
