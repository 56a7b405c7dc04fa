package com.evterel.component.loc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Utils$CloseServiceReceiver extends BroadcastReceiver {


    Service service;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service == null) {
            return;
        }
        service.onDestroy();
    }
}
