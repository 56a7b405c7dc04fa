/*
 * Hosts ZhuancheFragment for one order screen, keeps the screen on and relays events to the
 * fragment. initViews passes the intent's zhuancheOrder string to the fragment as an argument.
 * Location and order-status pushes are forwarded to the fragment while this activity is
 * registered, between onStart and onStop. onPause and onResume tell the fragment to reset and to
 * load if needed. Back press and the toolbar back icon both click the fragment's placeholder view,
 * so the fragment decides what going back does. setShareOnClickListener switches the toolbar's
 * right text between empty and a trip-share action.
 */
package com.quanora.zhuanche.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.brarotia.hf.securitycenter.dialog.SecurityCenterDialog;
import cn.brarotia.hf.securitycenter.dialog.ShareDialog;
import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.entity.ZhuancheOrder;
import com.evterel.component.loc.LocObserver;
import com.evterel.component.loc.LocReceiver;
import com.evterel.component.push.MessageReceiver;
import com.evterel.component.push.OrderChangeObserver;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.widget.CusToolbar;
import com.quanora.zhuanche.R;

@Route(path = "/zhuanche/ZhuancheActivity")
public class ZhuancheActivity extends RxBaseActivity implements OrderChangeObserver, LocObserver {

    private ZhuancheFragment fragment;
    private CusToolbar toolbar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_zhuanche_layout;
    }

    /**
     * Returns null until initViews has created the fragment. The share action checks this before
     * reading any order field.
     */
    public ZhuancheOrder getZhuancheOrder() {
        if (fragment == null) {
            return null;
        }
        return fragment.getOrder();
    }

    @Override
    public void initToolBar() {
        toolbar = findViewById(R.id.cus_toolbar);
        // The title extra overrides the layout's toolbar title only when it is present and
        // non-empty.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            toolbar.setTitle(getIntent().getStringExtra("title"));
        }

        toolbar.setLeftIcon(R.mipmap.center_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each initViews call creates a new fragment that replaces whatever is in zhuanche_fl. The
        // instance kept here is the one that receives forwarded events.
        fragment = new ZhuancheFragment();
        Bundle bundle = new Bundle();
        bundle.putString("zhuancheOrder", getIntent().getStringExtra("zhuancheOrder"));
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.zhuanche_fl, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        performClick();
    }

    @Override
    public void onOrderStatusChange(long orderId, int status, String tag) {
        if (fragment != null) {
            fragment.onOrderStatusChange(orderId, status, tag);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fragment != null) {
            fragment.resetLoaded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null) {
            fragment.loadIfNeeded();
        }
    }

    /**
     * Observers are added in onStart and removed in onStop. The two must stay paired so this
     * activity is not left registered after it stops.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocReceiver.getInstance().addObserver(this);
        MessageReceiver.getInstance().addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocReceiver.getInstance().deleteObserver(this);
        MessageReceiver.getInstance().deleteObserver(this);
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    /**
     * Requires initViews to have run, because fragment is dereferenced directly.
     */
    public void performClick() {
        fragment.getPlaceholderView().performClick();
    }

    /**
     * Requires initToolBar to have run, since toolbar is assigned there.
     */
    public void setToolbarText(String msg) {
        toolbar.setTitle(msg);
    }

    @Override
    public void receiveLoc(EmLoc location) {
        if (fragment != null) {
            fragment.receiveLoc(location);
        }
    }

    /**
     * Driver location pushes are ignored here; only location updates and status changes reach the
     * fragment.
     */
    @Override
    public void onDriverLocChange(long accountId, double lat, double lng, float angle, String orderNo) {

    }

    /**
     * isShare true clears the right text and installs a listener that does nothing. false shows
     * the 行程分享 action, which builds trip data from the current order.
     */
    public void setShareOnClickListener(boolean isShare) {
        if (isShare) {
            toolbar.setRightText("", view -> {

            });
        } else {
            toolbar.setRightText("行程分享", view -> {
                // Each field below re-reads the order from the fragment. vehicleVo is dereferenced
                // directly, so the order must carry vehicle data by the time this is tapped.
                if (getZhuancheOrder() == null) {
                    return;
                }

                String aes_password = XApp.getMyPreferences().getString("aes_password","aaaaaaaaaaaaaaaa");
                String token = XApp.getMyPreferences().getString("sp_token", "");
                SecOrderInfo info = new SecOrderInfo();
                info.driverId = getZhuancheOrder().driverId;
                info.driverName = getZhuancheOrder().driverNickName;
                info.star = getZhuancheOrder().getDriverStar();
                info.brand = getZhuancheOrder().vehicleVo.brand;
                info.model = getZhuancheOrder().vehicleVo.model;
                info.vehicleColor = getZhuancheOrder().vehicleVo.vehicleColor;
                info.vehicleNo = getZhuancheOrder().vehicleVo.vehicleNo;
                info.portraitPath = getZhuancheOrder().getDriverPhoto();
                info.photo = getZhuancheOrder().vehicleVo.photo;
                info.driverPhone = getZhuancheOrder().driverPhone;
                info.appointTime = getZhuancheOrder().bookTime;
                info.appointAddress = getZhuancheOrder().getStartAddr();
                info.endAddress = getZhuancheOrder().getEndAddr();
                info.orderNo = getZhuancheOrder().orderNo;
                info.serviceType = getZhuancheOrder().serviceType;
                info.status = getZhuancheOrder().status;
                info.orderId = getZhuancheOrder().orderId;
                SecurityCenterDialog shareOrder = new SecurityCenterDialog(this,
                        EmUtil.getPasId(),
                        AppConstants.SEC_APP_KEY, aes_password,
                        token, (int) getZhuancheOrder().orderId, info,
                        XApp.getMyPreferences().getString("passenger_phone", ""),
                        EmUtil.getLastLoc().address,
                        EmUtil.getLastLoc().latitude,
                        EmUtil.getLastLoc().longitude,
                        AppConstants.SEC_SERVER_HOST,
                        AppConstants.SEC_WEB_HOST,
                        XApp.getMyPreferences().getString("passenger_name", ""), AppConstants.SEC_APP_ID,AppConstants.SEC_APP_SECRET);

                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.show2();
            });
        }
    }

}
