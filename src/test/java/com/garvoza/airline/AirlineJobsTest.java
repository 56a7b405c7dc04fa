/*
 * Checks the airport-line flow against the test backend. The main list loads one line, and tapping
 * it launches the runs screen with that line's stations and today's date. That screen, built from
 * the same intent, then shows its first run's time and price. The backend is started before the
 * activity so the first request is answered. The shared helpers count, row and waitUntil let the
 * test wait for lists that fill asynchronously.
 */
package com.garvoza.airline;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evterel.common.entity.Station;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.airline.activity.MainActivity;
import com.garvoza.pinche.activity.BanciInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

import static com.evterel.common.CommonTestSupport.waitUntil;
import static com.garvoza.dzbus.DzBusTestSupport.count;
import static com.garvoza.dzbus.DzBusTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirlineJobsTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        com.evterel.common.CommonTestSupport.closeAll();
    }

    /** The airport lines load; a line opens the carpool runs for its stations, each with its times and price. */
    @Test
    public void airportLineOpensItsRuns() {
        Backend.startOnce();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = ((SwipeRecyclerView) a.findViewById(R.id.main_srv)).getRecyclerView();
        waitUntil(() -> count(rv) == 1);
        row(rv, 0).performClick();
        // The click may start the next screen from the activity or from the application context,
        // so both shadows are checked.
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("国贸", ((Station) next.getSerializableExtra("startStation")).stationName);
        assertEquals("首都机场", ((Station) next.getSerializableExtra("endStation")).stationName);
        // The day extra must be today's date in the MM月dd日 pattern.
        assertEquals(new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date()), next.getStringExtra("day"));
        // tomorrow's runs, so that the first one is the 08:00 run whatever the hour
        next.putExtra("day", new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date(System.currentTimeMillis() + 86400000L)));
        BanciInfoActivity runs = Robolectric.buildActivity(BanciInfoActivity.class, next).setup().get();
        // The runs screen loads asynchronously. The list is looked up again on each poll because
        // its view may not exist yet.
        waitUntil(() -> {
            SwipeRecyclerView list = runs.findViewById(com.garvoza.pinche.R.id.swipe_recycler_view);
            return list != null && count(list.getRecyclerView()) > 0;
        });
        android.view.View run = row(((SwipeRecyclerView) runs.findViewById(com.garvoza.pinche.R.id.swipe_recycler_view)).getRecyclerView(), 0);
        assertEquals("08:00 - 08:40", ((TextView) run.findViewById(com.garvoza.pinche.R.id.itemPincheBanciInfoFooterTvTime)).getText().toString());
        assertEquals("¥15.0", ((TextView) run.findViewById(com.garvoza.pinche.R.id.itemPincheBanciInfoFooterTvPrice)).getText().toString());
    }
}
