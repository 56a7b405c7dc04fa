/*
 * Starts ShakeActivity and ScanResultActivity directly under Robolectric, checks each title and
 * one interaction per screen, and runs the shared closeAll after every test.
 */
package com.quanora.zhuanche.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.zhuanche.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The two screens nothing in the app opens, started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ZcScreensTest {

    @After
    public void tearDown() {
        // closeAll is reached by its full class name because this class does not extend
        // CommonTestSupport.
        com.evterel.common.CommonTestSupport.closeAll();
    }

    /** Tapping the image wobbles it; leaving the screen releases the sensor. */
    @Test
    public void shakeScreenWobblesOnTap() {
        ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class).setup();
        ShakeActivity a = c.get();
        assertEquals("摇一摇叫车", ((TextView) a.findViewById(R.id.title)).getText().toString());
        ImageView image = a.findViewById(R.id.shake_iv);
        image.performClick();
        // A non-null animation on shake_iv after the click is what shows the wobble; null would
        // mean the click handler set no animation.
        assertNotNull(image.getAnimation());
        // Walking the controller through pause, stop and destroy runs the callbacks that leaving
        // the screen triggers, and the test fails if any of them throws.
        c.pause().stop().destroy();
    }

    /** The scan result screen shows its toolbar; back closes it. */
    @Test
    public void scanResultScreenCloses() {
        ScanResultActivity a = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        assertEquals("专车", ((TextView) a.findViewById(R.id.title)).getText().toString());
        a.findViewById(R.id.left_icon).performClick();
        // isFinishing becomes true once the left icon's click handler has asked the activity to
        // finish.
        assertTrue(a.isFinishing());
    }
}
