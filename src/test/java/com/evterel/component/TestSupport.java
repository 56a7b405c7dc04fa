/*
 * Waits on io-thread work by polling the main looper every 50 ms until a condition holds or a
 * timeout passes.
 */
package com.evterel.component;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Polling helper for work on io() threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Checks once more after the deadline and returns false instead of throwing.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }
}
