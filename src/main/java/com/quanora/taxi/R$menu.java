/*
 * Holds the int ID of the single menu resource, used with MenuInflater.inflate.
 */
package com.quanora.taxi;

public final class R$menu {
    public static final int ucrop_menu_activity = 2131492865;

    private R$menu() {
    }
}
