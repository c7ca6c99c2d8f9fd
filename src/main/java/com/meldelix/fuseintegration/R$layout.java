package com.meldelix.fuseintegration;

/**
 * Layout id constants for the power bar, redirect screen, timer and the video player's audio
 * toggle, pause button, paused view and play view.
 */
public final class R$layout {
    public static final int power_bar = 2130968693;
    public static final int redirect = 2130968707;
    public static final int timer = 2130968722;
    public static final int unityads_button_audio_toggle = 2130968738;
    public static final int unityads_button_pause = 2130968739;
    public static final int unityads_view_video_paused = 2130968740;
    public static final int unityads_view_video_play = 2130968741;
}
