/*
 * Holds a single int constant, 2131492865, in a final class that cannot be instantiated.
 */
package com.evterel.component;

public final class R$menu {
    public static final int ucrop_menu_activity = 2131492865;

    private R$menu() {
    }
}
