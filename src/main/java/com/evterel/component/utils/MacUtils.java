/*
 * Finds the interface named wlan0 and formats its hardware address as colon-separated upper-case
 * hex pairs. An example result is "AA:BB:CC:01:02:03". If there is no such interface, the address
 * is null or any exception occurs, the method returns "".
 */
package com.evterel.component.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * MAC address of the Wi-Fi interface ("" when unknown).
 */
public class MacUtils {
    public static String getMobileMAC(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A null address returns at once, without looking at any later interface.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Formatter treats a negative Byte as unsigned, so the byte -85 prints as AB,
                    // not as a sign-extended value.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.e("MacUtils", String.valueOf(e.getMessage()));
        }
        return "";
    }
}
