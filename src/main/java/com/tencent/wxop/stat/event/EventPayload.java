/*
 * Holds a custom event's id together with either a JSON array of strings or a JSON object of
 * properties. Equality and hashing both compare the toString form, so two payloads match exactly
 * when their id and serialized contents print the same.
 */
package com.tencent.wxop.stat.event;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Properties;

public class EventPayload {
    /**
     * 事件ID
     */
    public String key;
    /**
     * 保存Json的数组
     */
    public JSONArray jsonArray;

    /**
     * 保存Json数据
     */
    public JSONObject jsonObject = null;

    public EventPayload() {
    }

    public EventPayload(String key, String[] arrays, Properties props) {
        this.key = key;
        // Properties take precedence over the array, and when both are null an empty object is
        // created. This constructor therefore leaves exactly one of jsonArray and jsonObject set.
        if (props != null) {
            this.jsonObject = new JSONObject(props);
        } else if (arrays != null) {
            this.jsonArray = new JSONArray();
            for (String value : arrays) {
                this.jsonArray.put((Object) value);
            }
        } else {
            this.jsonObject = new JSONObject();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof EventPayload) {
            EventPayload entry = (EventPayload) o;
            return this.toString().equals(entry.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Key "e1" with array ["a"] prints as e1,["a"]. A null key prints as "null," because
        // StringBuilder appends "null" for a null String.
        StringBuilder sb = new StringBuilder(32);
        sb.append(key);
        sb.append(",");
        if (jsonArray != null) {
            sb.append(jsonArray.toString());
        }
        if (jsonObject != null) {
            sb.append(jsonObject.toString());
        }
        return sb.toString();
    }

}
