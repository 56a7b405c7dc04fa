/*
 * Shows a single bus order on a map, with a control panel below it. initViews parses the order
 * from the launch intent's JSON and clears its notification. It then gives the map and order to
 * MapPresenter, passing this activity as both context and FlowContract.View. showOrder installs a
 * RunningFragment on its first call and then rebinds it and the toolbar title on every update. A
 * cancel request goes through CancelActivity and closes this screen on success. Lifecycle
 * callbacks are forwarded to the presenter and, for create, resume, pause and destroy, to the map
 * view as well.
 */
package com.garvoza.dzbus.mvp.dzbus;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.MapView;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.EvaActivity;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.BusOrder;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.widget.CommonDialog;
import com.evterel.component.widget.CusToolbar;
import com.google.gson.Gson;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.mvp.ActFragmentBridge;
import com.garvoza.dzbus.mvp.RunningFragment;

@Route(path = "/dzbus/BusActivity")
public class FlowActivity extends RxBaseActivity implements FlowContract.View {


    MapView mapView;

    /**
     * Created in initViews and used by the lifecycle overrides, so none of those may run before
     * initViews.
     */
    MapPresenter mapPresenter;

    CusToolbar toolbar;

    /**
     * Passed to the RunningFragment so that panel actions reach this activity: cancelling opens
     * CancelActivity, and refreshing the location goes to mapPresenter.
     */
    private ActFragmentBridge fragmentBridge;

    /**
     * First holds the order parsed from the intent, then the latest order passed to showOrder,
     * which is compared against it to detect status changes.
     */
    BusOrder busOrder;

    RunningFragment runningFragment;

    Fragment currentFragment;

    private CommonDialog cancelDialog;

    /**
     * Set once the cancel dialog has been shown and never reset, so the dialog appears at most
     * once for each activity instance.
     */
    private boolean dialogShown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dzbus_flow;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //禁止息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mapView = findViewById(R.id.map_view);
        FrameLayout bottomControlFragment = findViewById(R.id.bottom_control_fragment);

        // The map view must get the saved state before mapView.getMap() is handed to the presenter
        // below.
        mapView.onCreate(savedInstanceState);

        fragmentBridge = new ActFragmentBridge() {
            @Override
            public void cancelOrder() {
                Intent intent = new Intent(FlowActivity.this, CancelActivity.class);
                intent.putExtra("orderId", busOrder.orderId);
                intent.putExtra("orderType", "country");
                // Request code 1014 is what onActivityResult checks to close this screen once the
                // cancel succeeds.
                startActivityForResult(intent, 1014);
            }

            @Override
            public void locRefresh() {
                mapPresenter.locRefresh();
            }
        };
        String busOrderStr = getIntent().getStringExtra("busOrder");

        // The extra must be present, because a null string would throw here. Every backslash and
        // newline is removed before parsing, so any escaping in the payload is stripped rather
        // than interpreted.
        busOrderStr = busOrderStr.replaceAll("\\\\", "");
        busOrderStr = busOrderStr.replaceAll("\n", "");

        busOrder = new Gson().fromJson(busOrderStr
                , BusOrder.class);

        //清除通知
        NotificationManager nm = (NotificationManager) XApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // The notification is cancelled under the order id cast to int, so only the low 32
            // bits of the long id are used.
            nm.cancel((int) busOrder.orderId);
        }

        mapPresenter = new MapPresenter(this, this, mapView.getMap()
                , busOrder);
        mapPresenter.initMap();

    }

    @Override
    public void initToolBar() {

        toolbar = findViewById(R.id.cus_toolbar);

        toolbar.setLeftClickListener(view -> this.finish());

        // Placeholder title, replaced by setTitle once an order with a recognised status arrives.
        toolbar.setTitle("读取中...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the cancel request (1014) closes the activity; a cancelled
        // or other result leaves it open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1014) {
                finish();
            }
        }
    }

    @Override
    public void showOrder(BusOrder busOrder) {
        // The RunningFragment is created, given the bridge and shown only on the first call; later
        // calls just rebind it.
        if (runningFragment == null) {
            runningFragment = new RunningFragment();
            runningFragment.setBridge(fragmentBridge);
            switchFragment(runningFragment);
        }

        runningFragment.bindOrder(busOrder);

        setTitle(busOrder);
        // The comparison must happen before this.busOrder is replaced below. For example, if the
        // stored status is 10 and the new one is 15, EvaActivity opens once; another update that
        // is still 15 does not open it again.
        if (this.busOrder != null) {
            if (busOrder.status == 15 && this.busOrder.status != busOrder.status) {
                Intent intent = new Intent(this, EvaActivity.class);
                intent.putExtra("orderId", busOrder.orderId);
                intent.putExtra("driverPhoto", busOrder.driverPhoto);
                intent.putExtra("driverName", busOrder.driverNickName);
                startActivity(intent);
            }
        }
        this.busOrder = busOrder;
    }

    @Override
    public void setTitle(BusOrder busOrder) {
        // Looks the toolbar up itself, so this works even if it is called before initToolBar has
        // assigned the field.
        if (toolbar == null) {
            toolbar = findViewById(R.id.cus_toolbar);
        }
        // Each known status maps to a fixed title. Statuses 25, 30, 35 and 45 also clear the
        // toolbar's right text, and any other status leaves the current title as it is.
        if (busOrder.status == 1) {
            toolbar.setTitle("未支付");
        } else if (busOrder.status == 5) {
            toolbar.setTitle("行程未开始");
        } else if (busOrder.status == 6 || busOrder.status == 8) {
            toolbar.setTitle("等待上车");
        } else if (busOrder.status == 10) {
            toolbar.setTitle("行程中");
        } else if (busOrder.status == 15) {
            toolbar.setTitle("已到达");
        } else if (busOrder.status == 25) {
            toolbar.setTitle("已结束");
            toolbar.setRightText("", null);
        } else if (busOrder.status == 20) {
            toolbar.setTitle("已跳过");

        } else if (busOrder.status == 30 || busOrder.status == 35 || busOrder.status == 45) {
            toolbar.setTitle("已取消");
            toolbar.setRightText("", null);
        }
    }

    @Override
    public void switchFragment(Fragment fragment) {
        @SuppressLint("CommitTransaction")
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Re-selecting the current fragment returns without committing the transaction that was
        // just begun.
        if (currentFragment == fragment) return;
        // A fragment not yet added goes into the bottom container, tagged with its class name,
        // after the current one is hidden. An already added fragment is just shown in place of the
        // current one.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.bottom_control_fragment, fragment, fragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(fragment);
        }
        currentFragment = fragment;
        transaction.commit();
    }

    @Override
    public void onCancelOrderSuc() {
        showDialog();
    }

    @Override
    public void showDialog() {
        // The dialog is built lazily on the first call and reused afterwards; its only button
        // dismisses it.
        if (cancelDialog == null) {
            cancelDialog = new CommonDialog(this, R.layout.dialog_common) {
                @Override
                public void initView(View view) {
                    ImageView imageView = view.findViewById(R.id.dialog_common_iv);
                    imageView.setImageResource(R.mipmap.ic_bus_alert);
                    TextView textView = view.findViewById(R.id.dialog_common_tv);
                    TextView button = view.findViewById(R.id.dialog_common_bt);
                    textView.setText("您的订单已被取消");
                    button.setText("我知道了");
                    button.setOnClickListener(view1 -> {
                        cancelDialog.dismiss();
                    });
                }
            };
            // Touching outside does not close the dialog, so the button is the only way to dismiss
            // it.
            cancelDialog.setCanceledOnTouchOutside(false);
        }
        if (cancelDialog != null && !dialogShown) {
            dialogShown = true;
            cancelDialog.show();
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    /**
     * Only the presenter gets start and stop; the map view is driven through create, resume, pause
     * and destroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mapPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        mapPresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        mapPresenter.onResume();
    }

}
