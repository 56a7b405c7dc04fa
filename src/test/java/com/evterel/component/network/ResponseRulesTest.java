/*
 * Plain JUnit tests, without Robolectric. They check that ResponseFunc turns a result envelope
 * into its data or an ApiException, and that LongTypeAdapter reads loose JSON into long fields.
 */
package com.evterel.component.network;

import com.evterel.component.result.EmResult2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Envelope and JSON rules of the network layer. */
public class ResponseRulesTest {

    @Test
    public void errorCodeBecomesApiException() {
        EmResult2<String> result = new EmResult2<>();
        result.setCode(ErrorCode.ORDER_IS_NULL_ERR.getCode());
        result.setMessage("订单不存在");
        try {
            // With no argument, ResponseFunc treats ORDER_IS_NULL_ERR as an error and throws an
            // ApiException carrying the envelope's code and message.
            new ResponseFunc<String>().call(result);
            fail();
        } catch (ApiException e) {
            assertEquals(ErrorCode.ORDER_IS_NULL_ERR.getCode(), e.getCode());
            assertEquals("订单不存在", e.getMessage());
        }
        // the broker API succeeds with code 0
        result.setCode(0);
        result.setData("x");
        // The int argument sets which code counts as success. With 0, the same envelope now yields
        // its data.
        assertEquals("x", new ResponseFunc<String>(0).call(result));
    }

    @Test
    public void longAdapterToleratesBlankAndText() {
        Gson gson = new GsonBuilder().registerTypeAdapter(long.class, new LongTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter()).create();
        // Expected mapping: "" becomes 0, null becomes 0 for the boxed field, "12" becomes 12, and
        // 34 stays 34. Both long and Long are registered because Gson looks adapters up by exact
        // type.
        Holder h = gson.fromJson("{\"a\":\"\",\"b\":null,\"c\":\"12\",\"d\":34}", Holder.class);
        assertEquals(0L, h.a);
        assertEquals(Long.valueOf(0L), h.b);
        assertEquals(12L, h.c);
        assertEquals(34L, h.d);
    }

    static class Holder {
        long a;
        Long b;
        long c;
        long d;
    }
}
