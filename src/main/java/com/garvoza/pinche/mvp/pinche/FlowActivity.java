/*
 * Shows the progress of a carpool order on an AMap map, with a bottom fragment panel and a toolbar
 * whose title follows the order status. initViews parses the order from the "pincheOrder" intent
 * extra, dismisses that order's notification, and builds a PincheFlowPresenter from the map and
 * the order. Every lifecycle callback is passed to the presenter, and onCreate, onResume, onPause
 * and onDestroy also go to the MapView. The FlowContract.View methods update the screen. showOrder
 * keeps the latest order in the order field so that it can detect a change of status.
 */
package com.garvoza.pinche.mvp.pinche;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.evterel.component.entity.PincheOrder;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.widget.CommonDialog;
import com.evterel.component.widget.CusToolbar;
import com.google.gson.Gson;
import com.garvoza.pinche.R;
import com.garvoza.pinche.mvp.ActFragmentBridge;
import com.garvoza.pinche.mvp.RunningFragment;

/**
 * 拼车流程
 *
 */
@Route(path = "/pinche/PincheActivity")
public class FlowActivity extends RxBaseActivity implements FlowContract.View {

    PincheFlowPresenter presenter;
    /**
     * The fragment now visible in bottom_control_fragment; switchFragment compares the incoming
     * fragment against it and then replaces it.
     */
    Fragment currentFragment;
    RunningFragment runningFragment;
    MapView mapView;
    /**
     * Starts as the order parsed from the intent and is replaced by each order passed to
     * showOrder, so it always holds the previous status when the next one arrives.
     */
    PincheOrder order;
    CusToolbar toolbar;
    private CommonDialog dialog;
    private ActFragmentBridge fragmentBridge;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinche_flow;
    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    @Override
    public void initToolBar() {
        toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setLeftClickListener(view -> {
            finish();
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮

        mapView = findViewById(R.id.map_view);
        FrameLayout flContainer = findViewById(R.id.bottom_control_fragment);

        // MapView needs onCreate with the saved state before mapView.getMap() is used to build the
        // presenter below.
        mapView.onCreate(savedInstanceState);

        // RunningFragment receives this bridge through setBridge, so it can request cancellation
        // or a location refresh without holding the activity.
        fragmentBridge = new ActFragmentBridge() {
            @Override
            public void cancelOrder() {
                Intent cancel = new Intent(FlowActivity.this, CancelActivity.class);
                cancel.putExtra("orderId", order.orderId);
                cancel.putExtra("orderType", "carpool");
                // Request code 1014 is matched in onActivityResult. The id comes from the order
                // field, so it is the latest order shown.
                startActivityForResult(cancel, 1014);
            }

            @Override
            public void locRefresh() {
                presenter.locRefresh();
            }
        };

        String jsonStr = getIntent().getStringExtra("pincheOrder");
        // All backslashes and newline characters are stripped before Gson parses the text. The
        // extra is required, because a null string would throw on replaceAll.
        order = new Gson().fromJson(jsonStr.replaceAll("\\\\", "").replaceAll("\n", ""), PincheOrder.class);
        NotificationManager systemService = (NotificationManager) XApp.getInstance().getSystemService(NOTIFICATION_SERVICE);
        if (systemService != null) {
            // Clears the notification whose id equals the order id cast to int; ids above
            // Integer.MAX_VALUE wrap to a different int.
            systemService.cancel((int) order.orderId);
        }

        // Built only after order has been parsed and the map exists, because both are passed in;
        // initMap then prepares the map.
        presenter = new PincheFlowPresenter(this, this, mapView.getMap(), order);
        presenter.initMap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the cancel request closes this screen; other results leave it
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1014) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        presenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onCancelOrderSuc() {
        presenter.cancelQueryInTime();
        // Shows the message "order does not exist" and closes the screen after the presenter's
        // cancelQueryInTime has run.
        com.evterel.component.utils.ToastUtil.showMessage(this, "订单不存在");
        finish();

    }

    @Override
    public void setTitle(PincheOrder pincheOrder) {
        if (toolbar == null) {
            toolbar = findViewById(R.id.cus_toolbar);
        }
        // The share button is set for status 5 through 30 inclusive. Only statuses 40, 45 and 55
        // clear it, so a status such as 35 keeps any button an earlier call set.
        if (pincheOrder.status >= 5 && pincheOrder.status <= 30) toolbar.setRightText("分享", v -> presenter.shareTravel());
        // Statuses map to titles as follows: 1 unpaid; 5 and 10 not started; 15 and 20 waiting to
        // board; 25 in progress; 30 arrived; 35 missed; 40 ended; 45 and 55 cancelled. Any other
        // value leaves the current title unchanged.
        if (pincheOrder.status == 1) {
            toolbar.setTitle("未支付");
        } else if (pincheOrder.status == 5) {
            toolbar.setTitle("行程未开始");
        } else if (pincheOrder.status == 10) {
            toolbar.setTitle("行程未开始");
        } else if (pincheOrder.status == 15) {
            toolbar.setTitle("等待上车");
        } else if (pincheOrder.status == 20) {
            toolbar.setTitle("等待上车");
        } else if (pincheOrder.status == 25) {
            toolbar.setTitle("行程中");
        } else if (pincheOrder.status == 30) {
            toolbar.setTitle("已到达");
        } else if (pincheOrder.status == 40) {
            toolbar.setRightText("", null);
            toolbar.setTitle("已结束");
        } else if (pincheOrder.status == 35) {
            toolbar.setTitle("已错过");
        } else if (pincheOrder.status == 45
                || pincheOrder.status == 55) {
            toolbar.setRightText("", null);
            toolbar.setTitle("已取消");
        }
    }

    @Override
    public void showDialog() {
        // The dialog is built once and reused. Because touching outside cannot cancel it, the only
        // way to dismiss it is its button.
        if (dialog == null) {
            dialog = new CommonDialog(this, R.layout.dialog_common) {
                @Override
                public void initView(View v) {
                    ImageView imageView = v.findViewById(R.id.dialog_common_iv);
                    imageView.setImageResource(R.mipmap.ic_pinche_alert);

                    TextView tv = v.findViewById(R.id.dialog_common_tv);
                    TextView button = v.findViewById(R.id.dialog_common_bt);

                    tv.setText("您的订单已被取消");
                    button.setText("我知道了");
                    button.setOnClickListener(view -> {
                        dialog.dismiss();
                    });
                }
            };
            dialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while the dialog is open do not stack a second copy.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void showOrder(PincheOrder pincheOrder) {
        // The first call creates the fragment, attaches the bridge and shows it; later calls only
        // refresh the existing one.
        if (runningFragment == null) {
            runningFragment = new RunningFragment();
            runningFragment.setBridge(fragmentBridge);
            switchFragment(runningFragment);
        }
        runningFragment.showOrder(pincheOrder);
        setTitle(pincheOrder);
        if (order != null) {
            // The rating screen opens only on a change into status 30. For example, 25 followed by
            // 30 opens it, but a second 30 does not, and neither does an intent order that was
            // already at 30.
            if (pincheOrder.status == 30
                    && order.status != pincheOrder.status) {
                Intent intent = new Intent(this, EvaActivity.class);
                intent.putExtra("orderId", pincheOrder.orderId);
                intent.putExtra("driverPhoto", pincheOrder.driverPhoto);
                intent.putExtra("driverName", pincheOrder.driverNickName);
                startActivity(intent);
            }
        }
        // The order is replaced only after the comparison above; assigning it first would make the
        // status check never fire.
        this.order = pincheOrder;
    }

    @Override
    public void switchFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Passing the fragment that is already shown is a no-op, and nothing is committed.
        if (this.currentFragment == fragment) {
            return;
        } else {
            // A fragment not yet added is added with its class name as the tag, and the previous
            // fragment is hidden. An already-added fragment is shown again while the current one
            // is hidden.
            if (!fragment.isAdded()) {
                if (this.currentFragment != null) {
                    transaction.hide(this.currentFragment);
                }
                transaction.add(R.id.bottom_control_fragment, fragment, fragment.getClass().getName());
            } else {
                transaction.hide(this.currentFragment).show(fragment);
            }
        }
        this.currentFragment = fragment;
        transaction.commit();
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
