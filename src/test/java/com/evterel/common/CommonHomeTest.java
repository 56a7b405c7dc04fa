/*
 * Starts each home screen the way the app does, with Backend running, and drives it through
 * Robolectric shadows. Most steps poll with CommonTestSupport.waitUntil, because server replies
 * arrive asynchronously. The helpers lay out RecyclerViews so rows exist and can be clicked, and
 * pick dialogs out of ShadowDialog's list. Tests that log in get an Accounts.Passenger, whose
 * fields show what the server saved. The MQTT test temporarily swaps System.out and registers a
 * MessageReceiver observer, and restores both in finally.
 */
package com.evterel.common;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evterel.common.activity.HomeMapActivity;
import com.evterel.common.activity.LoginActivity;
import com.evterel.common.activity.RegionSelectActivity;
import com.evterel.common.mvp.home.HomeActivity;
import com.evterel.common.widget.HomeDialog;
import com.evterel.common.widget.RewardDialog;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.RecordResource;
import com.evterel.component.push.MessageReceiver;
import com.evterel.component.push.MqttManager;
import com.evterel.component.push.OrderChangeObserver;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.widget.SwipeRecyclerView;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;
import server.Backend;
import server.Orders;

import static com.evterel.common.CommonTestSupport.click;
import static com.evterel.common.CommonTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screens, each started as Splash/IdentifyCode start them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonHomeTest {

    @After
    public void tearDown() {
        // Shared cleanup after each test, through CommonTestSupport.
        CommonTestSupport.closeAll();
    }

    @Before
    public void setUp() {
        // Every test starts screens that query the server, so it is started before each one.
        Backend.startOnce();
    }

    /**
     * A RecyclerView creates its child views only during layout. Measuring with 0, which is
     * MeasureSpec.UNSPECIFIED, and laying out at 1080×1920 makes getChildAt return rows. Without
     * it getChildAt(0) would be null.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Returns the first dialog ever shown that is of the given type and still showing, or null.
     * Dismissed ones are skipped.
     */
    private static Dialog showing(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }

    /**
     * Finds a showing dialog by a view it contains, for sheets whose class the test does not name.
     */
    private static Dialog withView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    /** The grid home lists the server's businesses; a tile needs a login first. */
    @Test
    public void gridHomeListsBusinessesAndAsksLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rv = ((SwipeRecyclerView) home.findViewById(R.id.business_recycler)).getRecyclerView();
        // The list fills from the server, so the test waits for at least six tiles before
        // clicking.
        waitUntil(() -> rv.getAdapter().getItemCount() >= 6);
        layout(rv).getChildAt(0).performClick();
        // No login was done in this test, so the first tile leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The tab home shows one tab per business of the server's list; back twice on the carpool tab leaves it. */
    @Test
    public void tabHomeShowsBusinessTabs() {
        HomeMapActivity home = Robolectric.buildActivity(HomeMapActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.home_map_tl);
        // Six tabs, one per business the server returns.
        waitUntil(() -> tabs.getTabCount() == 6);
        assertEquals("专车", tabs.getTabAt(0).getText().toString());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals is used because getText returns a CharSequence.
            if ("拼车".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // Lets the tab switch finish before the back presses.
        CommonTestSupport.idle();
        home.onBackPressed();
        home.onBackPressed();
        // Two back presses on that tab finish the activity.
        assertTrue(home.isFinishing());
    }

    /** Logged in, the drawer shows the passenger from the server; the title opens region select; back twice exits. */
    @Test
    public void homeShellDrawerTitleAndBack() {
        Accounts.Passenger p = CommonTestSupport.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = home.findViewById(R.id.drawerTvName);
        // The drawer name fills from a server call, so the test polls until it matches the
        // logged-in passenger.
        waitUntil(() -> p.name.equals(name.getText().toString()));
        home.findViewById(R.id.cus_toolbar).findViewById(R.id.title).performClick();
        assertEquals(RegionSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onBackPressed();
        // The first back press must leave the screen open; only the second finishes it.
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** The advert popup and the login reward come one after the other. */
    @Test
    public void homeDialogsQueue() {
        CommonTestSupport.login();
        RecordResource reward = new RecordResource();
        reward.id = 7;
        reward.activityType = 1;
        reward.resourcesName = "注册奖励券";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("recordResource", reward);
        // The reward travels as the serializable extra "recordResource", as the screen's caller
        // would pass it.
        Robolectric.buildActivity(HomeActivity.class, in).setup();
        waitUntil(() -> showing(HomeDialog.class) != null || showing(RewardDialog.class) != null);
        // Either dialog may come first. The test records which one appeared and dismisses it, then
        // requires the other to follow.
        boolean advertFirst = showing(HomeDialog.class) != null;
        (advertFirst ? showing(HomeDialog.class) : showing(RewardDialog.class)).dismiss();
        waitUntil(() -> showing(advertFirst ? RewardDialog.class : HomeDialog.class) != null);
    }

    /** Invite from the drawer: the share link comes from the server; after sharing the invite reward shows. */
    @Test
    public void inviteShareThenReward() {
        CommonTestSupport.login();
        // Storage permissions are granted beforehand, so sharing is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        click(c.get(), R.id.drawerTvInvite);
        waitUntil(() -> withView(R.id.lin_weixin) != null);
        Dialog sheet = withView(R.id.lin_weixin);
        // the link arrives from the server; until then the sheet refuses
        waitUntil(() -> {
            sheet.findViewById(R.id.lin_weixin).performClick();
            return !sheet.isShowing();
        });
        // Pausing and resuming the screen is the same lifecycle as going to the share target and
        // returning. The reward is expected only after that.
        c.pause().resume();
        waitUntil(() -> {
            Dialog d = showing(RewardDialog.class);
            return d != null && "分享奖励券".equals(((TextView) d.findViewById(R.id.dialog_tv_desc)).getText().toString());
        });
    }

    /** A passenger without sex is asked for name and sex before the private car; the answer is saved. */
    @Test
    public void sexPromptSavesAnswer() {
        Accounts.Passenger p = CommonTestSupport.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rv = ((SwipeRecyclerView) home.findViewById(R.id.business_recycler)).getRecyclerView();
        // Also waits for the locally stored passenger to be this login, so the tile click is
        // judged for the right account.
        waitUntil(() -> rv.getAdapter().getItemCount() >= 6 && EmUtil.getPassengerInfo().id == p.id);
        // The click is repeated until the sex dialog is the latest and showing. An early click
        // before the data settles may not open it.
        waitUntil(() -> {
            layout(rv).getChildAt(0).performClick(); // 专车
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.sex_bt) != null;
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.sex_et_name)).setText("王五");
        ((RadioButton) sheet.findViewById(R.id.sex_rb_male)).setChecked(true);
        sheet.findViewById(R.id.sex_bt).performClick();
        // Both the server's record and the local passenger info must show 1 after choosing male.
        waitUntil(() -> p.sex == 1 && EmUtil.getPassengerInfo().sex == 1);
        // The typed name is saved to the server's passenger too.
        assertEquals("王五", p.name);
    }

    /** Logged in, home fetches the MQTT settings once, connects, and an order push reaches the app. */
    @Test
    public void homeConnectsMqttOnceAndReceivesPushes() {
        Accounts.Passenger p = CommonTestSupport.login();
        List<String> serverLog = new CopyOnWriteArrayList<>();
        PrintStream out = System.out;
        // Server request paths printed to standard out are copied into serverLog. Only
        // println(String) is overridden, and the original stream still receives every line.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                serverLog.add(line);
                super.println(line);
            }
        });
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        // Records every status pushed to the app; driver locations are ignored.
        OrderChangeObserver observer = new OrderChangeObserver() {
            @Override
            public void onDriverLocChange(long orderId, double latitude, double longitude, float bearing, String serviceType) {
            }

            @Override
            public void onOrderStatusChange(long orderId, int status, String serviceType) {
                statuses.add(status);
            }
        };
        MessageReceiver.getInstance().addObserver(observer);
        try {
            ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
            waitUntil(() -> MqttManager.getInstance().isConnected());
            // The MQTT client id is built from the logged-in passenger's id.
            assertEquals("passenger-" + p.id, AppConstants.MQTT_CLIENT_ID);
            long settled = System.currentTimeMillis() + 4000;
            // A clock-only condition turns waitUntil into a 4 s pause between connecting and
            // creating the order.
            waitUntil(() -> System.currentTimeMillis() > settled);
            Orders.driverAction(Orders.create("special", p, null).id, "dispatch");
            // After dispatch the order's status change must arrive as 5 through the push channel.
            waitUntil(() -> statuses.contains(5));
            // Exactly one config request across setup, the pause and the push.
            assertEquals(1, serverLog.stream().filter(l -> l.contains("/api/v1/system/mqtt/config")).count());
            c.pause().stop().destroy();
            // Destroying the screen must close the MQTT connection.
            assertTrue(!MqttManager.getInstance().isConnected());
        } finally {
            // Restored even when an assertion fails, so later tests keep the normal System.out and
            // are not observed.
            MessageReceiver.getInstance().deleteObserver(observer);
            System.setOut(out);
        }
    }
}
