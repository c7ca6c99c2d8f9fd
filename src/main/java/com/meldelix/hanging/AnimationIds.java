/*
 * Re-exposes animation resource ids from the generated R class as public int constants named like
 * their R.anim entries.
 */
package com.meldelix.hanging;

public final class AnimationIds {
    public static final int avatar_rotate = R.anim.avatar_rotate;
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
    public static final int timer_rotate = R.anim.timer_rotate;

    public static final int observer_blinking_eyes = R.anim.observer_blinking_eyes;
}
