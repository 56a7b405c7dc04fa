/*
 * Exercises l1 with a Robolectric context. a() permits when no time is stored under the key or the
 * stored time is older than the interval, a(true) stores a time that blocks further logging, and
 * a(false) leaves the stored time alone. i.a writes a stored time directly, so the second test can
 * place it in the past.
 */
package com.welbelio;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** L1 permits logging once the interval has passed since the stored time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntervalRuleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void successfulLogStartsTheWaitAndFailedLogDoesNot() {
        // Interval of 60 000 ms under the key "last_log"; the last argument is null in every use
        // here.
        l1 rule = new l1(context, 60_000, "last_log", null);
        assertTrue("nothing stored yet", rule.a());

        rule.a(false);
        assertTrue("a failed log does not restart the wait", rule.a());

        rule.a(true);
        assertFalse(rule.a());
        assertFalse("the time is kept across instances", new l1(context, 60_000, "last_log", null).b());
    }

    @Test
    public void storedTimeOlderThanTheIntervalPermits() {
        // Stores a time 120 000 ms in the past as a decimal string. That is more than the 60 000
        // ms interval, so a() permits, but less than 300 000 ms, so the second rule refuses.
        i.a(context, "old_log", String.valueOf(System.currentTimeMillis() - 120_000));
        assertTrue(new l1(context, 60_000, "old_log", null).a());
        assertFalse(new l1(context, 300_000, "old_log", null).a());
    }
}
