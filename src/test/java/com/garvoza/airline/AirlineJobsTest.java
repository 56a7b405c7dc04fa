package com.garvoza.airline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.common.entity.Station;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.airline.activity.MainActivity;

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
        com.evterel.common.CommonTestSupport.closeAll();
    }

    /** Answers the carpool runs route when a build leaves the carpool package out. */
    @Route(path = "/pinche/BanciInfoActivity")
    public static class RunsWhenCarpoolIsOut extends Activity {
    }

    private static void carpoolRunsRoute() {
        try {
            Class.forName("com.garvoza.pinche.activity.BanciInfoActivity");
        } catch (ClassNotFoundException e) {
            ActivityInfo info = new ActivityInfo();
            info.name = RunsWhenCarpoolIsOut.class.getName();
            info.packageName = RuntimeEnvironment.getApplication().getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        }
    }

    /** J-airline-1: the airport lines load; a line opens the carpool runs for its stations today. */
    @Test
    public void airportLineOpensItsRuns() {
        Backend.startOnce();
        carpoolRunsRoute();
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
