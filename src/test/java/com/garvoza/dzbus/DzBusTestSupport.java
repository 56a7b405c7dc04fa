/*
 * Holds the helpers the custom-bus tests share: tomorrow's date and the run id derived from it,
 * small station and stop beans, a booking made on the server, and RecyclerView access. Run ids
 * follow a per-day scheme, so tomorrow() feeds morningRun() and book() to get a run that is still
 * ahead. The RecyclerView helpers force a measure and layout first, because a RecyclerView binds
 * no rows until it has been laid out.
 */
package com.garvoza.dzbus;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterel.common.CommonTestSupport;
import com.evterel.common.StationBean;
import com.evterel.common.entity.Station;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Scanner;

import server.Accounts;

/** Shared steps of the custom-bus tests. */
public final class DzBusTestSupport extends CommonTestSupport {

    private DzBusTestSupport() {
    }

    public static String tomorrow() {
        // Uses the ISO form yyyy-MM-dd, which the tests pass as the day extra and hand to
        // morningRun.
        return LocalDate.now().plusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /** The server's first run of a day on line 1: yyyyMMdd * 10 + 0 (08:00). */
    public static long morningRun(String day) {
        // Removing the hyphens leaves the digits yyyyMMdd, and multiplying by 10 frees the last
        // digit for the run's index within the day. Any other format throws NumberFormatException.
        return Long.parseLong(day.replace("-", "")) * 10;
    }

    public static Station city(String name, String cityCode) {
        Station s = new Station();
        s.stationName = name;
        s.cityCode = cityCode;
        return s;
    }

    public static StationBean stop(long id, String name, int sequence) {
        StationBean b = new StationBean();
        b.id = id;
        b.name = name;
        b.sequence = sequence;
        return b;
    }

    /** Books a custom-bus seat on the server as the app's confirm page does; answers the order id. */
    public static long book(Accounts.Passenger p, long scheduleId, long startId, long endId) throws Exception {
        // Values go in plain text here, with serviceType custom and one ticket; the phone is not
        // URL-encoded.
        String body = "startId=" + startId + "&endId=" + endId + "&scheduleId=" + scheduleId
                + "&ticketNumber=1&passengerPhone=" + p.phone + "&serviceType=custom&channelAlias=passenger";
        // Posts to the app's BASE_URL, so the test backend must be answering there.
        HttpURLConnection c = (HttpURLConnection) new URL(com.evterel.component.AppConstants.BASE_URL + "api/v1/country/order/create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", p.token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body in one piece. An error status makes
        // getInputStream throw instead of returning.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String json = s.next();
            // The new order's id is the data field of the JSON answer.
            return new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("data").getAsLong();
        }
    }

    /** Lays a list out so its rows exist as views. */
    public static RecyclerView laidOut(RecyclerView rv) {
        // Fixed 1080 by 1920 EXACTLY specs give the list a full-screen size, so every row that
        // fits gets bound. The idle afterwards runs what layout posted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return rv;
    }

    public static View row(RecyclerView rv, int position) {
        laidOut(rv);
        // Only rows placed by the layout above have a holder. A position past the end, or below
        // the 1920-pixel height, gives null and fails the test.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no row " + position);
        }
        return h.itemView;
    }

    public static int count(RecyclerView rv) {
        // Answers zero until an adapter is set, so waitUntil(count(rv) == n) can poll before the
        // screen attaches one.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }
}
