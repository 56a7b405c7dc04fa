package com.evterel.common;

/**
 * Maps raw resource names to IDs with package byte 0x7f and type byte 0x0e. The entries run from 0
 * to 6, then silent is at 9.
 */
public final class R$raw {
    public static final int cancel_order = 0x7f0e0000;
    public static final int grab = 0x7f0e0001;
    public static final int music = 0x7f0e0002;
    public static final int new_ann = 0x7f0e0003;
    public static final int new_msg = 0x7f0e0004;
    public static final int offline_sound = 0x7f0e0005;
    public static final int online_sound = 0x7f0e0006;
    public static final int silent = 0x7f0e0009;

    private R$raw() {}
}
