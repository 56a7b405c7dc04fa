/*
 * Stores a last location with a city and an adCode, then calls requestCityCount. Waits up to 10 s
 * for the request log on System.out to show the city count path, adcode=510104 and the city name.
 */
package com.evterel.component.utils;

import com.evterel.component.TestSupport;
import com.evterel.component.app.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** The city count report reaches the server with the last location's city. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    @Test
    public void cityCountIsReported() throws Exception {
        server.Backend.startOnce();
        XApp.getEditor().putString("lastLoc",
                "{\"latitude\":30.6,\"longitude\":104.1,\"cityCode\":\"028\",\"city\":\"成都市\",\"adCode\":\"510104\",\"district\":\"锦江区\"}").commit();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is replaced with a UTF-8 capture stream so the non-ASCII city name can be
        // matched. Autoflush makes each printed line visible at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            RequestUtil.requestCityCount();
            assertTrue(TestSupport.waitFor(() -> {
                String log = new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                return log.contains("api/v1/resources/city/count") && log.contains("adcode=510104")
                        && log.contains("city=成都市");
            }, 10000));
        } finally {
            // Restored in finally, so a failed wait still returns later output to the console.
            System.setOut(old);
        }
    }
}
