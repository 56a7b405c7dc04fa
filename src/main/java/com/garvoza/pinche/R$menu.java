/*
 * Holds the single menu resource identifier, 2131492865, as a static constant.
 */
package com.garvoza.pinche;

public final class R$menu {
    public static final int ucrop_menu_activity = 2131492865;

    private R$menu() {
    }
}
