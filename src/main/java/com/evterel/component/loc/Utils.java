/*
 * Holds the two action strings shared by LocService and its listeners, builds the package-scoped
 * close intent, and provides the receiver LocService registers to shut itself down.
 */
package com.evterel.component.loc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Helpers of the location service: its actions and the receiver that closes it.
 */
public class Utils {

    /** Broadcast of a new location fix (extra "locPos" = EmLoc JSON), heard by LocReceiver. */
    public static final String LOC_CHANGED_ACTION = "com.evterel.component.LOC_CHANGED";

    /** Broadcast that closes the location service. */
    public static final String CLOSE_SERVICE_ACTION = "com.evterel.component.CLOSE_LOC_SERVICE";

    /**
     * Sending this intent closes a running LocService; setPackage keeps it inside this app.
     */
    public static Intent getCloseBroadcastIntent(Context context) {
        Intent intent = new Intent(CLOSE_SERVICE_ACTION);
        intent.setPackage(context.getPackageName());
        return intent;
    }

public static class CloseServiceReceiver extends BroadcastReceiver {


    /**
     * Package-private; LocService assigns it right after constructing the receiver.
     */
    Service service;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver that was never given its service ignores the broadcast.
        if (service == null) {
            return;
        }
        service.onDestroy();
    }
}
}
