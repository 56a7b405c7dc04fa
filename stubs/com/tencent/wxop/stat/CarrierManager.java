// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.CarrierManager: the mobile carrier name.
package com.tencent.wxop.stat;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierManager {
    private static CarrierManager instance;

    private final Context context;

    private CarrierManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CarrierManager getInstance(Context context) {
        if (instance == null) {
            instance = new CarrierManager(context);
        }
        return instance;
    }

    /** The network operator's name, or "" without a SIM network. */
    public String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
