package com.garvoza.airline;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evterel.common.entity.Station;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.airline.activity.MainActivity;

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

    /** J-airline-1: the airport lines load; a line opens the carpool runs for its stations today. */
    @Test
    public void airportLineOpensItsRuns() {
        Backend.startOnce();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = ((SwipeRecyclerView) a.findViewById(R.id.main_srv)).getRecyclerView();
        waitUntil(() -> count(rv) == 1);
        row(rv, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("国贸", ((Station) next.getSerializableExtra("startStation")).stationName);
        assertEquals("首都机场", ((Station) next.getSerializableExtra("endStation")).stationName);
        assertEquals(new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date()), next.getStringExtra("day"));
    }
}
