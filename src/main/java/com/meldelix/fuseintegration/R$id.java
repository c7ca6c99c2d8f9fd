package com.meldelix.fuseintegration;

/**
 * View id constants for the power bar, redirect button, timer views and the video player's mute,
 * pause, buffering, skip, countdown and time-left views. The names are in alphabetical order but
 * the values are not, for example unityAdsAudioToggleView sits above unityAdsVideoView. Nothing
 * should assume the values rise in the listed order.
 */
public final class R$id {
    public static final int powerBar = 2131624335;
    public static final int redirectButton = 2131624354;
    public static final int timerAnimationLayout = 2131624382;
    public static final int timerAnimationView = 2131624383;
    public static final int timerLabel = 2131624384;
    public static final int unityAdsAudioToggleView = 2131624428;
    public static final int unityAdsMuteButtonSpeakerWaves = 2131624418;
    public static final int unityAdsMuteButtonSpeakerX = 2131624419;
    public static final int unityAdsPauseButton = 2131624420;
    public static final int unityAdsVideoBufferingText = 2131624423;
    public static final int unityAdsVideoCountDown = 2131624424;
    public static final int unityAdsVideoSkipText = 2131624422;
    public static final int unityAdsVideoTimeLeftPrefix = 2131624425;
    public static final int unityAdsVideoTimeLeftSuffix = 2131624427;
    public static final int unityAdsVideoTimeLeftText = 2131624426;
    public static final int unityAdsVideoView = 2131624421;
}
