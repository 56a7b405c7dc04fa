/*
 * Shows the wallet screen. Its toolbar sits under a transparent status bar, and its rows open the
 * money list, coupon and invoice screens, while a button opens the recharge screen. The balance
 * row and that button appear only when the SP_PAY_BALANCE preference is true. Each onResume asks
 * the presenter for the passenger's money. The presenter answers through showPassengerMoney, which
 * fills the balance text and caches the phone, name and balance that onClick later passes to the
 * recharge screen.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.UIStatusBarHelper;
import com.evterel.component.widget.CusToolbar;
import com.evterel.personal.R;
import com.evterel.personal.presenter.MyWalletPresenter;
import com.evterel.personal.contract.MyWalletContract;
import com.evterel.personal.entity.MyMoneyBean;

@Route(path = "/personal/MyWalletActivity")
public class MyWalletActivity extends RxBaseActivity implements View.OnClickListener, MyWalletContract.View {

    private LinearLayout balanceLayout;
    private TextView balanceText;
    private LinearLayout moneyListLayout;
    private LinearLayout couponLayout;
    private LinearLayout invoiceLayout;
    private Button payButton;

    private MyWalletPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_my_wallet;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // From API 21 the layout extends beneath a transparent status bar, which is why the
        // toolbar gets a top margin equal to the status bar height below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        CusToolbar toolbar = findViewById(R.id.my_wallet_ctb);
        // The cast requires the toolbar's parent to be a RelativeLayout, or a ClassCastException
        // is thrown here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();

        int statusHeight = UIStatusBarHelper.getStatusbarHeight(this);
        layoutParams.setMargins(0, statusHeight, 0, 0);
        toolbar.setTitle("钱包")
                .setLeftClickListener(v -> finish())
                .setBarBackground(null)
                .setTitleColor(android.R.color.white)
                .setLeftIcon(R.mipmap.center_back_white, v -> finish())
                .setRightText("去结算", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyWalletActivity.this, MyPopularizeCountOnActivity.class);
                        startActivity(intent);
                    }
                })
                .setRightTextColor(android.R.color.white);

        balanceLayout = (LinearLayout) findViewById(R.id.ll_money);
        balanceText = (TextView) findViewById(R.id.p_balance);
        moneyListLayout = (LinearLayout) findViewById(R.id.my_w_money_lisi_ly);
        couponLayout = (LinearLayout) findViewById(R.id.my_w_coupon_ly);
        invoiceLayout = (LinearLayout) findViewById(R.id.my_w_fapiao_application_ly);
        payButton = (Button) findViewById(R.id.my_w_sure_pay_btn);

        moneyListLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // onResume calls into the presenter, so it must be assigned before the first resume.
        presenter = new MyWalletPresenter(this, this);


        // When the key is absent the default false hides both the recharge button and the balance
        // row.
        boolean needBalance = XApp.getMyPreferences().getBoolean("SP_PAY_BALANCE", false);
        payButton.setVisibility(needBalance ? View.VISIBLE : View.GONE);
        balanceLayout.setVisibility(needBalance ? View.VISIBLE : View.GONE);
    }

    /**
     * These are set only by showPassengerMoney and read by onClick; before the first callback they
     * hold null, null and 0.0.
     */
    String accountPhone;
    String passengerName;
    double balance;

    @Override
    public void onClick(View v) {
        // Views are matched by resource id; any view not listed here does nothing, and the toolbar
        // uses its own listeners.
        int id = v.getId();
        if (id == R.id.my_w_money_lisi_ly) {
            Intent intent = new Intent(this, MoneyListActivity.class);
            startActivity(intent);
        } else if (id == R.id.my_w_coupon_ly) {
            Intent intent = new Intent(this, SelectCouponActivity.class);
            startActivity(intent);
        } else if (id == R.id.my_w_fapiao_application_ly) {
            Intent intent = new Intent(this, InvoiceActivity.class);
            startActivity(intent);
        } else if (id == R.id.my_w_sure_pay_btn) {
            // If the money data has not arrived yet, the extras "name" and "accountNum" are null
            // and "money" is 0.0.
            Intent intent2 = new Intent(this, BalanceRechargeActivity.class);
            intent2.putExtra("name", passengerName);
            intent2.putExtra("accountNum", accountPhone);
            intent2.putExtra("money", balance);
            startActivity(intent2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        long passengerId = EmUtil.getPasId();
        // An id of 0 skips the request, so the balance text keeps whatever it last showed.
        if (passengerId != 0) {
            presenter.getPassengerMoney(passengerId);
        }
    }

    @Override
    public void showPassengerMoney(MyMoneyBean myMoneyBean) {
        // A null bean leaves the shown text and the cached fields unchanged.
        if (myMoneyBean != null) {
            // The text shows the balance formatted with the pattern "0.00", and the raw double is
            // kept for the recharge extra.
            balanceText.setText(CommonUtil.d2s(myMoneyBean.presentBalance, "0.00"));
            accountPhone = myMoneyBean.passengerPhone;
            passengerName = myMoneyBean.passengerName;
            balance = myMoneyBean.presentBalance;
        }

    }

    @Override
    public RxManager getRxManager() {
        // Returns the rxManager inherited from RxBaseActivity.
        return rxManager;
    }

    @Override
    public boolean isEnableSwipe() {
        // Turns off swipe-to-close for this screen.
        return false;
    }
}
