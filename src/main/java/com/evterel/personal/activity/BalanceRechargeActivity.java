/*
 * Turns an entered amount into a paid recharge. recharge validates the amount against minFee, asks
 * the server for an order on the chosen channel, and hands the returned parameters to Alipay or
 * WeChat. Alipay's result comes back from its blocking call; WeChat's arrives later as a
 * WxPayEvent through EventBus. Both results end in payFinished. showPaySet and showPassengerMoney
 * are the view callbacks that receive the recharge settings and the balance.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.WxPayEvent;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.PayResult;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.personal.PersenalService;
import com.evterel.personal.R;
import com.evterel.personal.contract.RechargeContract;
import com.evterel.personal.entity.MyMoneyBean;
import com.evterel.personal.entity.RechargeConfig;
import com.evterel.personal.entity.RechargeResult;
import com.evterel.personal.presenter.RechargePresenter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 余额充值: opened from the wallet with extras "name", "accountNum" and "money" (balance). The
 * passenger enters an amount, picks Alipay or WeChat, the server creates the recharge order and the
 * payment SDK is started with its parameters; a paid recharge reloads the balance.
 */
public class BalanceRechargeActivity extends RxBaseActivity implements RechargeContract.View {

    /**
     * Sent to the server as the payment channel; also decides which SDK receives the returned
     * order.
     */
    public static final String CHANNEL_ALI = "CHANNEL_APP_ALI";
    public static final String CHANNEL_WECHAT = "CHANNEL_APP_WECHAT";

    private TextView balanceText;
    private TextView hintText;
    private EditText feeEdit;
    private RadioButton alipayRadio;

    private RechargePresenter presenter;
    /**
     * Smallest offered amount from the server settings; 0 until they arrive.
     */
    private double minFee;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_balance_recharge;
    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_tv);
        title.setText("余额充值");
        ImageView back = toolbar.findViewById(R.id.icon_iv);
        back.setOnClickListener(v -> finish());

        TextView nameText = findViewById(R.id.recharge_name_tv);
        TextView accountText = findViewById(R.id.recharge_account_tv);
        balanceText = findViewById(R.id.recharge_balance_tv);
        hintText = findViewById(R.id.recharge_hint_tv);
        feeEdit = findViewById(R.id.recharge_fee_et);
        alipayRadio = findViewById(R.id.rb_alipay);
        Button rechargeButton = findViewById(R.id.recharge_btn);

        nameText.setText(getIntent().getStringExtra("name"));
        accountText.setText(getIntent().getStringExtra("accountNum"));
        // Balance passed in by the caller, 0 when the extra is missing.
        balanceText.setText(CommonUtil.d2s(getIntent().getDoubleExtra("money", 0), "0.00"));

        rechargeButton.setOnClickListener(v -> recharge());

        // Registration lets wxPayResult receive the WeChat result; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new RechargePresenter(this, this);
        presenter.rechargeConfigure();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no payment event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showPassengerMoney(MyMoneyBean myMoneyBean) {
        if (myMoneyBean != null) {
            balanceText.setText(CommonUtil.d2s(myMoneyBean.presentBalance, "0.00"));
        }
    }

    @Override
    public void showPaySet(RechargeConfig config) {
        // The offers are listed as a hint ("充100送5"); the smallest offered fee is the minimum.
        if (config != null && config.data != null && !config.data.isEmpty()) {
            StringBuilder hint = new StringBuilder();
            // Seeded from the first offer so the minimum is taken over real fees: offers of 100,
            // 50 and 200 give a minFee of 50. Amounts use the pattern 0.##, and the trailing
            // separator is trimmed.
            minFee = config.data.get(0).fee;
            for (RechargeConfig.Config c : config.data) {
                minFee = Math.min(minFee, c.fee);
                hint.append("充").append(CommonUtil.d2s(c.fee, "0.##"));
                if (c.give > 0) {
                    hint.append("送").append(CommonUtil.d2s(c.give, "0.##"));
                }
                hint.append("  ");
            }
            hintText.setText(hint.toString().trim());
        }
    }

    private void recharge() {
        String feeStr = feeEdit.getText().toString().trim();
        double fee;
        try {
            // An empty or non-numeric entry becomes 0 and is rejected below.
            fee = TextUtils.isEmpty(feeStr) ? 0 : Double.parseDouble(feeStr);
        } catch (NumberFormatException e) {
            fee = 0;
        }
        // With a minFee of 50, 30 is rejected and 50 is accepted. Before the settings arrive,
        // minFee is 0 and any positive amount passes.
        if (fee <= 0 || fee < minFee) {
            ToastUtil.showMessage(this, "请输入正确的充值金额");
            return;
        }
        // Read once and kept for the reply, so the SDK always matches the channel the order was
        // made for, even if the radio changes meanwhile.
        final String channel = alipayRadio.isChecked() ? CHANNEL_ALI : CHANNEL_WECHAT;
        rxManager.add(RetrofitClient.getInstance().createService(AppConstants.HOST, PersenalService.class)
                .recharge(channel, fee, EmUtil.getPasId())
                .map(new ResponseFunc2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RechargeResult>(this, true, false, result -> {
                    if (CHANNEL_ALI.equals(channel)) {
                        // For Alipay, the order string comes back in ali_app_url and is passed to
                        // PayTask as it is.
                        launchAliPay(result.data.ali_app_url);
                    } else {
                        launchWxPay(result.data);
                    }
                })));
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on the io scheduler; "9000" is paid.
     */
    private void launchAliPay(String orderInfo) {
        // Any error from the pay call counts as unpaid.
        rxManager.add(Observable.fromCallable(() -> new PayTask(BalanceRechargeActivity.this).pay(orderInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(raw -> payFinished(TextUtils.equals(new PayResult(raw).resultStatus, "9000")),
                        e -> payFinished(false)));
    }

    private void launchWxPay(RechargeResult.PayData data) {
        // Every field of the WeChat request comes from the server's order reply. sendReq only
        // opens WeChat; the outcome arrives through wxPayResult.
        PayReq req = new PayReq();
        req.appId = data.wx_app_id;
        req.partnerId = data.wx_mch_id;
        req.prepayId = data.wx_pre_id;
        req.nonceStr = data.wx_app_nonce;
        req.timeStamp = data.wx_app_ts;
        req.packageValue = data.wx_app_pkg;
        req.sign = data.wx_app_sign;
        req.extData = "app data";
        WXAPIFactory.createWXAPI(this, req.appId).sendReq(req);
    }

    /**
     * Delivered on the main thread, so payFinished can show toasts and update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(WxPayEvent event) {
        payFinished(event.isSuc());
    }

    private void payFinished(boolean paid) {
        // A success clears the entered amount and asks the presenter for the passenger's money
        // again.
        if (paid) {
            ToastUtil.showMessage(this, "充值成功");
            feeEdit.setText("");
            presenter.getPassengerMoney(EmUtil.getPasId());
        } else {
            ToastUtil.showMessage(this, "支付未完成");
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
