// Stand-in for the AMap SDK class com.amap.api.maps.AMap: the map controller behind a MapView or
// TextureMapView. Nothing is drawn: markers, polygons, polylines and the camera are kept in memory,
// and the listeners the app sets are called as the SDK calls them (map loaded after the view's
// onCreate, camera change/finish after camera moves and touch drags, marker click on a tap near a
// marker). Callbacks run on the main Looper.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {
    /** Screen distance (px) within which a tap hits a marker. */
    private static final int MARKER_HIT_RADIUS = 48;
    private static final int TOUCH_SLOP = 8;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private CameraPosition camera;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    /**
     * Nothing in this class assigns this field, so a tap on a marker always shows its info window;
     * the SDK lets the app set it through setOnMarkerClickListener.
     */
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private boolean loaded;
    private boolean destroyed;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    AMap(View view) {
        this.view = view;
        // The camera starts at the map's own default (the centre of Beijing) until the app moves it.
        this.camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10f, 0f, 0f);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, markers, options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons, options);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers on the map whose position falls inside the view at the current camera. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        for (Marker marker : markers) {
            Point p = marker.getScreenLocation();
            if (p != null && p.x >= 0 && p.y >= 0 && p.x <= width() && p.y <= height()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    /** Moves the camera; the camera listener hears of it after this call returns, as with the SDK. */
    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /** As moveCamera: the stand-in animates in one step and reports change and finish (none when nothing changed). */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        final CameraPosition position = update.apply(camera, width(), height());
        if (position.equals(camera)) {
            return;
        }
        camera = position;
        mainHandler.post(() -> {
            if (destroyed || cameraChangeListener == null) {
                return;
            }
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        });
    }

    // ---- used by the stand-in views and markers ----

    /** The adapter set by setInfoWindowAdapter (read by Marker.showInfoWindow). */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /** The marker whose info window is shown, or null (kept by Marker.showInfoWindow/hide). */
    public Marker getShownInfoWindowMarker() {
        return infoWindowMarker;
    }

    public void setShownInfoWindowMarker(Marker marker) {
        this.infoWindowMarker = marker;
    }

    /** Called by the view's onCreate: the map reports loaded once, after the caller's setup. */
    void create() {
        mainHandler.post(() -> {
            if (loaded || destroyed) {
                return;
            }
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        });
    }

    void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Touches on the view: the touch listener first, then drags move the camera, taps hit markers. */
    boolean onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only one-finger drags and taps are handled; pinch zoom and two-finger rotation, which
        // the SDK's map performs, do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > TOUCH_SLOP
                        && uiSettings.isScrollGesturesEnabled()) {
                    dragging = true;
                }
                if (dragging) {
                    Projection projection = getProjection();
                    Point centre = new Point(Math.round(width() / 2f - (x - lastX)),
                            Math.round(height() / 2f - (y - lastY)));
                    camera = new CameraPosition(projection.fromScreenLocation(centre), camera.zoom,
                            camera.tilt, camera.bearing);
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChange(camera);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChangeFinish(camera);
                    }
                } else {
                    tap(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChangeFinish(camera);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        Marker hit = null;
        double best = MARKER_HIT_RADIUS;
        for (Marker marker : markers) {
            Point p = marker.getScreenLocation();
            if (p == null || !marker.isVisible()) {
                continue;
            }
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        if (hit == null) {
            if (infoWindowMarker != null) {
                infoWindowMarker.hideInfoWindow();
            }
            return;
        }
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(hit);
        if (!consumed) {
            hit.showInfoWindow();
        }
    }

    private int width() {
        int w = view.getWidth();
        if (w <= 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            w = metrics.widthPixels;
        }
        return w;
    }

    private int height() {
        int h = view.getHeight();
        if (h <= 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            h = metrics.heightPixels;
        }
        return h;
    }
}
