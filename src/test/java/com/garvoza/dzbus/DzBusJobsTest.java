/*
 * Drives the custom-bus screens under Robolectric against the test backend, one user step per
 * test: home, city picker, lines, runs, confirm and pay, timetable, likes, scan-to-buy and trip
 * tracking. Most tests log in, build the screen from an explicit intent with setup(), and wait for
 * asynchronous loads with waitUntil. They then act on views and read the next started intent from
 * the activity's shadow. Some tests create server state first with DzBusTestSupport.book and the
 * Orders helpers, so the screen finds it on load. Run ids come from morningRun of tomorrow's date,
 * the scheme the helpers share.
 */
package com.garvoza.dzbus;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evterel.common.CommonService;
import com.evterel.common.StationBean;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.common.entity.ScanPojo;
import com.evterel.common.entity.Station;
import com.evterel.component.AppConstants;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.dzbus.activity.ALineDetailActivity;
import com.garvoza.dzbus.activity.AllLineActivity;
import com.garvoza.dzbus.activity.DZBusConfirmOrderActivity;
import com.garvoza.dzbus.activity.DzBusActivity;
import com.garvoza.dzbus.activity.QueryBusActivity;
import com.garvoza.dzbus.activity.QueryStationActivity;
import com.garvoza.dzbus.activity.ScanBuyActivity;
import com.garvoza.dzbus.activity.SelectStationActivity;
import com.garvoza.dzbus.entity.AirportLineBean;
import com.garvoza.dzbus.fragment.QueryBusFragment;
import com.garvoza.dzbus.mvp.RunningFragment;
import com.garvoza.dzbus.mvp.dzbus.FlowActivity;
import com.garvoza.dzbus.view.BaseFullBottomSheetDialogFragment;
import com.garvoza.dzbus.view.ScanBuyBottomSheetDialogFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import cn.brarotia.hf.securitycenter.AppConfig;
import cn.brarotia.hf.securitycenter.activity.CallPoliceActivity;
import server.Accounts;
import server.Orders;

import static com.evterel.common.CommonTestSupport.waitUntil;
import static com.garvoza.dzbus.DzBusTestSupport.count;
import static com.garvoza.dzbus.DzBusTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DzBusJobsTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        com.evterel.common.CommonTestSupport.closeAll();
    }

    /**
     * Lists on these screens are either a SwipeRecyclerView wrapper or a plain RecyclerView; the
     * wrapper is unwrapped so callers always get the inner list. A view of any other type throws
     * ClassCastException, and a missing id gives null.
     */
    private static RecyclerView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof SwipeRecyclerView ? ((SwipeRecyclerView) v).getRecyclerView() : (RecyclerView) v;
    }

    /**
     * Answers the first fragment of the given type, subclasses included via isInstance, among the
     * activity's top-level support fragments. It answers null if none is attached yet, which is
     * why tests poll it inside waitUntil. The activity must be a FragmentActivity.
     */
    private static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static QueryLineListBean run(String day) {
        QueryLineListBean b = new QueryLineListBean();
        b.id = DzBusTestSupport.morningRun(day);
        b.lineId = 1;
        b.startId = 1;
        b.endId = 4;
        b.startStationName = "北京南站";
        b.endStationName = "于家堡";
        b.startAddress = "北京南站";
        b.endAddress = "于家堡";
        b.seats = 12;
        b.ticket = 30;
        b.time = System.currentTimeMillis() / 1000 + 86400;
        return b;
    }

    /** Home shows the search header and the hot lines; a hot row opens that line for today. */
    @Test
    public void homeListsHotLinesAndOpensOne() {
        DzBusTestSupport.login();
        DzBusActivity a = Robolectric.buildActivity(DzBusActivity.class).setup().get();
        RecyclerView rv = list(a, R.id.recy_airport_line);
        // Three rows, of which row 0 is the header with the date controls, so row 1 is the first
        // hot line.
        waitUntil(() -> count(rv) == 3);
        row(rv, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QueryStationActivity.class.getName(), next.getComponent().getClassName());
        // The line id and the start city's code must come from the tapped hot line.
        assertEquals(1L, next.getLongExtra("id", -1));
        assertEquals("010", ((Station) next.getSerializableExtra("startStation")).cityCode);
    }

    /** An unpaid custom-bus order found on load asks to go on with it; "go" opens its pay page. */
    @Test
    public void unfinishedOrderIsOffered() throws Exception {
        Accounts.Passenger p = DzBusTestSupport.login();
        // The order is booked before the screen is built, so it already exists when the screen
        // loads.
        long id = DzBusTestSupport.book(p, DzBusTestSupport.morningRun(DzBusTestSupport.tomorrow()), 1, 4);
        DzBusActivity a = Robolectric.buildActivity(DzBusActivity.class).setup().get();
        // The offer appears asynchronously after load, so the wait needs both a dialog and that it
        // is showing.
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's posted work run before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DZBusConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("order_id", 0));
        // Going on to the pay page also finishes the home screen.
        assertTrue(a.isFinishing());
    }

    /** Departure cities load, filter by pinyin, a tap answers the station. */
    @Test
    public void departureCityPickerFiltersAndAnswers() {
        DzBusTestSupport.login();
        Intent in = new Intent().putExtra("flag", 2);
        // The intent names the screen explicitly with the app's package, so it carries a
        // component.
        SelectStationActivity a = Robolectric.buildActivity(SelectStationActivity.class,
                in.setClassName("com.prilenex.trip.android.client", SelectStationActivity.class.getName())).setup().get();
        RecyclerView rv = list(a, R.id.swipe_recycler_view);
        // Five departure cities before filtering; typing the pinyin must leave exactly one.
        waitUntil(() -> count(rv) == 5);
        ((EditText) a.findViewById(R.id.edit_station)).setText("tianjin");
        // Idles so that any filtering posted by the text change finishes before the rows are
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(rv));
        row(rv, 0).performClick();
        // The picker answers through setResult, and the shadow keeps the result code and intent
        // after the tap.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("天津站", ((Station) shadowOf(a).getResultIntent().getSerializableExtra("station")).stationName);
    }

    /** "next day" moves the travel date; the date opens the picker. */
    @Test
    public void travelDateMovesAndOpensThePicker() {
        DzBusTestSupport.login();
        DzBusActivity a = Robolectric.buildActivity(DzBusActivity.class).setup().get();
        RecyclerView rv = list(a, R.id.recy_airport_line);
        // Row 0 of the home list is the header holding the date and next-day controls.
        View header = row(rv, 0);
        TextView date = header.findViewById(R.id.tv_start_date);
        String today = date.getText().toString();
        header.findViewById(R.id.tv_after_day).performClick();
        // Only checks that the text changed, so the test holds whatever today's date is.
        assertFalse(today.equals(date.getText().toString()));
        date.performClick();
        ShadowLooper.idleMainLooper();
        // The picker is a dialog fragment, so it is found in the fragment manager rather than in
        // the view tree.
        assertNotNull(fragment(a, com.jzxiang.pickerview.TimePickerDialog.class));
    }

    /** Lines between two cities; a line opens the stop sheet, confirm opens the runs. */
    @Test
    public void linesOpenTheStopSheetAndTheRuns() {
        DzBusTestSupport.login();
        Intent in = new Intent().putExtra("startStation", DzBusTestSupport.city("北京", "010"))
                .putExtra("endStation", DzBusTestSupport.city("天津", "022"))
                .putExtra("day", DzBusTestSupport.tomorrow()).putExtra("id", 1L);
        in.setClassName("com.prilenex.trip.android.client", QueryStationActivity.class.getName());
        QueryStationActivity a = Robolectric.buildActivity(QueryStationActivity.class, in).setup().get();
        RecyclerView rv = list(a, R.id.query_station_srv);
        waitUntil(() -> count(rv) == 1);
        // The stop sheet is opened by the screen itself once the lines load. Both the fragment and
        // its view must exist before its confirm button can be found.
        waitUntil(() -> {
            BaseFullBottomSheetDialogFragment f = fragment(a, BaseFullBottomSheetDialogFragment.class);
            return f != null && f.getView() != null;
        });
        fragment(a, BaseFullBottomSheetDialogFragment.class).getView().findViewById(R.id.dialog_query_station_bt).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QueryBusActivity.class.getName(), next.getComponent().getClassName());
        // Stops 1 and 4 are the same ends that run(...) and book(...) use.
        assertEquals(1L, next.getLongExtra("startId", 0));
        assertEquals(4L, next.getLongExtra("endId", 0));
    }

    /** The day's runs load with their time and price; a run with seats opens the confirm page. */
    @Test
    public void runsOfADayOpenTheConfirmPage() {
        DzBusTestSupport.login();
        Intent in = new Intent().putExtra("day", DzBusTestSupport.tomorrow()).putExtra("startId", 1L).putExtra("endId", 4L)
                .putExtra("startName", "北京南站").putExtra("endName", "于家堡").putExtra("startSequence", 1);
        in.setClassName("com.prilenex.trip.android.client", QueryBusActivity.class.getName());
        QueryBusActivity a = Robolectric.buildActivity(QueryBusActivity.class, in).setup().get();
        // The runs list lives in a fragment added after setup. Each poll fetches the fragment, its
        // view and the list again, because any of them may still be missing.
        waitUntil(() -> {
            QueryBusFragment f = fragment(a, QueryBusFragment.class);
            return f != null && f.getView() != null && count(((SwipeRecyclerView) f.getView().findViewById(R.id.swipe_recycler_view)).getRecyclerView()) > 0;
        });
        RecyclerView rv = ((SwipeRecyclerView) fragment(a, QueryBusFragment.class).getView().findViewById(R.id.swipe_recycler_view)).getRecyclerView();
        assertEquals("08:00", ((TextView) row(rv, 0).findViewById(R.id.query_bus_item_tv_time)).getText().toString());
        // The expected price uses the full-width sign ￥, unlike the ¥ on the confirm page in the
        // scan test; the compare is exact, character for character.
        assertEquals("￥45.00", ((TextView) row(rv, 0).findViewById(R.id.query_bus_item_tv_prise)).getText().toString());
        row(rv, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DZBusConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The confirm page receives the whole run bean, and its stop ids must match the query's 1
        // and 4.
        QueryLineListBean run = (QueryLineListBean) next.getSerializableExtra("queryLineListBean");
        assertEquals(1L, run.startId);
        assertEquals(4L, run.endId);
    }

    /** Confirm books the seat and reopens itself as the pay page. */
    @Test
    public void confirmBooksAndOpensThePayPage() {
        Accounts.Passenger p = DzBusTestSupport.login();
        // Without a type extra the screen starts as the confirm page, here for the morning run
        // built by run(...).
        Intent in = new Intent().putExtra("queryLineListBean", run(DzBusTestSupport.tomorrow()));
        in.setClassName("com.prilenex.trip.android.client", DZBusConfirmOrderActivity.class.getName());
        DZBusConfirmOrderActivity a = Robolectric.buildActivity(DZBusConfirmOrderActivity.class, in).setup().get();
        a.findViewById(R.id.btn_to_pay).performClick();
        waitUntil(() -> {
            // peek leaves the intent queued, so polling does not consume it. type 1 marks the pay
            // page that the screen reopens as.
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && next.getIntExtra("type", 0) == 1;
        });
        // Consumes the queued intent now that it is known to be the pay page.
        long orderId = shadowOf(a).getNextStartedActivity().getLongExtra("order_id", 0);
        // The booking is checked on the server's order record, not on screen.
        assertEquals("country", Orders.get(orderId).serviceType);
        assertEquals(p.id, Orders.get(orderId).passengerId);
    }

    /** The pay page shows the unpaid order; cancel goes to the bus cancel page. */
    @Test
    public void payPageShowsOrderAndCancels() throws Exception {
        Accounts.Passenger p = DzBusTestSupport.login();
        long id = DzBusTestSupport.book(p, DzBusTestSupport.morningRun(DzBusTestSupport.tomorrow()), 1, 4);
        // type 1 with an order id opens the screen directly as the pay page for that order.
        Intent in = new Intent().putExtra("type", 1).putExtra("order_id", id);
        in.setClassName("com.prilenex.trip.android.client", DZBusConfirmOrderActivity.class.getName());
        DZBusConfirmOrderActivity a = Robolectric.buildActivity(DZBusConfirmOrderActivity.class, in).setup().get();
        TextView start = a.findViewById(R.id.tv_start_city);
        // Waits for the order to load, shown by the start city text, before pressing cancel.
        waitUntil(() -> start.getText().length() > 0);
        a.findViewById(R.id.btn_cancel_order).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CancelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("country", next.getStringExtra("orderType"));
    }

    /** The timetable of a run lists its own line's stations at the run's times. */
    @Test
    public void timetableListsStations() {
        // Run ids of one day share the yyyyMMdd prefix and differ only in the last digit, so
        // adding 3 stays within tomorrow's runs.
        long airportMorningRun = DzBusTestSupport.morningRun(DzBusTestSupport.tomorrow()) + 3; // line 2's 08:00
        // This screen takes the run id as a String, unlike the long ids used elsewhere.
        Intent in = new Intent().putExtra("id", String.valueOf(airportMorningRun))
                .putExtra("start", "国贸").putExtra("end", "首都机场").putExtra("startId", 2L).putExtra("endId", 5L);
        in.setClassName("com.prilenex.trip.android.client", ALineDetailActivity.class.getName());
        // No login here; the backend is started directly, before the screen asks for the
        // timetable.
        server.Backend.startOnce();
        ALineDetailActivity a = Robolectric.buildActivity(ALineDetailActivity.class, in).setup().get();
        RecyclerView rv = list(a, R.id.swipe_recycler);
        // Two stations, so row 1 is the line's last stop with its arrival time.
        waitUntil(() -> count(rv) == 2);
        assertEquals("首都机场", ((TextView) row(rv, 1).findViewById(R.id.tv_address)).getText().toString());
        assertEquals("08:40", ((TextView) row(rv, 1).findViewById(R.id.tv_time)).getText().toString());
    }

    /** All lines with their like; liking one reloads it as liked. */
    @Test
    public void likingALineShowsItLiked() {
        DzBusTestSupport.login();
        AllLineActivity a = Robolectric.buildActivity(AllLineActivity.class).setup().get();
        RecyclerView rv = list(a, R.id.recy_airport_line);
        // Two lines load; tapping row 0 likes it and makes the list reload.
        waitUntil(() -> count(rv) == 2);
        row(rv, 0).performClick();
        waitUntil(() -> {
            // Reloading rebinds the rows, so the list is laid out again on every poll before its
            // first holder is read. The holder can be null until then.
            DzBusTestSupport.laidOut(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
            // The liked icon is recognised by the resource its drawable was created from, as the
            // shadow records it.
            return h != null && shadowOf(((android.widget.ImageView) h.itemView.findViewById(R.id.img_zan)).getDrawable())
                    .getCreatedFromResId() == R.mipmap.c_zan_full;
        });
    }

    private static ScanPojo scan(long onStationId, StationBean... stops) {
        ScanPojo s = new ScanPojo();
        s.driverName = "张师傅";
        s.onStationId = onStationId;
        s.onStationName = "北京南站";
        s.stationVos = new ArrayList<>(Arrays.asList(stops));
        s.scheduleVo = new ScanPojo.ScheduleVo();
        s.scheduleVo.id = DzBusTestSupport.morningRun(DzBusTestSupport.tomorrow());
        s.scheduleVo.lineId = 1;
        s.scheduleVo.seats = 5;
        s.scheduleVo.model = 1;
        s.lineVo = new ScanPojo.LineVo();
        s.lineVo.startStation = "北京南站";
        s.lineVo.endStation = "于家堡";
        return s;
    }

    /** A driver's scan answer offers the driver's next run at the last stop; the sheet's pick opens its confirm page. */
    @Test
    public void scanBuyPicksDestinationAndOpensConfirm() {
        DzBusTestSupport.login();
        // Asks the test backend for scan 1 through the app's own Retrofit service and blocks for
        // the first result, so the answer has the server's shape and times.
        ScanPojo scanned = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .buyTicketByScan(1).map(new ResponseFunc2<ScanPojo>()).toBlocking().first();
        // scheduleVo.time is in seconds and is compared with now in seconds, so the offered run
        // must lie in the future.
        assertTrue(scanned.scheduleVo.time > System.currentTimeMillis() / 1000);
        Intent in = new Intent().putExtra("data", scanned);
        in.setClassName("com.prilenex.trip.android.client", ScanBuyActivity.class.getName());
        ScanBuyActivity a = Robolectric.buildActivity(ScanBuyActivity.class, in).setup().get();
        // The end shown is the line's last stop.
        assertEquals("于家堡", ((TextView) a.findViewById(R.id.scan_buy_tv_end)).getText().toString());
        assertTrue(a.findViewById(R.id.scan_buy_tv_buy).isEnabled());
        a.findViewById(R.id.scan_buy_tv_buy).performClick();
        ShadowLooper.idleMainLooper();
        // The sheet is a fragment added by the buy click; the idle above lets it attach.
        ScanBuyBottomSheetDialogFragment sheet = fragment(a, ScanBuyBottomSheetDialogFragment.class);
        assertNotNull(sheet);
        sheet.getView().findViewById(R.id.dialog_scan_buy_bt).performClick();
        // The pick may start the confirm page asynchronously, so the test waits with peek and then
        // consumes the intent with getNext.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(a).getNextStartedActivity();
        QueryLineListBean b = (QueryLineListBean) confirm.getSerializableExtra("queryLineListBean");
        assertEquals(4L, b.endId);
        assertEquals(1L, b.startId);
        // The confirm page is built from the exact intent the sheet sent, so the sheet's extras
        // are checked through to the shown price.
        DZBusConfirmOrderActivity page = Robolectric.buildActivity(DZBusConfirmOrderActivity.class, confirm).setup().get();
        assertEquals("¥45.00", ((TextView) page.findViewById(R.id.tv_money)).getText().toString());
    }

    /** Scan-to-buy with only the boarding stop left shows the empty state instead of failing. */
    @Test
    public void scanBuyWithNoDestinationShowsEmpty() {
        // Only one stop is given, the boarding one (id 1, sequence 1), so no destination is left.
        // The screen is built from local data alone, without login.
        Intent in = new Intent().putExtra("data", scan(1, DzBusTestSupport.stop(1, "北京南站", 1)));
        in.setClassName("com.prilenex.trip.android.client", ScanBuyActivity.class.getName());
        ScanBuyActivity a = Robolectric.buildActivity(ScanBuyActivity.class, in).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.scan_buy_ll_empty).getVisibility());
    }

    /**
     * Serialises the server's order record as JSON, the form the tracking screen takes in its
     * busOrder extra.
     */
    private static String orderJson(long id) {
        return new Gson().toJson(Orders.get(id).toJson());
    }

    /** Tracking polls the order (times to ms), titles it, shows each seat, and a cancel push shows the notice. */
    @Test
    public void trackingShowsOrderAndCancelNotice() throws Exception {
        Accounts.Passenger p = DzBusTestSupport.login();
        long id = DzBusTestSupport.book(p, DzBusTestSupport.morningRun(DzBusTestSupport.tomorrow()), 1, 4);
        // The order is marked paid and given two tickets on the server record directly; the screen
        // learns the count only from a later poll.
        Orders.markPaid(Orders.get(id));
        Orders.get(id).ticketNumber = 2;
        // bookTime is in seconds and is multiplied by 1000 below for the expected year. A screen
        // that read seconds as milliseconds would show a year near the epoch and fail startsWith.
        long bookTimeS = Orders.get(id).bookTime;
        Intent in = new Intent().putExtra("busOrder", orderJson(id));
        in.setClassName("com.prilenex.trip.android.client", FlowActivity.class.getName());
        org.robolectric.android.controller.ActivityController<FlowActivity> c = Robolectric.buildActivity(FlowActivity.class, in).setup();
        FlowActivity a = c.get();
        // The running fragment is added only after the first poll answers.
        waitUntil(() -> fragment(a, RunningFragment.class) != null);
        assertEquals("行程未开始", ((TextView) a.findViewById(com.evterel.component.R.id.title)).getText().toString());
        String year = new java.text.SimpleDateFormat("yyyy年").format(new java.util.Date(bookTimeS * 1000));
        TextView when = fragment(a, RunningFragment.class).getView().findViewById(R.id.status_time);
        assertTrue(when.getText().toString().startsWith(year));
        TextView seats = fragment(a, RunningFragment.class).getView().findViewById(R.id.dzBusRunningFragmentTvSeats);
        // The seat count may change on a later poll, so this is a wait rather than a single
        // assert.
        waitUntil(() -> "座位:2".equals(seats.getText().toString()));
        // The server record is cancelled first. The push is then delivered straight to the
        // receiver with status 30 and type country, and the idle lets the notice show.
        Orders.driverAction(id, "cancel");
        com.evterel.component.push.MessageReceiver.getInstance().onOrderStatusChange(a, id, 30, "country");
        ShadowLooper.idleMainLooper();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Drives the screen through pause, stop and destroy so its lifecycle teardown runs inside
        // the test.
        c.pause().stop().destroy();
    }

    /** The panel's SOS sets the security centre up in the common order and opens it. */
    @Test
    public void panelSosOpensCallPolice() throws Exception {
        Accounts.Passenger p = DzBusTestSupport.login();
        long id = DzBusTestSupport.book(p, DzBusTestSupport.morningRun(DzBusTestSupport.tomorrow()), 1, 4);
        Orders.markPaid(Orders.get(id));
        // Moves the order one step on from paid. The SOS button is then waited for as visible
        // rather than assumed to be there.
        Orders.driverAction(id, "next");
        Intent in = new Intent().putExtra("busOrder", orderJson(id));
        in.setClassName("com.prilenex.trip.android.client", FlowActivity.class.getName());
        org.robolectric.android.controller.ActivityController<FlowActivity> c = Robolectric.buildActivity(FlowActivity.class, in).setup();
        FlowActivity a = c.get();
        waitUntil(() -> {
            RunningFragment f = fragment(a, RunningFragment.class);
            return f != null && f.getView() != null && f.getView().findViewById(R.id.call_police).getVisibility() == View.VISIBLE;
        });
        fragment(a, RunningFragment.class).getView().findViewById(R.id.call_police).performClick();
        // AppConfig is read after the click, because the click fills the security centre's key,
        // host and user id before opening it.
        assertEquals(CallPoliceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(com.evterel.component.AppConstants.SECURITY_APP_KEY, AppConfig.appKey);
        assertEquals(com.evterel.component.AppConstants.SECURITY_HOST, AppConfig.serverUrl);
        assertEquals(p.id, AppConfig.userId);
        c.pause().stop().destroy();
    }
}
