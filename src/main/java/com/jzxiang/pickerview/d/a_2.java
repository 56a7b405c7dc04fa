/*
 * Static helpers: one hides any number of views, and the other checks whether a b_2 value matches
 * a given prefix of its fields.
 */
package com.jzxiang.pickerview.d;

import android.view.View;

import com.jzxiang.pickerview.c.b_2;

public class a_2 {

    /**
     * Sets each view to GONE, in order; a null array element throws partway through.
     */
    public static void a(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * Compares fields a, b, c and d against the targets in that order, only as many as were
     * passed; for example, targets (3, 7) check a == 3 and b == 7. Zero targets, or more than
     * four, return false.
     */
    public static boolean a(b_2 dateTime, int... target) {
        switch (target.length) {
            case 1:
                return dateTime.a == target[0];
            case 2:
                return dateTime.a == target[0] && dateTime.b == target[1];
            case 3:
                return dateTime.a == target[0] && dateTime.b == target[1] && dateTime.c == target[2];
            case 4:
                return dateTime.a == target[0] && dateTime.b == target[1] && dateTime.c == target[2]
                        && dateTime.d == target[3];
            default:
                return false;

        }
    }

}
