/*
 * Shows the waiting screen while an order is out for dispatch. A cancel area and a refresh button
 * forward taps to the host through the bridge, a security-center button opens a dialog, and a text
 * view counts up from the order's booking time. The owner passes the order through setTaxiOrder,
 * which, like onViewCreated, calls refreshTime to start or stop a once-a-second Handler loop.
 * onDestroyView drops that handler, so a later call builds a fresh one.
 */
package com.quanora.taxi.mvp;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.dialog.SecurityCenterDialog;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.EmUtil;
import com.quanora.taxi.R;
import com.quanora.taxi.entity.TaxiOrder;

public class SendIngFragment extends Fragment {
    /**
     * Current order; when it is null or its bookTime is zero, refreshTime stops the loop and
     * blanks the text.
     */
    private TaxiOrder taxiOrder;
    /**
     * Created lazily in refreshTime on the calling thread's looper. Each handled message posts the
     * next one a second later, so the loop runs until removeCallbacksAndMessages is called.
     */
    private Handler handler;
    private TextView timeText;
    LinearLayout cancelContainer;
    ImageButton refreshButton;
    /**
     * Receives cancel and location-refresh taps; while it is null those taps do nothing.
     */
    ActFragmentBridge bridge;

    /**
     * Starts or stops the once-a-second timer showing how long the order has been waiting.
     */
    private void refreshTime() {
        if (handler == null) {
            // The callback reschedules itself every time, even when the fragment is detached or
            // the order is null; only the stop branch below or onDestroyView ends the loop.
            handler = new Handler(msg -> {
                if (isAdded()) {
                    if (taxiOrder != null) {
                        // bookTime is in seconds and is scaled to milliseconds. For example,
                        // bookTime 1000 and a clock of 1,125,000 ms give addTime 125, shown as 2
                        // minutes 5 seconds.
                        long bookTime = taxiOrder.bookTime * 1000;
                        long addTime = (System.currentTimeMillis() - bookTime) / 1000;
                        long minue = addTime / 60;
                        // Under a full minute only the seconds part is shown, so 45 s elapsed has
                        // no minutes part.
                        if (minue > 0) {
                            timeText.setText(minue + "分" + addTime % 60 + "秒");
                        } else {
                            timeText.setText(addTime % 60 + "秒");
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(0, 1000);
                return true;
            });
        }


        // timeText is null-checked because setTaxiOrder can run before onCreateView has bound the
        // views.
        if (taxiOrder == null || taxiOrder.bookTime == 0) {
            handler.removeCallbacksAndMessages(null);
            if (timeText != null) {
                timeText.setText("");
            }
        } else {
            // The hasMessages guard keeps repeated setTaxiOrder calls from starting a second
            // parallel loop, which would make the text update more than once a second.
            if (!handler.hasMessages(0)) {
                handler.sendEmptyMessage(0);
            }
        }

    }

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_taxi_send_order, container, false);

        cancelContainer = v.findViewById(R.id.cancel_con);
        refreshButton = v.findViewById(R.id.refresh_btn);
        timeText = v.findViewById(R.id.text_time);
        cancelContainer.setOnClickListener((view) -> {
            if (bridge != null)
                bridge.cancelOrder();
        });

        refreshButton.setOnClickListener((view) -> {
            if (bridge != null)
                bridge.locRefresh();
        });

        // Builds the security-center dialog at tap time from stored preference values (token,
        // phone, name and the stored key), the passenger id, the last known location and the app's
        // fixed security settings.
        v.findViewById(R.id.sec_center).setOnClickListener((view) -> {
            String pwd = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
            String token = XApp.getMyPreferences().getString("sp_token", "");
            new SecurityCenterDialog(getActivity(), EmUtil.getPasId(), AppConstants.SECURITY_APP_KEY,
                    pwd, token, 0, null,
                    XApp.getMyPreferences().getString("passenger_phone", ""),
                    EmUtil.getLastLoc().address, EmUtil.getLastLoc().latitude,EmUtil.getLastLoc().longitude,
                    AppConstants.SECURITY_HOST,AppConstants.SECURITY_WEB_HOST,
                    XApp.getMyPreferences().getString("passenger_name", ""), AppConstants.SECURITY_APP_ID, AppConstants.SECURITY_APP_SECRET).show();
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // Removing all messages and nulling the handler stops the loop before its view is gone;
        // the next refreshTime creates a new handler.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the counter right away if an order was set before the view existed.
        refreshTime();
    }


    /**
     * Entry point for the owner; each call replaces the order and starts or stops the counter to
     * match it.
     */
    public void setTaxiOrder(TaxiOrder taxiOrder) {
        this.taxiOrder = taxiOrder;
        refreshTime();
    }
}
