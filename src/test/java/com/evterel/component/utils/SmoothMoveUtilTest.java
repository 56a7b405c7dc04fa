/*
 * Creates a MovingPointOverlay on the map of a new MapView and moves it to a new point. Advances
 * the main looper clock to check that the marker is still moving at 1.5 s and has arrived by 3.1
 * s. It then destroys the overlay and checks that the map has no markers left.
 */
package com.evterel.component.utils;

import android.app.Activity;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver marker moves to a new fix over three seconds. */
@RunWith(RobolectricTestRunner.class)
public class SmoothMoveUtilTest {

    @Test
    public void markerReachesNewPositionAfterThreeSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMap map = new MapView(activity).getMap();
        LatLng start = new LatLng(30.657, 104.066);
        LatLng end = new LatLng(30.667, 104.076);

        MovingPointOverlay overlay = SmoothMoveUtil.createOverlay(map, new MarkerOptions().position(start));
        // A freshly created overlay is expected not to need creating again.
        assertFalse(SmoothMoveUtil.isMarkerNeedCreate(overlay));
        SmoothMoveUtil.moveTo(overlay, end);

        // At 1500 ms, halfway through the three-second move, the latitude must still differ from
        // the end point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotEquals(end.latitude, SmoothMoveUtil.getMarker(overlay).getPosition().latitude, 1e-9);
        // 1500 + 1600 = 3100 ms, past three seconds, so both coordinates must match the end point
        // within 1e-9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(end.latitude, SmoothMoveUtil.getMarker(overlay).getPosition().latitude, 1e-9);
        assertEquals(end.longitude, SmoothMoveUtil.getMarker(overlay).getPosition().longitude, 1e-9);

        SmoothMoveUtil.destroy(overlay);
        // destroy is expected to take the marker off the map.
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }
}
