/*
 * Checks the round trip of a c_2 record: c_2.e parses a JSON object with the keys ui, mc, mid and
 * ts, a() gives back the mid, and toString writes JSON that c_2.e reads back into the same four
 * values.
 */
package com.tencent.a.a.a.a;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The MID record c_2 reads and writes {ui, mc, mid, ts}. */
public class MidRecordTest {

    @Test
    public void recordReadsWhatItWrites() throws Exception {
        c_2 record = c_2.e("{\"ui\":\"u-1\",\"mc\":\"02:00:00:00:00:00\",\"mid\":\"m-42\",\"ts\":1700000000}");
        assertEquals("m-42", record.a());

        c_2 again = c_2.e(record.toString());
        JSONObject json = new JSONObject(again.toString());
        assertEquals("u-1", json.getString("ui"));
        assertEquals("02:00:00:00:00:00", json.getString("mc"));
        assertEquals("m-42", json.getString("mid"));
        assertEquals(1700000000L, json.getLong("ts"));
    }

    @Test
    public void blankOrPartialInputKeepsTheDefaults() throws Exception {
        // Text of spaces alone still parses instead of failing, and a() keeps its default "0".
        assertEquals("0", c_2.e("  ").a());

        // mid given as JSON null counts as unset, and mc and ts are absent, so the written JSON
        // leaves out mc and keeps ts at 0.
        c_2 partial = c_2.e("{\"ui\":\"u-1\",\"mid\":null}");
        assertEquals("0", partial.a());
        JSONObject json = new JSONObject(partial.toString());
        assertFalse("unset mac is left out", json.has("mc"));
        assertEquals(0L, json.getLong("ts"));
    }
}
