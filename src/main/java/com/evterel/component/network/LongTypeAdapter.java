/*
 * Gson adapter for Long fields that never throws on odd text: null, blank or unparsable values all
 * become 0.
 */
package com.evterel.component.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a long that may come as a number, a string, "" or null ("" and null give 0).
 */
public class LongTypeAdapter extends TypeAdapter<Long> {
    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return 0L;
        }
        // For a NUMBER token nextString returns its text, so numbers and quoted numbers take the
        // same path.
        String text = in.nextString();
        if (text == null || text.trim().isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            // Decimal text is truncated toward zero: "12.9" gives 12 and "-3.7" gives -3, while
            // "abc" falls through to 0.
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }
}
