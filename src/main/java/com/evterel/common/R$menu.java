package com.evterel.common;

public final class R$menu {
    /**
     * This is the only field in the class: menu type byte 0x0c, entry 1.
     */
    public static final int ucrop_menu_activity = 0x7f0c0001;

    private R$menu() {}
}
