/*
 * Starts the location service as XApp does and runs it under Robolectric. Checks that fixes reach
 * LocReceiver observers and the last location read through EmUtil. After the close broadcast,
 * checks that the service stopped itself and that no further fixes arrive. The observer is removed
 * each time because LocReceiver is a shared singleton.
 */
package com.evterel.component.loc;

import android.content.Intent;

import com.evterel.component.app.XApp;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.utils.EmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location service feeds LocReceiver; the close broadcast stops it. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void fixesReachObserversAndPrefs() {
        // startLocService only records the start intent on the shadow app. The service itself is
        // built from that intent below.
        XApp.getInstance().startLocService();
        Intent started = shadowOf(XApp.getInstance()).getNextStartedService();
        assertEquals(LocService.class.getName(), started.getComponent().getClassName());

        List<EmLoc> heard = new ArrayList<>();
        LocObserver observer = heard::add;
        LocReceiver.getInstance().addObserver(observer);
        // The observer is added before create, so the first fix is not missed. startCommand(0, 1)
        // passes no flags and start id 1.
        ServiceController<LocService> controller = Robolectric.buildService(LocService.class, started).create().startCommand(0, 1);
        try {
            // Idling the main looper runs the posted work that delivers fixes, so it must happen
            // before the list is read.
            ShadowLooper.idleMainLooper();
            assertFalse(heard.isEmpty());
            assertTrue(heard.get(0).latitude != 0);
            assertEquals(heard.get(0).latitude, EmUtil.getLastLoc().latitude, 1e-9);
        } finally {
            LocReceiver.getInstance().deleteObserver(observer);
        }

        // The close broadcast ends the service and its fixes
        XApp.getInstance().sendBroadcast(Utils.getCloseBroadcastIntent(XApp.getInstance()));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        int count = heard.size();
        LocReceiver.getInstance().addObserver(observer);
        // Three service intervals of looper time pass with the observer attached again. An
        // unchanged count shows that no fix came after the stop.
        ShadowLooper.idleMainLooper(LocService.INTERVAL * 3, java.util.concurrent.TimeUnit.MILLISECONDS);
        LocReceiver.getInstance().deleteObserver(observer);
        assertEquals(count, heard.size());
    }
}
