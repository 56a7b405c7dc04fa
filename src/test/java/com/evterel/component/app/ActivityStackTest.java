/*
 * Checks that screens built on RxBaseActivity register with the ActivityStack singleton in
 * creation order. This lets finishActivitiesBetween, finishActivitiesOf and finishAll pick screens
 * by class.
 */
package com.evterel.component.app;

import android.os.Bundle;

import com.evterel.component.base.RxBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RxBaseActivity keeps ActivityStack, which closes the screens between two. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    /**
     * A minimal concrete RxBaseActivity: an empty init, a platform list-item layout and swipe
     * turned off. The four subclasses differ only by class, which is what the stack matches on.
     */
    public static class Screen extends RxBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme has to be set before super.onCreate, because AppCompat
            // activities throw at creation without one.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
        }

        @Override
        public boolean isEnableSwipe() {
            return false;
        }
    }

    public static class A extends Screen {
    }

    public static class B extends Screen {
    }

    public static class C extends Screen {
    }

    public static class D extends Screen {
    }

    @Test
    public void finishesScreensBetween() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        B b = Robolectric.buildActivity(B.class).setup().get();
        ActivityController<C> cc = Robolectric.buildActivity(C.class).setup();
        D d = Robolectric.buildActivity(D.class).setup().get();

        // With creation order A, B, C, D, the call closes B and C, which lie between d and A, and
        // leaves both ends open.
        ActivityStack.getInstance().finishActivitiesBetween(d, A.class);
        assertFalse(a.isFinishing());
        assertTrue(b.isFinishing());
        assertTrue(cc.get().isFinishing());
        assertFalse(d.isFinishing());

        // finishActivitiesOf closes by class, here only D. finishAll then closes what remains,
        // including A.
        ActivityStack.getInstance().finishActivitiesOf(D.class);
        assertTrue(d.isFinishing());
        ActivityStack.getInstance().finishAll();
        assertTrue(a.isFinishing());
    }
}
