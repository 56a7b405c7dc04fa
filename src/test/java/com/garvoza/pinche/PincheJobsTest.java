/*
 * Exercises the carpool screens under Robolectric against a test server whose Accounts and Orders
 * state the tests read and change directly. Most tests log in through PincheTestSupport, build one
 * activity from a hand-made Intent, and then poll with waitUntil, because server answers arrive
 * asynchronously. station and line supply the fixed route data that the forms reuse. Some tests
 * chain screens by taking the Intent the previous screen started, so the order the form creates is
 * the one the pay and trip screens load.
 */
package com.garvoza.pinche;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.common.entity.Station;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.PlaceActivity;
import com.evterel.component.entity.FinishEvent;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.pinche.activity.BanciInfoActivity;
import com.garvoza.pinche.activity.CarpoolAreaSelectActivity;
import com.garvoza.pinche.activity.CarpoolCitySelectActivity;
import com.garvoza.pinche.activity.CarpoolStationSelectActivity;
import com.garvoza.pinche.activity.CreateActivity;
import com.garvoza.pinche.activity.CreateInfoActivity;
import com.garvoza.pinche.activity.PincheMainActivity;
import com.garvoza.pinche.activity.SelectStationActivity;
import com.garvoza.pinche.activity.WeilanActivity;
import com.garvoza.pinche.fragment.PinCheFragment;
import com.garvoza.pinche.fragment.PinCheWebFragment;
import com.garvoza.pinche.mvp.pinche.FlowActivity;
import com.garvoza.pinche.widget.BottomListDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.Accounts;
import server.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PincheJobsTest {

    /**
     * JUnit runs this after each test whether it passed or failed, so the shared support is closed
     * before the next test starts.
     */
    @After
    public void tearDown() {
        com.evterel.common.CommonTestSupport.closeAll();
    }

    /**
     * Builds a Station with its address set equal to its name, which is enough for the screens
     * that display or forward it.
     */
    private static Station station(long id, String name, double lat, double lng, String cityCode) {
        Station s = new Station();
        s.id = id;
        s.stationName = name;
        s.address = name;
        s.latitude = lat;
        s.longitude = lng;
        s.cityCode = cityCode;
        return s;
    }

    private static String tomorrow() {
        // 86400000 ms is one day (24 × 60 × 60 × 1000), so this yields tomorrow's date as
        // yyyy-MM-dd; a future day keeps the schedule queryable.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    /** The carpool home hosts the H5 page; back with no page history closes, FinishEvent closes. */
    @Test
    public void carpoolHomeShowsTheCarpoolPage() {
        PincheTestSupport.login();
        PincheMainActivity a = Robolectric.buildActivity(PincheMainActivity.class).setup().get();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.carpool_main_fl);
        assertTrue(f instanceof PinCheWebFragment);
        assertEquals(AppConstants.H5_HOST + "carpool", ((PinCheWebFragment) f).getWebView().getUrl());
        // Posting FinishEvent on the default bus is expected to close the carpool home
        // immediately, without a looper pass.
        EventBus.getDefault().post(new FinishEvent());
        assertTrue(a.isFinishing());
    }

    /** The toolbar's schedule query opens the native search with its preset airport lines, which opens the fence picker. */
    @Test
    public void nativeSearchOpensThePicker() {
        PincheTestSupport.login();
        PincheMainActivity a = Robolectric.buildActivity(PincheMainActivity.class).setup().get();
        a.findViewById(com.evterel.component.R.id.right_text).performClick();
        // Lets the work the click posted to the main thread run, such as a fragment replacement,
        // before the container is read.
        ShadowLooper.idleMainLooper();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.carpool_main_fl);
        assertTrue(f instanceof PinCheFragment);
        android.support.v7.widget.RecyclerView airLines = f.getView().findViewById(R.id.recycler_view);
        // The preset airport lines load asynchronously, so the test waits for the adapter to exist
        // and hold exactly one row before tapping start.
        PincheTestSupport.waitUntil(() -> airLines.getAdapter() != null && airLines.getAdapter().getItemCount() == 1);
        f.getView().findViewById(R.id.chose_start).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.garvoza.pinche.activity.WeilanActivity", picker.getComponent().getClassName());
        // flag 0 is the value the boarding-point picker is opened with; the fence-picker test
        // below starts WeilanActivity the same way.
        assertEquals(0, picker.getIntExtra("flag", -1));
    }

    /** Schedules of a day come from the server as rows; a tap opens the order form. */
    @Test
    public void schedulesOfADay() {
        PincheTestSupport.login();
        // Origin and destination are passed as Station objects, and the day as tomorrow in the
        // MM月dd日 display form rather than yyyy-MM-dd.
        Intent i = new Intent().putExtra("startStation", station(1, "北京南站", 39.8652, 116.3786, "010"))
                .putExtra("endStation", station(3, "天津站", 39.1361, 117.2098, "022"))
                .putExtra("day", new SimpleDateFormat("MM月dd日").format(new Date(System.currentTimeMillis() + 86400000L)));
        BanciInfoActivity a = Robolectric.buildActivity(BanciInfoActivity.class, i).setup().get();
        PincheTestSupport.waitUntil(() -> {
            SwipeRecyclerView list = a.findViewById(R.id.swipe_recycler_view);
            // The list view may not exist yet on early polls, so each layer is null-checked before
            // counting; four or more rows count as loaded.
            return list != null && list.getRecyclerView().getAdapter() != null && list.getRecyclerView().getAdapter().getItemCount() >= 4;
        });
    }

    private static QueryLineListBean line() {
        QueryLineListBean b = new QueryLineListBean();
        b.lineId = 1;
        // timeSlotId is tomorrow's yyyyMMdd digits times ten plus one; for digits D, D × 10 + 1
        // gives a number ending in 1 for that day.
        b.timeSlotId = Long.parseLong(tomorrow().replace("-", "")) * 10 + 1;
        b.startId = 1;
        b.endId = 3;
        b.startStationName = "北京南站";
        b.endStationName = "天津站";
        b.startLat = 39.8652;
        b.startLng = 116.3786;
        b.endLat = 39.1361;
        b.endLng = 117.2098;
        b.startAddress = "北京南站";
        b.endAddress = "天津站";
        // price 30 per seat is what the ticket-count test multiplies: two seats show as ¥60.00.
        b.price = 30;
        return b;
    }

    /** Filling the form creates the order on the server and opens its pay screen. */
    @Test
    public void fillAndCreateAnOrder() {
        Accounts.Passenger p = PincheTestSupport.login();
        CreateActivity a = Robolectric.buildActivity(CreateActivity.class, new Intent().putExtra("banciInfo", line())).setup().get();
        // Tapping the agreement text enables ordering, and the create button becomes enabled only
        // after that and any loading, hence the wait.
        a.findViewById(R.id.agree_text).performClick();
        PincheTestSupport.waitUntil(() -> a.findViewById(R.id.to_create).isEnabled());
        a.findViewById(R.id.to_create).performClick();
        PincheTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateInfoActivity.class.getName(), next.getComponent().getClassName());
        // The order id carried to the pay screen is read back from Orders, so the assertions check
        // the server's record and not the Intent.
        Orders.Order o = Orders.get(next.getLongExtra("orderId", 0));
        assertEquals(p.id, o.passengerId);
        assertEquals("carpool", o.serviceType);
    }

    /** The ticket count can be raised before the server's maximum has arrived, and the price follows. */
    @Test
    public void ticketCountBeforeTheMaximumIsLoaded() {
        PincheTestSupport.login();
        CreateActivity a = Robolectric.buildActivity(CreateActivity.class, new Intent().putExtra("banciInfo", line())).setup().get();
        ((EditText) a.findViewById(R.id.edit_number)).setText("2");
        // Two seats at the line's price of 30 give 2 × 30 = 60, formatted with two decimals.
        assertEquals("¥60.00", ((TextView) a.findViewById(R.id.price)).getText().toString());
        // add is clicked before the maximum has arrived, which must not fail.
        a.findViewById(R.id.add).performClick();
        // a typed count above the run's seats left is cut back to the maximum
        EditText number = a.findViewById(R.id.edit_number);
        number.setText("99");
        // Only a change is asserted, because the seat limit the 99 is cut back to comes from the
        // server.
        assertNotEquals("99", number.getText().toString());
    }

    /** An unpaid order shows its trip and countdown; a paid one is followed through its trip. */
    @Test
    public void payScreenAndTrip() {
        Accounts.Passenger p = PincheTestSupport.login();
        CreateActivity c = Robolectric.buildActivity(CreateActivity.class, new Intent().putExtra("banciInfo", line())).setup().get();
        c.findViewById(R.id.agree_text).performClick();
        // Unlike fillAndCreateAnOrder, this does not wait for the create button to become enabled
        // before clicking it.
        c.findViewById(R.id.to_create).performClick();
        PincheTestSupport.waitUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
        long orderId = shadowOf(c).getNextStartedActivity().getLongExtra("orderId", 0);

        CreateInfoActivity pay = Robolectric.buildActivity(CreateInfoActivity.class, new Intent().putExtra("orderId", orderId)).setup().get();
        // contentEquals compares the TextView's CharSequence without needing a String, and is
        // false until the order details have filled the field.
        PincheTestSupport.waitUntil(() -> "北京南站".contentEquals(((TextView) pay.findViewById(R.id.start_city)).getText()));

        // The stored order's status is changed in place before the trip screen opens, so
        // FlowActivity loads it in that state.
        Orders.get(orderId).status = 10;
        FlowActivity flow = Robolectric.buildActivity(FlowActivity.class,
                new Intent().putExtra("pincheOrder", "{\"id\":" + orderId + "}")).setup().get();
        PincheTestSupport.waitUntil(() -> flow.getSupportFragmentManager().findFragmentById(R.id.bottom_control_fragment) != null);
        // After the bottom control is attached, marking the order deleted is expected to make the
        // trip screen close on its own.
        Orders.get(orderId).deleted = true;
        PincheTestSupport.waitUntil(flow::isFinishing);
        assertNotNull(p);
    }

    /**
     * A free boarding point: the address opens the place search, the chosen place moves the
     * map, and confirm stays off where the server has no boarding fence.
     */
    @Test
    public void pickABoardingPointOutsideAnyFence() {
        PincheTestSupport.login();
        WeilanActivity a = Robolectric.buildActivity(WeilanActivity.class, new Intent().putExtra("flag", 0)).setup().get();
        TextView address = a.findViewById(R.id.text_search);
        // The address starts empty and fills once the screen has a location, so clicking earlier
        // would test the wrong state.
        PincheTestSupport.waitUntil(() -> address.getText().length() > 0);
        address.performClick();
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PlaceActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals("在哪儿接我", search.intent.getStringExtra("hint"));
        PoiItem place = new PoiItem("B001", new LatLonPoint(30.65742, 104.06589), "天府广场", "人民南路一段");
        // receiveResult feeds the search screen's answer back as if PlaceActivity returned
        // RESULT_OK with the chosen PoiItem.
        shadowOf(a).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("poiItem", place));
        PincheTestSupport.waitUntil(() -> "天府广场".contentEquals(address.getText()));
        // A tolerance of 1e-4 degrees absorbs rounding between the PoiItem's point and the camera
        // target.
        assertEquals(30.65742, ((MapView) a.findViewById(R.id.map_view)).getMap().getCameraPosition().target.latitude, 1e-4);
        // The chosen point lies where the server has no boarding fence, so confirm must stay
        // disabled.
        assertFalse(a.findViewById(R.id.confirm_button).isEnabled());
    }

    /** A line's end shown on the map: the camera goes there, the address is fixed, nothing to confirm. */
    @Test
    public void lineEndShownOnTheMap() {
        PincheTestSupport.login();
        QueryLineListBean line = line();
        // The end city code "022" matches the Tianjin station, whose coordinates the camera is
        // expected to centre on.
        line.endCityCode = "022";
        WeilanActivity a = Robolectric.buildActivity(WeilanActivity.class,
                new Intent().putExtra("flag", 1).putExtra("data", line)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("天津站", ((TextView) a.findViewById(R.id.text_search)).getText().toString());
        assertEquals(39.1361, ((MapView) a.findViewById(R.id.map_view)).getMap().getCameraPosition().target.latitude, 1e-4);
        assertEquals(View.GONE, a.findViewById(R.id.bottom_control).getVisibility());
        a.findViewById(R.id.text_search).performClick();
        // For flag 1 the address is fixed, so clicking it must not open the place search.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** On a trip the toolbar's share opens the share sheet describing the trip's car. */
    @Test
    public void shareTheTrip() {
        Accounts.Passenger p = PincheTestSupport.login();
        Orders.Order o = Orders.create("carpool", p, null);
        o.startLat = 39.8652;
        o.startLng = 116.3786;
        o.endLat = 39.1361;
        o.endLng = 117.2098;
        // Status is set through Orders.setStatus here rather than by assigning the field as
        // payScreenAndTrip does.
        Orders.setStatus(o, 10);
        FlowActivity flow = Robolectric.buildActivity(FlowActivity.class,
                new Intent().putExtra("pincheOrder", "{\"id\":" + o.id + "}")).setup().get();
        TextView share = flow.findViewById(com.evterel.component.R.id.right_text);
        // The toolbar text reads 分享 only once the trip has loaded, so clicking before then would
        // not open the sheet.
        PincheTestSupport.waitUntil(() -> "分享".contentEquals(share.getText()));
        share.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        TextView content = sheet.findViewById(cn.brarotia.hf.securitycenter.R.id.tv_content);
        // The share text is checked for the order's driver's vehicle number, read from the same
        // Orders record.
        assertTrue(content.getText().toString().contains(o.driver.vehicleNo));
    }

    /** The station picker lists the server's stations, finds one by its pinyin and returns it. */
    @Test
    public void stationPickerFindsByPinyin() {
        PincheTestSupport.login();
        SelectStationActivity a = Robolectric.buildActivity(SelectStationActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        SwipeRecyclerView list = a.findViewById(R.id.swipe_recycler_view);
        // Five stations come from the server; typing the pinyin "tian" is expected to narrow the
        // list to the single Tianjin entry synchronously.
        PincheTestSupport.waitUntil(() -> list.getRecyclerView().getAdapter().getItemCount() == 5);
        ((EditText) a.findViewById(R.id.edit_station)).setText("tian");
        RecyclerView rv = list.getRecyclerView();
        assertEquals(1, rv.getAdapter().getItemCount());
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at a fixed 1080×1920 before row 0 is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row must set RESULT_OK and return the Station as a Serializable extra named
        // "station".
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("天津站", ((Station) shadowOf(a).getResultIntent().getSerializableExtra("station")).stationName);
    }

    /** The Kotlin city picker opens, typing does not crash, cancel closes. */
    @Test
    public void cityPickerTypingAndCancel() {
        CarpoolCitySelectActivity a = Robolectric.buildActivity(CarpoolCitySelectActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.carpoolCitySelectEtCity)).setText("北京");
        // The area toggle is clicked to prove it only switches the view and does not close the
        // screen.
        a.findViewById(R.id.carpoolCitySelectTvArea).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.carpoolCitySelectTvCancel).performClick();
        assertTrue(a.isFinishing());
    }

    /** The Kotlin area picker opens, typing does not crash, cancel closes. */
    @Test
    public void areaPickerTypingAndCancel() {
        CarpoolAreaSelectActivity a = Robolectric.buildActivity(CarpoolAreaSelectActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.carpoolAreaSelectEtArea)).setText("朝阳");
        // As in the city picker, tapping the other tab keeps the screen open, and only cancel
        // finishes it.
        a.findViewById(R.id.carpoolAreaSelectTvCity).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.carpoolAreaSelectTvCancel).performClick();
        assertTrue(a.isFinishing());
    }

    /** The Kotlin station picker opens, typing does not crash, cancel closes. */
    @Test
    public void stationPickerTypingAndCancel() {
        CarpoolStationSelectActivity a = Robolectric.buildActivity(CarpoolStationSelectActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.carpoolStationSelectEtCity)).setText("国贸");
        // Same pattern for stations: the switch click must not finish, and only cancel does.
        a.findViewById(R.id.carpoolStationSelectTvArea).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.carpoolStationSelectTvCancel).performClick();
        assertTrue(a.isFinishing());
    }

    /** The bottom list chooser shows its list in a sheet that cannot be swiped away (nothing in the app builds one). */
    @Test
    public void bottomListChooserShowsAFixedSheet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView list = new TextView(host);
        // The empty braces make an anonymous subclass; the TextView stands in as the whole list
        // content.
        BottomListDialog dialog = new BottomListDialog(host, list) {
        };
        dialog.show();

        assertTrue(dialog.isShowing());
        // The sheet behaviour belongs to the content's parent, and it must not be hideable, so a
        // swipe cannot dismiss the chooser.
        assertFalse(BottomSheetBehavior.from((View) list.getParent()).isHideable());
    }
}
