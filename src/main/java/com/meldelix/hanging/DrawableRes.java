/*
 * Holds int constants listed in name order. Each is a compile-time constant, so Java copies its
 * value into every class that uses it, and a changed value reaches those classes only after they
 * are recompiled.
 */
package com.meldelix.hanging;

/**
 * Final and made only of static constants, so entries are read as DrawableRes.name and no instance
 * is needed.
 */
public final class DrawableRes {
  /**
   * This pair has consecutive values, with the on entry one above the off entry.
   */
  public static final int btn_close_off = 0x7f02001e;
  public static final int btn_close_on = 0x7f02001f;
  /**
   * From here through com_facebook_logo the values are consecutive in name order, from 0x7f020048
   * to 0x7f02005e.
   */
  public static final int com_facebook_button_blue = 0x7f020048;
  public static final int com_facebook_button_blue_focused = 0x7f020049;
  public static final int com_facebook_button_blue_normal = 0x7f02004a;
  public static final int com_facebook_button_blue_pressed = 0x7f02004b;
  public static final int com_facebook_button_check = 0x7f02004c;
  public static final int com_facebook_button_check_off = 0x7f02004d;
  public static final int com_facebook_button_check_on = 0x7f02004e;
  public static final int com_facebook_button_grey_focused = 0x7f02004f;
  public static final int com_facebook_button_grey_normal = 0x7f020050;
  public static final int com_facebook_button_grey_pressed = 0x7f020051;
  /**
   * The like-button entries share the com_facebook_button_like prefix and stay consecutive, from
   * 0x7f020052 to 0x7f020058.
   */
  public static final int com_facebook_button_like = 0x7f020052;
  public static final int com_facebook_button_like_background = 0x7f020053;
  public static final int com_facebook_button_like_background_selected = 0x7f020054;
  public static final int com_facebook_button_like_icon = 0x7f020055;
  public static final int com_facebook_button_like_icon_selected = 0x7f020056;
  public static final int com_facebook_button_like_pressed = 0x7f020057;
  public static final int com_facebook_button_like_selected = 0x7f020058;
  public static final int com_facebook_close = 0x7f020059;
  public static final int com_facebook_inverse_icon = 0x7f02005a;
  public static final int com_facebook_list_divider = 0x7f02005b;
  public static final int com_facebook_list_section_header_background = 0x7f02005c;
  public static final int com_facebook_loginbutton_silver = 0x7f02005d;
  public static final int com_facebook_logo = 0x7f02005e;
  /**
   * This is the one entry whose value is out of ascending order. At 0x7f020204 it lies far above
   * both neighbours, which are one apart at 0x7f02005e and 0x7f02005f, and sorting the class by
   * value would move it to the end.
   */
  public static final int com_facebook_picker_default_separator_color = 0x7f020204;
  /**
   * The consecutive run resumes here and continues without a gap through the common_ entries up to
   * 0x7f0200a0.
   */
  public static final int com_facebook_picker_item_background = 0x7f02005f;
  public static final int com_facebook_picker_list_focused = 0x7f020060;
  public static final int com_facebook_picker_list_longpressed = 0x7f020061;
  public static final int com_facebook_picker_list_pressed = 0x7f020062;
  public static final int com_facebook_picker_list_selector = 0x7f020063;
  public static final int com_facebook_picker_list_selector_background_transition = 0x7f020064;
  public static final int com_facebook_picker_list_selector_disabled = 0x7f020065;
  public static final int com_facebook_picker_magnifier = 0x7f020066;
  public static final int com_facebook_picker_top_button = 0x7f020067;
  public static final int com_facebook_place_default_icon = 0x7f020068;
  public static final int com_facebook_profile_default_icon = 0x7f020069;
  public static final int com_facebook_profile_picture_blank_portrait = 0x7f02006a;
  public static final int com_facebook_profile_picture_blank_square = 0x7f02006b;
  /**
   * The tooltip entries come as a black set and a blue set, each with background, bottomnub,
   * topnub and xout. The sets take 0x7f02006c to 0x7f02006f and 0x7f020070 to 0x7f020073.
   */
  public static final int com_facebook_tooltip_black_background = 0x7f02006c;
  public static final int com_facebook_tooltip_black_bottomnub = 0x7f02006d;
  public static final int com_facebook_tooltip_black_topnub = 0x7f02006e;
  public static final int com_facebook_tooltip_black_xout = 0x7f02006f;
  public static final int com_facebook_tooltip_blue_background = 0x7f020070;
  public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020071;
  public static final int com_facebook_tooltip_blue_topnub = 0x7f020072;
  public static final int com_facebook_tooltip_blue_xout = 0x7f020073;
  public static final int com_facebook_top_background = 0x7f020074;
  public static final int com_facebook_top_button = 0x7f020075;
  public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f020076;
  public static final int common_full_open_on_phone = 0x7f020077;
  /**
   * Each sign-in variant (icon or text, dark or light) has a bare entry followed by _disabled,
   * _focused, _normal and _pressed, with values rising by one in that order. For example,
   * icon_dark is 0x7f020078 and icon_dark_pressed is 0x7f02007c.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f020078;
  public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020079;
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f02007a;
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f02007b;
  public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02007c;
  public static final int common_google_signin_btn_icon_light = 0x7f02007d;
  public static final int common_google_signin_btn_icon_light_disabled = 0x7f02007e;
  public static final int common_google_signin_btn_icon_light_focused = 0x7f02007f;
  public static final int common_google_signin_btn_icon_light_normal = 0x7f020080;
  public static final int common_google_signin_btn_icon_light_pressed = 0x7f020081;
  public static final int common_google_signin_btn_text_dark = 0x7f020082;
  public static final int common_google_signin_btn_text_dark_disabled = 0x7f020083;
  public static final int common_google_signin_btn_text_dark_focused = 0x7f020084;
  public static final int common_google_signin_btn_text_dark_normal = 0x7f020085;
  public static final int common_google_signin_btn_text_dark_pressed = 0x7f020086;
  public static final int common_google_signin_btn_text_light = 0x7f020087;
  public static final int common_google_signin_btn_text_light_disabled = 0x7f020088;
  public static final int common_google_signin_btn_text_light_focused = 0x7f020089;
  public static final int common_google_signin_btn_text_light_normal = 0x7f02008a;
  public static final int common_google_signin_btn_text_light_pressed = 0x7f02008b;
  public static final int common_ic_googleplayservices = 0x7f02008c;
  /**
   * The common_plus_signin_ block repeats the same five-entries-per-variant layout from 0x7f02008d
   * to 0x7f0200a0, directly after common_ic_googleplayservices.
   */
  public static final int common_plus_signin_btn_icon_dark = 0x7f02008d;
  public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02008e;
  public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02008f;
  public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020090;
  public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020091;
  public static final int common_plus_signin_btn_icon_light = 0x7f020092;
  public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020093;
  public static final int common_plus_signin_btn_icon_light_focused = 0x7f020094;
  public static final int common_plus_signin_btn_icon_light_normal = 0x7f020095;
  public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020096;
  public static final int common_plus_signin_btn_text_dark = 0x7f020097;
  public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020098;
  public static final int common_plus_signin_btn_text_dark_focused = 0x7f020099;
  public static final int common_plus_signin_btn_text_dark_normal = 0x7f02009a;
  public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02009b;
  public static final int common_plus_signin_btn_text_light = 0x7f02009c;
  public static final int common_plus_signin_btn_text_light_disabled = 0x7f02009d;
  public static final int common_plus_signin_btn_text_light_focused = 0x7f02009e;
  public static final int common_plus_signin_btn_text_light_normal = 0x7f02009f;
  public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200a0;
  /**
   * The seventeen mmadsdk_ entries fill 0x7f020160 to 0x7f020170 with no gap and no other constant
   * between them.
   */
  public static final int mmadsdk_close = 0x7f020160;
  public static final int mmadsdk_expand_collapse = 0x7f020161;
  public static final int mmadsdk_fullscreen = 0x7f020162;
  public static final int mmadsdk_inline_video_progress_bar = 0x7f020163;
  public static final int mmadsdk_lightbox_down = 0x7f020164;
  public static final int mmadsdk_lightbox_replay = 0x7f020165;
  public static final int mmadsdk_mute_unmute = 0x7f020166;
  public static final int mmadsdk_no_sound = 0x7f020167;
  public static final int mmadsdk_pause = 0x7f020168;
  public static final int mmadsdk_play = 0x7f020169;
  public static final int mmadsdk_play_pause = 0x7f02016a;
  public static final int mmadsdk_sound = 0x7f02016b;
  public static final int mmadsdk_unfullscreen = 0x7f02016c;
  public static final int mmadsdk_vast_close = 0x7f02016d;
  public static final int mmadsdk_vast_opacity = 0x7f02016e;
  public static final int mmadsdk_vast_replay = 0x7f02016f;
  public static final int mmadsdk_vast_skip = 0x7f020170;
  /**
   * From here the values still rise but are not consecutive: 0x7f02019d and 0x7f02019f are not
   * used between powered_by_google_light, progress_color and round_shape_button.
   */
  public static final int powered_by_google_dark = 0x7f02019b;
  public static final int powered_by_google_light = 0x7f02019c;
  public static final int progress_color = 0x7f02019e;
  public static final int round_shape_button = 0x7f0201a0;
  /**
   * The tbox_ entries and timer_circle run consecutively from 0x7f0201cc to 0x7f0201d2. That is
   * the highest value in the class apart from com_facebook_picker_default_separator_color.
   */
  public static final int tbox_btn_ads = 0x7f0201cc;
  public static final int tbox_btn_ads_down = 0x7f0201cd;
  public static final int tbox_btn_ads_states = 0x7f0201ce;
  public static final int tbox_close = 0x7f0201cf;
  public static final int tbox_facebook_blank = 0x7f0201d0;
  public static final int tbox_facebook_icon = 0x7f0201d1;
  public static final int timer_circle = 0x7f0201d2;
}
