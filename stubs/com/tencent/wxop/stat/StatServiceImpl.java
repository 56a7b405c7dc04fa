// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.StatServiceImpl: here only the common
// key-values that every key-value custom event of an id carries.
package com.tencent.wxop.stat;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StatServiceImpl {
    private static final Map<String, Properties> commonKeyValues = new HashMap<>();

    private StatServiceImpl() {
    }

    public static synchronized void setCommonKeyValueForKVEvent(String eventId, Properties properties) {
        if (properties == null) {
            commonKeyValues.remove(eventId);
        } else {
            Properties copy = new Properties();
            copy.putAll(properties);
            commonKeyValues.put(eventId, copy);
        }
    }

    /** A copy of the common key-values of the event id, or null when it has none. */
    public static synchronized Properties getCommonKeyValueForKVEvent(String eventId) {
        Properties props = commonKeyValues.get(eventId);
        if (props == null) {
            return null;
        }
        Properties copy = new Properties();
        copy.putAll(props);
        return copy;
    }
}
