/*
 * Animation id constants; as static final ints they compile into each caller as literals.
 */
package com.meldelix.fuseintegration;

public final class R$anim {
    public static final int fade_in = 2131034113;
    public static final int fade_out = 2131034114;
    public static final int timer_rotate = 2131034118;
}
