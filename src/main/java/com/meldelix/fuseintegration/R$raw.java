package com.meldelix.fuseintegration;

/**
 * Raw resource id constants for settings, a format file and two congratulation resources.
 */
public final class R$raw {
    public static final int default_settings = 2131165187;
    public static final int format = 2131165188;
    public static final int w2e_congrats = 2131165233;
    public static final int w2e_congrats_default = 2131165234;
}
