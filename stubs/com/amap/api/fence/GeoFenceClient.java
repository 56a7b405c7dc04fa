// Stand-in for the AMap SDK class com.amap.api.fence.GeoFenceClient: keeps polygon and circle fences
// and tests the device position (the AMapLocationClient stand-in's setting) against them. When a
// fence is added, every fence whose status changed to one the activate
// action asks for is broadcast with the action given to createPendingIntent (extras "event",
// "customId", "fenceid"), as the SDK does; creation is reported to the GeoFenceListener. All on
// the main Looper.
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private String action;
    private PendingIntent pendingIntent;
    private GeoFenceListener listener;
    private int activateAction = GEOFENCE_IN;
    private int nextId = 1;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public PendingIntent createPendingIntent(String action) {
        this.action = action;
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /** Which changes are broadcast: GEOFENCE_IN, GEOFENCE_OUT, GEOFENCE_STAYED, or'ed together. */
    public void setActivateAction(int action) {
        this.activateAction = action;
    }

    /** Adds a polygon fence (at least 3 points). */
    public void addGeoFence(List<DPoint> points, String customId) {
        if (points == null || points.size() < 3) {
            reportCreated(Collections.<GeoFence>emptyList(), GeoFence.ERROR_CODE_INVALID_PARAMETER, customId);
            return;
        }
        add(new GeoFence(String.valueOf(nextId++), customId, points), customId);
    }

    /** Adds a circle fence of the given radius in metres. */
    public void addGeoFence(DPoint center, float radius, String customId) {
        if (center == null || radius <= 0) {
            reportCreated(Collections.<GeoFence>emptyList(), GeoFence.ERROR_CODE_INVALID_PARAMETER, customId);
            return;
        }
        add(new GeoFence(String.valueOf(nextId++), customId, center, radius), customId);
    }

    /** Removes every fence: none is checked or broadcast any more. */
    public void removeGeoFence() {
        fences.clear();
    }

    private void add(GeoFence fence, String customId) {
        fences.add(fence);
        List<GeoFence> created = new ArrayList<>();
        created.add(fence);
        reportCreated(created, GeoFence.ADDGEOFENCE_SUCCESS, customId);
        handler.post(this::check);
    }

    private void reportCreated(final List<GeoFence> created, final int errorCode, final String customId) {
        handler.post(() -> {
            if (listener != null) {
                listener.onGeoFenceCreateFinished(created, errorCode, customId);
            }
        });
    }

    private void check() {
        AMapLocation location = new AMapLocationClient(context).getLastKnownLocation();
        for (GeoFence fence : new ArrayList<>(fences)) {
            int old = fence.getStatus();
            boolean inside = fence.contains(location.getLatitude(), location.getLongitude());
            int status;
            if (inside) {
                status = (old == GeoFence.STATUS_IN || old == GeoFence.STATUS_STAYED)
                        ? GeoFence.STATUS_STAYED : GeoFence.STATUS_IN;
            } else {
                status = GeoFence.STATUS_OUT;
            }
            if (status == old) {
                continue;
            }
            fence.setStatus(status);
            boolean wanted = (status == GeoFence.STATUS_IN && (activateAction & GEOFENCE_IN) != 0)
                    || (status == GeoFence.STATUS_OUT && (activateAction & GEOFENCE_OUT) != 0)
                    || (status == GeoFence.STATUS_STAYED && (activateAction & GEOFENCE_STAYED) != 0);
            // A fence first seen from outside is not an exit.
            if (status == GeoFence.STATUS_OUT && old == GeoFence.STATUS_UNKNOWN) {
                wanted = false;
            }
            if (wanted && action != null) {
                Bundle extras = new Bundle();
                extras.putInt(GeoFence.BUNDLE_KEY_FENCESTATUS, status);
                extras.putString(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId());
                extras.putString(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId());
                extras.putInt(GeoFence.BUNDLE_KEY_LOCERRORCODE, 0);
                Intent intent = new Intent(action);
                intent.putExtras(extras);
                context.sendBroadcast(intent);
            }
        }
    }
}
