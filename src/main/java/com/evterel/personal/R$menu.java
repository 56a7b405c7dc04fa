/*
 * Defines two consecutive int constants, 2131492864 and 2131492865, in a non-instantiable class.
 */
package com.evterel.personal;

public final class R$menu {
    public static final int name = 2131492864;
    public static final int ucrop_menu_activity = 2131492865;

    private R$menu() {
    }
}
