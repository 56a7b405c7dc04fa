/*
 * Robolectric tests for the intercity line screens, using PincheTestSupport's login and the server
 * package's Accounts and Orders. Each test builds one activity with the extras its caller passes,
 * then waits for server data or checks the result the screen returns. The shift helper gives a
 * tomorrow's run with 3 seats at 30 each, and the form tests count tickets and prices from it.
 * tearDown calls CommonTestSupport.closeAll after every test.
 */
package com.quanora.cityline;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.pinche.PincheTestSupport;
import com.quanora.cityline.activity.BanciInfoActivity;
import com.quanora.cityline.activity.CityLineMainActivity;
import com.quanora.cityline.activity.CreateActivity;
import com.quanora.cityline.activity.SelectStationActivity;
import com.quanora.cityline.activity.WeilanActivity;
import com.quanora.cityline.entity.BanciInfo;
import com.quanora.cityline.entity.Station;
import com.quanora.cityline.mvp.CitylineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.Accounts;
import server.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CitylineJobsTest {

    @After
    public void tearDown() {
        com.evterel.common.CommonTestSupport.closeAll();
    }

    /**
     * Unlike the carpool Station, this entity is built without a city code. The address is set to
     * the name.
     */
    private static Station station(long id, String name, double lat, double lng) {
        Station s = new Station();
        s.id = id;
        s.stationName = name;
        s.address = name;
        s.latitude = lat;
        s.longitude = lng;
        return s;
    }

    private static BanciInfo shift() {
        // Formats the moment 24 hours from now as yyyy-MM-dd and reuses it for both the day field
        // and the id.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        BanciInfo b = new BanciInfo();
        // The id is the date digits times 10 plus 1; for digits 12345678 that is 123456781, the
        // same rule as the carpool slot id.
        b.id = Long.parseLong(day.replace("-", "")) * 10 + 1;
        b.lineId = 1;
        b.day = day;
        b.hour = "12:00";
        b.status = 1;
        // With 3 seats, the ticket count can go from 1 up to 3, as ticketsStopAtTheSeatsLeft
        // checks.
        b.seats = 3;
        b.ticket = 30;
        b.startId = 1;
        b.endId = 3;
        b.startStation = "北京南站";
        b.endStation = "天津站";
        b.startLat = 39.8652;
        b.startLng = 116.3786;
        b.endLat = 39.1361;
        b.endLng = 117.2098;
        return b;
    }

    /** The intercity home holds the search form; a start tap opens the station picker. */
    @Test
    public void homeHoldsTheSearchForm() {
        PincheTestSupport.login();
        CityLineMainActivity a = Robolectric.buildActivity(CityLineMainActivity.class).setup().get();
        // The toolbar title is set on create, so it can be read without any waiting.
        assertEquals("城际专线", ((TextView) a.findViewById(R.id.toolbar_tv)).getText().toString());
        a.findViewById(R.id.station_from_tv).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectStationActivity.class.getName(), picker.getComponent().getClassName());
    }

    /** The station picker lists the server's stations and finds one by its pinyin. */
    @Test
    public void stationPickerLists() {
        PincheTestSupport.login();
        SelectStationActivity a = Robolectric.buildActivity(SelectStationActivity.class).setup().get();
        SwipeRecyclerView list = a.findViewById(R.id.swipe_recycler_view);
        // Waits for the adapter to exist and hold all five stations, because the list arrives from
        // the server after setup.
        PincheTestSupport.waitUntil(() ->
                list.getRecyclerView().getAdapter() != null && list.getRecyclerView().getAdapter().getItemCount() == 5);
        ((EditText) a.findViewById(R.id.edit_station)).setText("tian");
        // Filtering happens as the text changes, so the count is 1 without idling.
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());
    }

    /** Shifts of a day come from the server. */
    @Test
    public void shiftsOfADay() {
        PincheTestSupport.login();
        Intent i = new Intent().putExtra("startStation", station(1, "北京南站", 39.8652, 116.3786))
                .putExtra("endStation", station(3, "天津站", 39.1361, 117.2098))
                .putExtra("day", new SimpleDateFormat("MM月dd日").format(new Date(System.currentTimeMillis() + 86400000L)));
        BanciInfoActivity a = Robolectric.buildActivity(BanciInfoActivity.class, i).setup().get();
        PincheTestSupport.waitUntil(() -> {
            SwipeRecyclerView list = a.findViewById(R.id.swipe_recycler_view);
            // This day of the server data has exactly three shifts for the 1 → 3 pair.
            return list != null && list.getRecyclerView().getAdapter() != null && list.getRecyclerView().getAdapter().getItemCount() == 3;
        });
        assertTrue(a.findViewById(R.id.sub).isEnabled());
    }

    /** The form books the shift on the server and opens payment (unpaid by default). */
    @Test
    public void fillAndCreateAnOrder() {
        Accounts.Passenger p = PincheTestSupport.login();
        CreateActivity a = Robolectric.buildActivity(CreateActivity.class, new Intent().putExtra("banciInfo", shift())).setup().get();
        // One ticket at 30 shows ¥30.00; after one tap on add it is 2 × 30 = ¥60.00.
        assertEquals("¥30.00", ((TextView) a.findViewById(R.id.price)).getText().toString());
        a.findViewById(R.id.add).performClick();
        assertEquals("¥60.00", ((TextView) a.findViewById(R.id.price)).getText().toString());
        a.findViewById(R.id.agree_text).performClick();
        a.findViewById(R.id.to_create).performClick();
        // Waits on the server side: the passenger's order list stays empty until the create
        // request has been handled.
        PincheTestSupport.waitUntil(() -> !Orders.of(p.id).isEmpty());
        Orders.Order o = Orders.of(p.id).get(0);
        assertEquals("cityline", o.serviceType);
        // The order carries the count from the form, which was 2 after the single add.
        assertEquals(2, o.ticketNumber);
    }

    /** The "+" button stops at the shift's seats. */
    @Test
    public void ticketsStopAtTheSeatsLeft() {
        PincheTestSupport.login();
        CreateActivity a = Robolectric.buildActivity(CreateActivity.class, new Intent().putExtra("banciInfo", shift())).setup().get();
        a.findViewById(R.id.add).performClick();
        a.findViewById(R.id.add).performClick();
        // The count starts at 1, and two taps on add reach the shift's 3 seats.
        assertEquals("3", ((TextView) a.findViewById(R.id.text_number)).getText().toString());
        // At the seat limit the add button is disabled rather than left enabled and ignored.
        assertTrue(!a.findViewById(R.id.add).isEnabled());
    }

    /** The trip screen polls the order; a vanished order ends the screen after its dialog. */
    @Test
    public void tripFollowsTheOrder() {
        Accounts.Passenger p = PincheTestSupport.login();
        Orders.Order o = Orders.create("cityline", p, null);
        // Status 10 is set directly on the server record before the screen loads it.
        o.status = 10;
        o.startLat = 39.8652;
        o.startLng = 116.3786;
        o.endLat = 39.1361;
        o.endLng = 117.2098;
        CitylineActivity a = Robolectric.buildActivity(CitylineActivity.class,
                new Intent().putExtra("citylineOrder", "{\"id\":" + o.id + "}")).setup().get();
        PincheTestSupport.waitUntil(() -> a.findViewById(R.id.cityline_running_stations) != null);
        // Calls the status handler directly with status 25 instead of waiting for a push; it must
        // start another activity.
        a.onOrderStatusChange(o.id, 25, "cityline");
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    /** The generated data-binding mapper maps no layout. */
    @Test
    public void dataBinderMapperMapsNothing() {
        // An unknown layout tag maps to 0, and 0 means no binding layout.
        assertEquals(0, new DataBinderMapperImpl().getLayoutId("layout/none_0"));
    }

    /** The boarding point picker draws the start station's fence; inside it confirm returns the point and its address. */
    @Test
    public void pickAPointInsideTheStationFence() {
        PincheTestSupport.login();
        WeilanActivity a = Robolectric.buildActivity(WeilanActivity.class, new Intent().putExtra("flag", 0)
                .putExtra("startId", 1L).putExtra("endId", 3L).putExtra("banciId", shift().id)).setup().get();
        // Confirm becomes enabled only once the start station's fence has loaded and the chosen
        // point lies inside it.
        PincheTestSupport.waitUntil(() -> a.findViewById(R.id.confirm_button).isEnabled());
        a.findViewById(R.id.confirm_button).performClick();
        Intent result = shadowOf(a).getResultIntent();
        LatLng point = result.getParcelableExtra("latLng");
        // 0.005 degrees of latitude is about 550 m, so the returned point must be close to the
        // start station.
        assertEquals(39.8652, point.latitude, 0.005);
        assertEquals(116.3786, point.longitude, 0.005);
        assertFalse(result.getStringExtra("address").isEmpty());
    }
}
