/*
 * Turns AMap location callbacks into package-scoped broadcasts: onStartCommand creates and starts
 * one client, onLocationChanged copies each good fix into an EmLoc and sends it as JSON, and
 * onDestroy stops the client. The close receiver registered in onCreate holds this service and
 * calls onDestroy itself; that call ends with stopSelf, so the system then destroys the service
 * for real, and the nulled fields make that second pass skip the teardown.
 */
package com.evterel.component.loc;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evterel.component.entity.EmLoc;
import com.google.gson.Gson;

/**
 * Location service (XApp.startLocService): runs the AMap location client and broadcasts every fix
 * as Utils.LOC_CHANGED_ACTION with extra "locPos" (EmLoc JSON) to LocReceiver. A
 * Utils.CLOSE_SERVICE_ACTION broadcast stops it.
 */
public class LocService extends Service implements AMapLocationListener {

    /** Milliseconds between two fixes. */
    public static final long INTERVAL = 5000;

    /**
     * Created lazily in onStartCommand and nulled in onDestroy; null means no fixes are being
     * requested.
     */
    private AMapLocationClient locationClient;
    /**
     * Nulled after unregistering, so the teardown block in onDestroy runs once even when onDestroy
     * is entered twice.
     */
    private Utils.CloseServiceReceiver closeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        closeReceiver = new Utils.CloseServiceReceiver();
        // The receiver calls onDestroy on this reference when the close broadcast arrives.
        closeReceiver.service = this;
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the not-exported flag keeps other apps from delivering the close action
            // to this receiver; older versions register without it.
            registerReceiver(closeReceiver, new IntentFilter(Utils.CLOSE_SERVICE_ACTION), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, new IntentFilter(Utils.CLOSE_SERVICE_ACTION));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Guards against a second client when startService is called again while the service runs.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(INTERVAL);
            // Needed so the fix carries the poiName, address, city and codes copied below.
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
        // Asks the system to recreate the service after it is killed; the intent may then be null,
        // which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Failed or missing fixes are dropped silently, so listeners only ever see successful
        // fixes and get no error broadcast.
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        EmLoc loc = new EmLoc();
        loc.latitude = location.getLatitude();
        loc.longitude = location.getLongitude();
        loc.altitude = location.getAltitude();
        loc.accuracy = location.getAccuracy();
        loc.speed = location.getSpeed();
        loc.bearing = location.getBearing();
        loc.locTime = location.getTime();
        loc.locationType = location.getLocationType();
        loc.poiName = location.getPoiName();
        loc.address = location.getAddress();
        loc.city = location.getCity();
        loc.district = location.getDistrict();
        loc.cityCode = location.getCityCode();
        loc.adCode = location.getAdCode();

        Intent intent = new Intent(Utils.LOC_CHANGED_ACTION);
        // Limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("locPos", new Gson().toJson(loc));
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (closeReceiver != null) {
            try {
                unregisterReceiver(closeReceiver);
            } catch (IllegalArgumentException e) {
                // already gone
            }
            closeReceiver = null;
            // When onDestroy was reached through the close receiver, stopSelf makes the system
            // destroy the service; in that system call closeReceiver is already null, so this
            // block is skipped.
            stopSelf();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through startService.
        return null;
    }
}
