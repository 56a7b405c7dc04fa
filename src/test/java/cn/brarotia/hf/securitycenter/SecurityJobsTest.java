/*
 * Exercises the security-centre module under Robolectric: trip sharing, the hour picker, form
 * encryption, error handling, the MVP base, two widgets and the call-police flow. The config
 * constructor and the dialogs read shared values, so tests that show a dialog first build a
 * SecurityCenterConfig. A CallPoliceActivity serves only as the host context. Tests that need the
 * server call Backend.startOnce and then poll with waitUntil, because replies arrive off the main
 * thread. Results that lambdas or listeners produce are carried out through AtomicReference.
 */
package cn.brarotia.hf.securitycenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brarotia.hf.securitycenter.activity.CallPoliceActivity;
import cn.brarotia.hf.securitycenter.dialog.SecurityCenterConfig;
import cn.brarotia.hf.securitycenter.dialog.SecurityCenterDialog;
import cn.brarotia.hf.securitycenter.dialog.ShareDialog;
import cn.brarotia.hf.securitycenter.dialog.TimeDialog;
import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;
import cn.brarotia.hf.securitycenter.network.ApiException;
import cn.brarotia.hf.securitycenter.network.EncryptInterceptor;
import cn.brarotia.hf.securitycenter.network.HaveErrSubscriberListener;
import cn.brarotia.hf.securitycenter.network.ProgressSubscriber;
import cn.brarotia.hf.securitycenter.rxmvp.BaseModel;
import cn.brarotia.hf.securitycenter.rxmvp.BasePresenter;
import cn.brarotia.hf.securitycenter.rxmvp.BaseView;
import cn.brarotia.hf.securitycenter.rxmvp.MVPActivity;
import cn.brarotia.hf.securitycenter.util.CipherUtil;
import cn.brarotia.hf.securitycenter.widget.CusToolbar;
import cn.brarotia.hf.securitycenter.widget.LoadingButton;
import cn.brarotia.hf.securitycenter.widget.wheelview.WheelView;

import com.evterel.component.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import server.Backend;
import server.BusApi;

import static com.evterel.common.CommonTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    /**
     * Runs after every test and hands cleanup to CommonTestSupport.closeAll, the same helper the
     * other Robolectric suites use.
     */
    @After
    public void tearDown() {
        com.evterel.common.CommonTestSupport.closeAll();
    }

    /**
     * orderNo is what the tests look for later: the share link must contain orderNo=SEC1, and the
     * police record is found by SEC7. orderId 77 matches the id passed to SecurityCenterDialog.
     */
    private static SecOrderInfo trip(String orderNo) {
        SecOrderInfo info = new SecOrderInfo();
        info.orderId = 77;
        info.orderNo = orderNo;
        info.driverName = "张师傅";
        info.vehicleNo = "京A12345";
        return info;
    }

    /**
     * A plain helper, not a JUnit fixture, so it runs only when a test calls it. The new object is
     * discarded, and the later dialogs take only the activity, so the tests rely on construction
     * alone to make these values current. A null trip gives order id 0; otherwise the long orderId
     * is cast to int.
     */
    private static void setUp(SecOrderInfo info, long userId) {
        new SecurityCenterConfig(null, userId, AppConstants.SECURITY_APP_KEY, "aaaaaaaaaaaaaaaa", null,
                info == null ? 0 : (int) info.orderId, info, "13800000000", "北京南站", 39.86, 116.37,
                AppConstants.SECURITY_HOST, AppConstants.SECURITY_WEB_HOST, "乘客", AppConstants.SECURITY_APP_ID,
                AppConstants.SECURITY_APP_SECRET);
    }

    /**
     * setup() takes the activity through create, start and resume, so it can host dialogs and
     * start other activities.
     */
    private static CallPoliceActivity host() {
        return Robolectric.buildActivity(CallPoliceActivity.class).setup().get();
    }

    /** Share my trip loads the link and hands it to the SMS app. */
    @Test
    public void shareTripBySms() {
        // The share link comes from the server, so it must be running before the dialog asks for
        // it.
        Backend.startOnce();
        setUp(trip("SEC1"), 5);
        CallPoliceActivity a = host();
        new ShareDialog(a).show2();
        Dialog d = ShadowDialog.getLatestDialog();
        // The click is repeated on every poll because the SMS intent is started only once the link
        // has arrived. peekNextStartedActivity leaves the intent queued for the read below.
        waitUntil(() -> {
            d.findViewById(R.id.lin_duanxin).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity removes the intent it returns from the shadow's queue.
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains(AppConstants.SECURITY_WEB_HOST + "article/trip?orderNo=SEC1"));
    }

    /** With no passenger the share sheet offers calling a car instead. */
    @Test
    public void shareWithoutPassengerOffersACar() {
        // The backend is not started here; the test only checks which panel the sheet makes
        // visible for a config with no trip.
        setUp(null, 0);
        new ShareDialog(host()).show2();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.lin_no_content).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.lin_have_content).getVisibility());
    }

    /** The hour picker answers "start-end", the end one hour after the same position. */
    @Test
    public void hourRangePicker() {
        AtomicReference<String> picked = new AtomicReference<>();
        // picked::set stores the listener's string, so the assertion can read it after the click.
        new TimeDialog(host()).setOnSelectListener(picked::set).show();
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.start)).setCurrentItem(8);
        ((WheelView) d.findViewById(R.id.end)).setCurrentItem(17);
        d.findViewById(R.id.tv_sure).performClick();
        // Wheel position 8 gives 08:00 as the start, and position 17 gives 17 + 1 = 18 → 18:00 as
        // the end.
        assertEquals("08:00-18:00", picked.get());
    }

    /** Form values leave encrypted with the configured key (AES, Base64, URL-encoded). */
    @Test
    public void formValuesAreEncrypted() throws Exception {
        // These static settings switch EncryptInterceptor on and give it the key that decrypt uses
        // below.
        AppConfig.encryptEnabled = true;
        AppConfig.encryptKey = AppConstants.ENC_KEY;
        AtomicReference<Request> sent = new AtomicReference<>();
        // Interceptors run in the order added: EncryptInterceptor rewrites the body first. The
        // second interceptor then records the rewritten request and returns a canned 200 without
        // calling proceed, so port 1 is never contacted.
        OkHttpClient c = new OkHttpClient.Builder().addInterceptor(new EncryptInterceptor()).addInterceptor(chain -> {
            sent.set(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "{}")).build();
        }).build();
        // The value holds '=' and a space, so the round trip also has to survive URL encoding.
        c.newCall(new Request.Builder().url("http://127.0.0.1:1/x").post(new FormBody.Builder().add("a", "x=1 y").build()).build()).execute();
        FormBody body = (FormBody) sent.get().body();
        assertNotEquals("x=1 y", body.value(0));
        // encodedValue is URL-decoded and then decrypted with the same key. Getting back "x=1 y"
        // shows both steps were applied in that order.
        assertEquals("x=1 y", CipherUtil.decrypt(URLDecoder.decode(body.encodedValue(0), "utf-8"), AppConstants.ENC_KEY));
    }

    /** A failed call toasts its message and hands its code to the listener. */
    @Test
    public void apiErrorReachesListenerAndToast() {
        AtomicReference<Integer> code = new AtomicReference<>();
        // Observable.error fails on subscribe with code 2003 and its message, which go to the
        // subscriber's error path.
        Observable.<String>error(new ApiException(2003, "订单不存在")).subscribe(new ProgressSubscriber<>(host(), false, false,
                new HaveErrSubscriberListener<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(int c) {
                        code.set(c);
                    }
                }));
        // Runs whatever was posted to the main looper, so the listener call and the toast have
        // happened before the assertions.
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(2003), code.get());
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An empty model that only satisfies BaseModel, so MVPActivity can create one from its type
     * argument.
     */
    public static class TestModel implements BaseModel {
    }

    /**
     * Exposes the presenter's protected view field to the test.
     */
    public static class TestPresenter extends BasePresenter<TestModel, TestActivity> {
        BaseView view() {
            return view;
        }
    }

    /**
     * Declares its presenter and model only through type arguments, which is what the MVP base
     * must resolve.
     */
    public static class TestActivity extends MVPActivity<TestPresenter, TestModel> implements BaseView {
        TestPresenter presenter() {
            return presenter;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // A theme has to be in place before any view is inflated, so it is set ahead of
            // super.onCreate.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /** The MVP base makes presenter and model from its type arguments and attaches them. */
    @Test
    public void mvpBaseAttachesPresenter() {
        // create() alone runs only onCreate, enough for the base to build and attach the
        // presenter.
        TestActivity a = Robolectric.buildActivity(TestActivity.class).create().get();
        assertNotNull(a.presenter());
        // The presenter's view must be this same activity instance.
        assertEquals(a, a.presenter().view());
    }

    /** The loading button spins without text and gets it back; the toolbar's right text hides the icon. */
    @Test
    public void widgets() {
        CallPoliceActivity a = host();
        LoadingButton b = new LoadingButton(a);
        b.setText("提交");
        // Status 1 clears the label and status 2 restores it. The text set before the spin is kept
        // across both changes.
        b.setStatus(1);
        assertEquals("", b.getText().toString());
        b.setStatus(2);
        assertEquals("提交", b.getText().toString());
        // setRightText returns the toolbar itself, so the calls can be chained.
        CusToolbar t = new CusToolbar(a).setRightText("完成", v -> { });
        assertEquals(View.GONE, t.findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.right_text).getVisibility());
    }

    /**
     * Security centre sheet: call police opens the SOS screen; its call dials 110 and
     * records the call through the encrypted client, with no token, the values arriving decrypted.
     */
    @Test
    public void securityCentreCallsPolice() {
        Backend.startOnce();
        CallPoliceActivity a = host();
        // User id 11 and order id 77 given here are the values the police record must later carry.
        new SecurityCenterDialog(a, 11, AppConstants.SECURITY_APP_KEY, "aaaaaaaaaaaaaaaa", null, 77, trip("SEC7"),
                "13800000000", "国贸 东口", 39.9, 116.4, AppConstants.SECURITY_HOST, AppConstants.SECURITY_WEB_HOST, "乘客",
                AppConstants.SECURITY_APP_ID, AppConstants.SECURITY_APP_SECRET).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.sec_police).performClick();
        // The sheet's button starts another CallPoliceActivity. It is built from that intent so it
        // receives the dialog's extras.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CallPoliceActivity.class.getName(), next.getComponent().getClassName());
        CallPoliceActivity sos = Robolectric.buildActivity(CallPoliceActivity.class, next).setup().get();
        sos.findViewById(R.id.call_police_call).performClick();
        Intent dial = shadowOf(sos).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialler, so the test needs no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        AtomicReference<Map<String, Object>> rec = new AtomicReference<>();
        // Police calls reach the server asynchronously and pile up in the shared
        // BusApi.POLICE_CALLS list. The record is therefore picked by this trip's order number,
        // polling until it appears.
        waitUntil(() -> {
            for (Map<String, Object> m : BusApi.POLICE_CALLS) {
                if ("SEC7".equals(m.get("orderNo"))) {
                    rec.set(m);
                }
            }
            return rec.get() != null;
        });
        assertEquals("国贸 东口", rec.get().get("address"));
        // 11L, not 11: the record map must hold the user id as a Long for the Object comparison to
        // pass.
        assertEquals(11L, rec.get().get("userId"));
    }
}
