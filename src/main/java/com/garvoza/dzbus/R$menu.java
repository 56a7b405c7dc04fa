/*
 * Holds the single menu resource identifier as a compile-time int constant.
 */
package com.garvoza.dzbus;

public final class R$menu {
    public static final int ucrop_menu_activity = 2131492865;

    private R$menu() {
    }
}
