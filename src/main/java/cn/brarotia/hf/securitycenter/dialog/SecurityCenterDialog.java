/*
 * Configures AppConfig through its superclass, then builds a bottom sheet with share, police and
 * close actions. Every action dismisses the sheet first. show, dismiss and isShowing only delegate
 * to the wrapped sheet.
 */
package cn.brarotia.hf.securitycenter.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import cn.brarotia.hf.securitycenter.AppConfig;
import cn.brarotia.hf.securitycenter.R;
import cn.brarotia.hf.securitycenter.activity.CallPoliceActivity;
import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;

/**
 * The security centre sheet of the trip screens: share my trip (only with a trip) and call the
 * police. Its arguments are SecurityCenterConfig's and are stored the same way.
 */
public class SecurityCenterDialog extends SecurityCenterConfig {

    /**
     * The sheet that holds the inflated layout; it is created once per instance.
     */
    private final CusBottomSheetDialog dialog;

    public SecurityCenterDialog(Context context, long passengerId, String appKey, String aesKey, String token,
                                int orderId, SecOrderInfo orderInfo, String passengerPhone, String address,
                                double latitude, double longitude, String serverHost, String webHost,
                                String passengerName, String appId, String appSecret) {
        // This must run first, because the visibility test below reads AppConfig.orderId, which
        // the superclass sets.
        super(context, passengerId, appKey, aesKey, token, orderId, orderInfo, passengerPhone, address,
                latitude, longitude, serverHost, webHost, passengerName, appId, appSecret);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_security_center, null, false);
        View share = view.findViewById(R.id.sec_share);
        // Share is shown only with a nonzero order id and an order. An orderId of 0 or a null
        // orderInfo hides it, so the share dialog never opens from here without a trip.
        share.setVisibility(AppConfig.orderId != 0 && orderInfo != null ? View.VISIBLE : View.GONE);
        share.setOnClickListener(v -> {
            dismiss();
            new ShareDialog(context).show2();
        });
        view.findViewById(R.id.sec_police).setOnClickListener(v -> {
            dismiss();
            // CallPoliceActivity takes no extras; it reads the AppConfig values stored above.
            context.startActivity(new Intent(context, CallPoliceActivity.class));
        });
        view.findViewById(R.id.sec_close).setOnClickListener(v -> dismiss());
        dialog = new CusBottomSheetDialog(context);
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
