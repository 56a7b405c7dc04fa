/*
 * Shows the stored phone number. Tapping the unregister row opens a confirm dialog, and only its
 * confirm button sends the unregister request for the current passenger id. A successful reply
 * runs the logout in EmUtil. The request's subscription is added to rxManager alongside the base
 * activity's other subscriptions.
 */
package com.evterel.personal.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.EmResult;
import com.evterel.component.utils.EmUtil;
import com.evterel.personal.PersenalService;
import com.evterel.personal.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账户与安全: shows the bound phone and lets the passenger unregister the account after a
 * confirmation; a removed account is logged out.
 */
public class AccountAndSafeActivity extends RxBaseActivity {

    /**
     * A new dialog replaces this one on each tap of the unregister row. The button listeners read
     * this field when clicked, so they act on the latest dialog.
     */
    Dialog confirmDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_account_sec;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_tv);
        title.setText("账户与安全");
        ImageView back = toolbar.findViewById(R.id.icon_iv);
        back.setOnClickListener(v -> finish());

        TextView phoneText = findViewById(R.id.account_phone_tv);
        // The phone shows empty when the preference has not been stored.
        phoneText.setText(XApp.getMyPreferences().getString("passenger_phone", ""));

        findViewById(R.id.unregister_ly).setOnClickListener(v -> showConfirm());
    }

    private void showConfirm() {
        confirmDialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.confirm_unregister_dialog, null);
        confirmDialog.setContentView(view);
        view.findViewById(R.id.unregister_cancel).setOnClickListener(v -> confirmDialog.dismiss());
        view.findViewById(R.id.unregister_confirm).setOnClickListener(v -> {
            // The dialog is closed before the request starts, so it does not stay open while the
            // request runs.
            confirmDialog.dismiss();
            unregister();
        });
        confirmDialog.show();
    }

    private void unregister() {
        // The request is sent on the io scheduler, and the reply is handled on the main thread,
        // where the logout callback runs.
        rxManager.add(RetrofitClient.getInstance().createService(AppConstants.HOST, PersenalService.class)
                .unregisterAccount(EmUtil.getPasId())
                .map(new ResponseFunc2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<EmResult>(this, true, false,
                        r -> EmUtil.employLogout(AccountAndSafeActivity.this))));
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
