/*
 * Sends a form POST through CompanyIdInterceptor, EncryptInterceptor, CommonInterceptor and
 * DecryptInterceptor to a JDK HttpServer on a loopback port. The server records the raw body and
 * the token and appKey headers, and answers with an envelope encrypted by EncApi. Each test can
 * therefore check both directions: the fields arrive encrypted with the expected headers, and the
 * reply reaches the caller as plain JSON. A type header of rsa switches the request to RSA and
 * adds companyId.
 */
package com.evterel.component.network;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.EncApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The interceptor chain of RetrofitClient against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpPipelineTest {
    private HttpServer httpServer;
    /**
     * The server's handler thread writes this map and the test thread reads it after execute
     * returns. The handler therefore writes inside a synchronized block.
     */
    private final Map<String, String> seen = new HashMap<>();
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. post reads the actual port back from
        // getAddress.
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
            }
            // Each request overwrites the previous values. Every test makes one call, so the
            // values always belong to that call.
            synchronized (seen) {
                seen.put("body", body.toString("UTF-8"));
                seen.put("token", ex.getRequestHeaders().getFirst("token"));
                seen.put("appKey", ex.getRequestHeaders().getFirst("appKey"));
            }
            byte[] reply;
            try {
                // A reply that is not shaped {...}: the app decrypts it.
                reply = EncApi.getInstance().en("{\"code\":1,\"message\":\"ok\",\"data\":\"done\"}").getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The exact byte length is sent, so the client reads a fixed-length body.
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply);
            }
        });
        httpServer.start();
        // Same interceptors, same order, as RetrofitClient.
        client = new OkHttpClient.Builder()
                .addInterceptor(new CompanyIdInterceptor())
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(new DecryptInterceptor())
                .build();
        // commit writes synchronously, so the first request already sees token "tok-1" and company
        // id 7.
        XApp.getEditor().putString("sp_token", "tok-1")
                .putString("SP_COMPANY_INFO", "{\"id\":7}").commit();
    }

    @After
    public void tearDown() {
        httpServer.stop(0);
    }

    private String post(boolean rsa) throws Exception {
        Request.Builder b = new Request.Builder()
                .url("http://127.0.0.1:" + httpServer.getAddress().getPort() + "/api/x")
                .post(new FormBody.Builder().add("name", "张三 1号").build());
        // Without this header the request takes the default path, which aesRoundTripWithHeaders
        // checks.
        if (rsa) b.header("type", "rsa");
        try (Response response = client.newCall(b.build()).execute()) {
            return response.body().string();
        }
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            // The limit of 2 keeps any "=" that follows the first one inside the value.
            String[] kv = pair.split("=", 2);
            // OkHttp form-encodes the value the interceptor has URL-encoded already.
            out.put(kv[0], URLDecoder.decode(URLDecoder.decode(kv[1], "UTF-8"), "UTF-8"));
        }
        return out;
    }

    @Test
    public void aesRoundTripWithHeaders() throws Exception {
        String reply = post(false);
        assertEquals("{\"code\":1,\"message\":\"ok\",\"data\":\"done\"}", reply);
        Map<String, String> form = form(seen.get("body"));
        // The server sees only ciphertext. Decrypting the name field with EncApi restores the
        // original text, including the space and the non-ASCII characters.
        assertEquals("张三 1号", EncApi.getInstance().dec(form.get("name")));
        assertEquals("tok-1", seen.get("token"));
        assertEquals(AppConstants.APP_KEY, seen.get("appKey"));
        // companyId only goes with rsa requests
        assertTrue(!form.containsKey("companyId"));
    }

    @Test
    public void rsaRequestCarriesCompanyId() throws Exception {
        post(true);
        Map<String, String> form = form(seen.get("body"));
        // On the rsa path every field, including the added companyId, is RSA-encrypted. companyId
        // decrypts to "7", the id stored in SP_COMPANY_INFO.
        assertEquals("张三 1号", server.Crypto.rsaDecrypt(form.get("name")));
        assertEquals("7", server.Crypto.rsaDecrypt(form.get("companyId")));
    }
}
