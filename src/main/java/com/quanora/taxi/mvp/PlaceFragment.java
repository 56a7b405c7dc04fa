/*
 * Shows the start and destination fields of the booking panel and forwards taps to the
 * ActFragmentBridge. A tap on either field asks the bridge to choose that place, and the refresh
 * button asks for a location refresh. The security-center button opens a SecurityCenterDialog when
 * logged in and the login screen otherwise. The host pushes chosen places back through
 * setStartPlace and setEndPlace.
 */
package com.quanora.taxi.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.dialog.SecurityCenterDialog;

import com.evterel.common.utils.JumpUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.EmUtil;
import com.quanora.taxi.R;

public class PlaceFragment extends Fragment {
    TextView startPlaceView;
    TextView endPlaceView;
    ImageButton refreshButton;
    private ActFragmentBridge bridge;

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragemnt_taxi_place, container, false);

        startPlaceView = rootView.findViewById(R.id.start_place);
        endPlaceView = rootView.findViewById(R.id.end_place);
        refreshButton = rootView.findViewById(R.id.loc_refresh);

        // The index passed to toChosePlace tells the bridge which field was tapped: 0 for the
        // start place, 1 for the destination.
        startPlaceView.setOnClickListener((v) -> {
            if (bridge != null) {
                bridge.toChosePlace(0);
            }
        });

        endPlaceView.setOnClickListener((v) -> {
            if (bridge != null) {
                bridge.toChosePlace(1);
            }
        });

        refreshButton.setOnClickListener((v) -> {
            if (bridge != null) {
                bridge.locRefresh();
            }
        });

        // Same flow as in CreateFragment: order id 0 and null order info, because no order is
        // running yet.
        rootView.findViewById(R.id.sec_center).setOnClickListener(v -> {
            if (EmUtil.getIsLogin()) {
                String key = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
                String deviceNo = XApp.getMyPreferences().getString("sp_token", "");
                SecurityCenterDialog securityDialog2 = new SecurityCenterDialog(getActivity(), EmUtil.getPasId(), AppConstants.SECURITY_APP_KEY, key,
                        deviceNo, 0,null, XApp.getMyPreferences().getString("passenger_phone", ""),
                        EmUtil.getLastLoc().address, EmUtil.getLastLoc().latitude,
                        EmUtil.getLastLoc().longitude, AppConstants.SECURITY_HOST, AppConstants.SECURITY_WEB_HOST,
                        XApp.getMyPreferences().getString("passenger_name", ""),
                        AppConstants.SECURITY_APP_ID, AppConstants.SECURITY_APP_SECRET);
                securityDialog2.show();
            } else {
                JumpUtil.jumpToLogin(getContext());
            }
        });

        return rootView;
    }

    /**
     * Has no view check, so it may only be called after onCreateView has bound startPlaceView.
     */
    public void setStartPlace(String startPlace) {
        startPlaceView.setText(startPlace);
    }

    /**
     * Unlike setStartPlace, a call made before the view exists is silently dropped and not
     * replayed later.
     */
    public void setEndPlace(String endPlace) {
        if (endPlaceView != null) {
            endPlaceView.setText(endPlace);
        }
    }
}
