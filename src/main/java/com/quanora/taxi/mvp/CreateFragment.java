/*
 * Shows the order-creation panel, whose refresh and create buttons forward to the
 * ActFragmentBridge given by setBridge. The security-center button opens a SecurityCenterDialog
 * for a logged-in passenger and otherwise sends the user to login. No order exists yet at this
 * point, so the dialog gets order id 0 and no order info.
 */
package com.quanora.taxi.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import cn.brarotia.hf.securitycenter.dialog.SecurityCenterDialog;

import com.evterel.common.utils.JumpUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.EmUtil;
import com.quanora.taxi.R;

public class CreateFragment extends Fragment {
    /**
     * May be null; clicks made before setBridge are ignored rather than queued.
     */
    ActFragmentBridge bridge;

    ImageButton refreshButton;
    Button createButton;

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragemnt_taxi_create, container, false);

        refreshButton = rootView.findViewById(R.id.loc_refresh);
        createButton = rootView.findViewById(R.id.create_btn);

        refreshButton.setOnClickListener((v) -> {
            if (bridge != null) {
                bridge.locRefresh();
            }
        });

        createButton.setOnClickListener((v) -> {
            if (bridge != null) {
                bridge.createOrder();
            }
        });

        rootView.findViewById(R.id.sec_center).setOnClickListener(v -> {
            if (EmUtil.getIsLogin()) {
                // Reads the key and device token from preferences; passenger phone and name
                // default to empty strings when unset.
                String key = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
                String deviceNo = XApp.getMyPreferences().getString("sp_token", "");
               // The location fields come from EmUtil's last known location, read three times for
               // address, latitude and longitude.
               new SecurityCenterDialog(getActivity(), EmUtil.getPasId(), AppConstants.SECURITY_APP_KEY,
                        key, deviceNo,0,null, XApp.getMyPreferences().getString("passenger_phone", ""),
                        EmUtil.getLastLoc().address, EmUtil.getLastLoc().latitude,
                        EmUtil.getLastLoc().longitude, AppConstants.SECURITY_HOST,
                        AppConstants.SECURITY_WEB_HOST, XApp.getMyPreferences().getString("passenger_name", ""),
                        AppConstants.SECURITY_APP_ID, AppConstants.SECURITY_APP_SECRET).show();
            } else {
                JumpUtil.jumpToLogin(getContext());
            }
        });

        return rootView;
    }
}
