/*
 * The panel holds the latest CitylineOrder and renders it into text views. stationsView doubles as
 * the sign that the view exists: setOrder renders at once only after onCreateView, and
 * onCreateView renders an order stored before it. Click handlers read the stored order at click
 * time. Cancel and re-centre go to the bridge and do nothing while no bridge is set.
 */
package com.quanora.cityline.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.component.entity.CitylineOrder;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;
import com.quanora.cityline.R;

import java.text.DecimalFormat;

/**
 * Bottom panel of the intercity trip: stations, driver and car, call driver / call service, cancel
 * (before a driver takes the order) and re-centre. setOrder may come before the view exists.
 */
public class RunningFragment extends Fragment {

    private ActFragmentBridge bridge;
    private CitylineOrder order;

    private TextView stationsView;
    private TextView driverView;
    private TextView carView;
    private TextView feeView;
    private View callPhoneButton;
    private View callServiceButton;
    private View cancelButton;
    private View refreshButton;

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    public void setOrder(CitylineOrder order) {
        this.order = order;
        // Before onCreateView the order is only stored, and it is rendered later.
        if (stationsView != null) {
            showOrder();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cityline_running, container, false);
        stationsView = view.findViewById(R.id.cityline_running_stations);
        driverView = view.findViewById(R.id.driver_name);
        carView = view.findViewById(R.id.car_number);
        feeView = view.findViewById(R.id.total_fee);
        callPhoneButton = view.findViewById(R.id.call_phone);
        callServiceButton = view.findViewById(R.id.call_service);
        cancelButton = view.findViewById(R.id.cancel_order);
        refreshButton = view.findViewById(R.id.refresh_btn);

        callPhoneButton.setOnClickListener(v -> {
            // With no order or a blank driver phone, the tap does nothing. The call goes through
            // PhoneUtil.callPrivacy with the order id.
            if (order != null && StringUtils.isNotBlank(order.driverPhone)) {
                PhoneUtil.callPrivacy(getActivity(), order.orderId, order.driverPhone);
            }
        });
        callServiceButton.setOnClickListener(v -> {
            // A missing order or blank company phone shows a toast saying the number is empty.
            if (order != null && StringUtils.isNotBlank(order.companyPhone)) {
                PhoneUtil.call(getActivity(), order.companyPhone);
            } else {
                ToastUtil.showMessage(getActivity(), "电话号码为空");
            }
        });
        cancelButton.setOnClickListener(v -> {
            if (bridge != null) {
                bridge.cancelOrder();
            }
        });
        refreshButton.setOnClickListener(v -> {
            if (bridge != null) {
                bridge.locRefresh();
            }
        });
        // This renders an order that arrived through setOrder before the view existed.
        if (order != null) {
            showOrder();
        }
        return view;
    }

    private void showOrder() {
        // For example, stations "A" and "B" display as "A → B".
        stationsView.setText(order.startStationName + " → " + order.endStationName);
        // Money is formatted with two decimals, so 12.5 shows as "¥12.50".
        feeView.setText("¥" + new DecimalFormat("0.00").format(order.money));
        // driverId 0 means no driver yet, so the driver line shows the waiting text and the car
        // line is empty.
        boolean hasDriver = order.driverId != 0;
        driverView.setText(hasDriver ? order.driverNickName : "等待派车");
        // The car number shows only when a driver is set and vehicleNo is not blank; otherwise the
        // line is empty.
        carView.setText(hasDriver ? StringUtils.isNotBlank(order.vehicleNo) ? order.vehicleNo : "" : "");
        // The status comparisons rely on the status codes growing as the trip advances. The driver
        // can be called from assignment until the trip finishes.
        callPhoneButton.setVisibility(hasDriver && order.status < CitylineOrder.CITY_LINE_STATUS_FINISH ? View.VISIBLE : View.GONE);
        // Cancel shows only while the status is below TAKE.
        cancelButton.setVisibility(order.status < CitylineOrder.CITY_LINE_STATUS_TAKE ? View.VISIBLE : View.GONE);
    }
}
