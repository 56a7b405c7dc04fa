/*
 * Drives CompassRotator under Robolectric with an AMap marker and a shadow orientation sensor.
 * Hand-built SensorEvents go straight to onSensorChanged, and the marker's rotate angle is read
 * after each one. Timing is controlled only by when events are sent and by a real sleep.
 */
package app.compass;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;

/** The own marker turns against the device heading; small or quick changes are held. */
@RunWith(RobolectricTestRunner.class)
public class CompassRotatorTest {

    /**
     * Puts the azimuth in values[0], the slot Android's orientation sensor uses for it, with pitch
     * and roll set to zero.
     */
    private static SensorEvent heading(Sensor sensor, float azimuth) {
        return SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{azimuth, 0f, 0f}).setTimestamp(System.nanoTime()).build();
    }

    @Test
    public void markerTurnsOppositeToHeadingWithDeadBandAndThrottle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMap map = new MapView(activity).getMap();
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(30.657, 104.066)));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor is registered with the shadow manager before the rotator is created and
        // started.
        shadowOf((SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE)).addSensor(sensor);

        CompassRotator rotator = new CompassRotator(activity);
        rotator.setMarker(marker);
        rotator.start();

        rotator.onSensorChanged(heading(sensor, 80f));
        // A heading of 80° turns the marker to 360 − 80 = 280°.
        assertEquals(280f, marker.getRotateAngle(), 0.01f);

        // Within 50 ms: dropped.
        rotator.onSensorChanged(heading(sensor, 120f));
        assertEquals(280f, marker.getRotateAngle(), 0.01f);

        // 60 ms is past the 50 ms window, so the next event is judged by the dead band alone.
        Thread.sleep(60);
        // Under 3 degrees: held.
        rotator.onSensorChanged(heading(sensor, 82f));
        assertEquals(280f, marker.getRotateAngle(), 0.01f);
        // This event follows the held one with no pause, yet it is expected to apply. So a held
        // event does not restart the 50 ms window.
        rotator.onSensorChanged(heading(sensor, 270f));
        // 450 is 360 − 270 plus a full turn. From 280 the marker moves on by 170° instead of going
        // back to 90, so the angle is not folded into 0–360.
        assertEquals(450f, marker.getRotateAngle(), 0.01f);
        rotator.stop();
    }

    private static org.robolectric.shadows.ShadowSensorManager shadowOf(SensorManager manager) {
        return org.robolectric.Shadows.shadowOf(manager);
    }
}
