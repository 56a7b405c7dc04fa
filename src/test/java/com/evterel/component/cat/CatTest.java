/*
 * Creates a Cat on the app context and expects check() to pass. It then feeds its observer an OPEN
 * event on "mem" and expects check() to fail afterwards.
 */
package com.evterel.component.cat;

import android.os.FileObserver;

import com.evterel.component.app.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app passes untouched; a read of its memory fails the check. */
@RunWith(RobolectricTestRunner.class)
public class CatTest {

    @Test
    public void dumpFailsCheck() {
        Cat cat = new Cat(XApp.getInstance());
        assertTrue(cat.check());
        cat.observer.onEvent(FileObserver.OPEN, "mem");
        assertFalse(cat.check());
    }
}
