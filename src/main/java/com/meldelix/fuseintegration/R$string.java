package com.meldelix.fuseintegration;

/**
 * String id constants for the app name and the video player's buffering, default length, library
 * name, mute, skip, tap-to-continue and end-of-video texts. The skip and end texts also come as
 * separate prefix and suffix pieces.
 */
public final class R$string {
    public static final int app_name = 2131230783;
    public static final int unityads_buffering_text = 2131231410;
    public static final int unityads_default_video_length_text = 2131231411;
    public static final int unityads_lib_name = 2131231412;
    public static final int unityads_mute_character = 2131231413;
    public static final int unityads_skip_video_prefix = 2131231414;
    public static final int unityads_skip_video_suffix = 2131231415;
    public static final int unityads_skip_video_text = 2131231416;
    public static final int unityads_tap_to_continue = 2131231417;
    public static final int unityads_video_end_prefix = 2131231418;
    public static final int unityads_video_end_suffix = 2131231419;
}
