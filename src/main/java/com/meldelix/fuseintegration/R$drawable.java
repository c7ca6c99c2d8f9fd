package com.meldelix.fuseintegration;

/**
 * Drawable id constants for close buttons, a progress colour, a round button, a timer circle and
 * the video player's pause, play and speaker icons. As static final ints, their values are copied
 * into each caller when it is compiled.
 */
public final class R$drawable {
    public static final int btn_close_off = 2130837534;
    public static final int btn_close_on = 2130837535;
    public static final int progress_color = 2130837918;
    public static final int round_shape_button = 2130837920;
    public static final int timer_circle = 2130837970;
    public static final int unityads_background_button_pause = 2130837982;
    public static final int unityads_icon_play = 2130837983;
    public static final int unityads_icon_speaker_base = 2130837984;
    public static final int unityads_icon_speaker_triangle = 2130837985;
    public static final int unityads_icon_speaker_waves = 2130837986;
}
