// Stand-in for the AMap SDK class com.amap.api.location.AMapLocationClient: reports the position a
// setting gives to the listeners set, on startLocation and then every option interval (once only
// with setOnceLocation), on the main Looper. Settings (system properties): amap.lat / amap.lng
// (default 30.657, 104.066), amap.accuracy (m, default 30), amap.province, amap.city, amap.citycode, amap.adcode, amap.district,
// amap.address, amap.poi (defaults: the Chengdu city centre).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentLocation();
            lastLocation = location;
            for (AMapLocationListener listener : listeners) {
                listener.onLocationChanged(location);
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    /**
     * The context is ignored here, unlike the SDK, which uses it to reach the device's positioning
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation != null ? lastLocation : currentLocation();
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /** A fix at the configured position, stamped now. */
    private AMapLocation currentLocation() {
        // The position comes from settings rather than from the device; the SDK works out a real
        // fix.
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "30.657")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "104.066")));
        location.setAccuracy(Float.parseFloat(System.getProperty("amap.accuracy", "30")));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Every fix here is typed as a cell fix; the SDK sets the type from the source that
        // produced it, such as satellite, Wi-Fi or cell.
        location.setLocationType(AMapLocation.LOCATION_TYPE_CELL);
        if (option.isNeedAddress()) {
            location.setProvince(System.getProperty("amap.province", "四川省"));
            location.setCity(System.getProperty("amap.city", "成都市"));
            location.setDistrict(System.getProperty("amap.district", "青羊区"));
            location.setCityCode(System.getProperty("amap.citycode", "028"));
            location.setAdCode(System.getProperty("amap.adcode", "510105"));
            location.setPoiName(System.getProperty("amap.poi", "天府广场"));
            location.setAddress(System.getProperty("amap.address", "四川省成都市青羊区人民南路一段天府广场"));
        }
        return location;
    }
}
