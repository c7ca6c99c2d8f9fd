/*
 * Holds a flat table of named int constants and nothing else. There are no methods, no mutable
 * state and no lookup from a value back to its name, so callers read a field such as
 * DrawableIds.btn_ok to get its number. The fields take one of two forms, and callers see them
 * differently. Most get their value in the declaration and are compile-time constants. The rest
 * are blank finals that get their value once, in the static initializer at the end. The form
 * decides whether a value is copied into callers when they are compiled or read when this class is
 * initialized.
 */
package com.meldelix.hanging;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance holds no state: every field is static and is reached through
 * the class name.
 */
public final class DrawableIds
{
  /**
   * A static final int with a constant initializer is a constant expression, so code compiled
   * against it gets 2130837504 copied in directly. A change to this number only reaches classes
   * that are recompiled, and reading it does not trigger initialization of this class.
   */
  public static final int activity_header_bg = 2130837504;
  /**
   * Values are not contiguous. addressbook_divider holds 2130837505 and banner_large holds
   * 2130837516, so no field here holds any of the ten numbers in between. Stepping by one from an
   * id will not always land on a named field.
   */
  public static final int addressbook_divider = 2130837505;
  public static final int banner_large = 2130837516;
  public static final int banner_logo = 2130837517;
  public static final int bg_login_box = 2130837519;
  public static final int bg_login_box_down = 2130837520;
  public static final int bg_problems_box_states = 2130837525;
  /**
   * Blank final with no initializer here; the static block sets it to 2130837526. It is not a
   * constant expression, so it cannot serve as a switch case label or an annotation element value.
   * Callers read it at run time, which first runs this class's static initializer.
   */
  public static final int blank_tile;
  /**
   * btn_cancel, btn_cancel_down and btn_cancel_states hold 2130837528, 2130837529 and 2130837530.
   * Nothing in the code ties the three together: the shared prefix is their only link, and each
   * value can change without affecting the others.
   */
  public static final int btn_cancel = 2130837528;
  public static final int btn_cancel_down = 2130837529;
  public static final int btn_cancel_states = 2130837530;
  public static final int btn_close_off = 2130837534;
  public static final int btn_close_on = 2130837535;
  public static final int btn_ok = 2130837537;
  public static final int btn_ok_down = 2130837538;
  public static final int btn_ok_states = 2130837539;
  public static final int btn_send = 2130837547;
  public static final int btn_send_down = 2130837548;
  /**
   * Another pair of blank finals, given 2130837556 and 2130837557 in the static block and declared
   * between compile-time constants. The two forms interleave across the list, so a field's
   * position says nothing about which form it uses.
   */
  public static final int chat_bubble_badge_left;
  public static final int chat_bubble_badge_right;
  public static final int chat_bubble_player1 = 2130837560;
  public static final int chat_bubble_player2 = 2130837561;
  public static final int chat_bubble_player_left = 2130837562;
  public static final int chat_bubble_player_right = 2130837563;
  /**
   * Values do not follow the listing order. This field holds 2130838018, while the fields around
   * it hold 2130837563 and 2130837576. Code must not assume that ids ascend with field position,
   * or that a range of values covers a run of adjacent names.
   */
  public static final int chatview_footer_background = 2130838018;
  public static final int com_facebook_button_blue = 2130837576;
  public static final int com_facebook_button_blue_focused = 2130837577;
  public static final int com_facebook_button_blue_normal = 2130837578;
  public static final int com_facebook_button_blue_pressed = 2130837579;
  public static final int com_facebook_button_check = 2130837580;
  public static final int com_facebook_button_check_off = 2130837581;
  public static final int com_facebook_button_check_on = 2130837582;
  public static final int com_facebook_button_grey_focused = 2130837583;
  public static final int com_facebook_button_grey_normal = 2130837584;
  public static final int com_facebook_button_grey_pressed = 2130837585;
  public static final int com_facebook_button_like = 2130837586;
  public static final int com_facebook_button_like_background = 2130837587;
  public static final int com_facebook_button_like_background_selected = 2130837588;
  public static final int com_facebook_button_like_icon = 2130837589;
  public static final int com_facebook_button_like_icon_selected = 2130837590;
  public static final int com_facebook_button_like_pressed = 2130837591;
  public static final int com_facebook_button_like_selected = 2130837592;
  public static final int com_facebook_close = 2130837593;
  public static final int com_facebook_inverse_icon = 2130837594;
  public static final int com_facebook_list_divider = 2130837595;
  public static final int com_facebook_list_section_header_background = 2130837596;
  public static final int com_facebook_loginbutton_silver = 2130837597;
  public static final int com_facebook_logo = 2130837598;
  /**
   * Like chatview_footer_background, this field holds a value, 2130838020, far above its neighbors
   * at 2130837598 and 2130837599. Two later fields likewise sit out of sequence at 2130838021 and
   * 2130838022.
   */
  public static final int com_facebook_picker_default_separator_color = 2130838020;
  public static final int com_facebook_picker_item_background = 2130837599;
  public static final int com_facebook_picker_list_focused = 2130837600;
  public static final int com_facebook_picker_list_longpressed = 2130837601;
  public static final int com_facebook_picker_list_pressed = 2130837602;
  public static final int com_facebook_picker_list_selector = 2130837603;
  public static final int com_facebook_picker_list_selector_background_transition = 2130837604;
  public static final int com_facebook_picker_list_selector_disabled = 2130837605;
  public static final int com_facebook_picker_magnifier = 2130837606;
  public static final int com_facebook_picker_top_button = 2130837607;
  public static final int com_facebook_place_default_icon = 2130837608;
  public static final int com_facebook_profile_default_icon = 2130837609;
  public static final int com_facebook_profile_picture_blank_portrait = 2130837610;
  public static final int com_facebook_profile_picture_blank_square = 2130837611;
  public static final int com_facebook_tooltip_black_background = 2130837612;
  public static final int com_facebook_tooltip_black_bottomnub = 2130837613;
  public static final int com_facebook_tooltip_black_topnub = 2130837614;
  public static final int com_facebook_tooltip_black_xout = 2130837615;
  public static final int com_facebook_tooltip_blue_background = 2130837616;
  public static final int com_facebook_tooltip_blue_bottomnub = 2130837617;
  public static final int com_facebook_tooltip_blue_topnub = 2130837618;
  public static final int com_facebook_tooltip_blue_xout = 2130837619;
  public static final int com_facebook_top_background = 2130837620;
  public static final int com_facebook_top_button = 2130837621;
  public static final int com_facebook_usersettingsfragment_background_gradient = 2130837622;
  public static final int common_full_open_on_phone = 2130837623;
  public static final int common_google_signin_btn_icon_dark = 2130837624;
  public static final int common_google_signin_btn_icon_dark_disabled = 2130837625;
  public static final int common_google_signin_btn_icon_dark_focused = 2130837626;
  public static final int common_google_signin_btn_icon_dark_normal = 2130837627;
  public static final int common_google_signin_btn_icon_dark_pressed = 2130837628;
  public static final int common_google_signin_btn_icon_light = 2130837629;
  public static final int common_google_signin_btn_icon_light_disabled = 2130837630;
  public static final int common_google_signin_btn_icon_light_focused = 2130837631;
  public static final int common_google_signin_btn_icon_light_normal = 2130837632;
  public static final int common_google_signin_btn_icon_light_pressed = 2130837633;
  public static final int common_google_signin_btn_text_dark = 2130837634;
  public static final int common_google_signin_btn_text_dark_disabled = 2130837635;
  public static final int common_google_signin_btn_text_dark_focused = 2130837636;
  public static final int common_google_signin_btn_text_dark_normal = 2130837637;
  public static final int common_google_signin_btn_text_dark_pressed = 2130837638;
  public static final int common_google_signin_btn_text_light = 2130837639;
  public static final int common_google_signin_btn_text_light_disabled = 2130837640;
  public static final int common_google_signin_btn_text_light_focused = 2130837641;
  public static final int common_google_signin_btn_text_light_normal = 2130837642;
  public static final int common_google_signin_btn_text_light_pressed = 2130837643;
  public static final int common_ic_googleplayservices = 2130837644;
  public static final int common_plus_signin_btn_icon_dark = 2130837645;
  public static final int common_plus_signin_btn_icon_dark_disabled = 2130837646;
  public static final int common_plus_signin_btn_icon_dark_focused = 2130837647;
  public static final int common_plus_signin_btn_icon_dark_normal = 2130837648;
  public static final int common_plus_signin_btn_icon_dark_pressed = 2130837649;
  public static final int common_plus_signin_btn_icon_light = 2130837650;
  public static final int common_plus_signin_btn_icon_light_disabled = 2130837651;
  public static final int common_plus_signin_btn_icon_light_focused = 2130837652;
  public static final int common_plus_signin_btn_icon_light_normal = 2130837653;
  public static final int common_plus_signin_btn_icon_light_pressed = 2130837654;
  public static final int common_plus_signin_btn_text_dark = 2130837655;
  public static final int common_plus_signin_btn_text_dark_disabled = 2130837656;
  public static final int common_plus_signin_btn_text_dark_focused = 2130837657;
  public static final int common_plus_signin_btn_text_dark_normal = 2130837658;
  public static final int common_plus_signin_btn_text_dark_pressed = 2130837659;
  public static final int common_plus_signin_btn_text_light = 2130837660;
  public static final int common_plus_signin_btn_text_light_disabled = 2130837661;
  public static final int common_plus_signin_btn_text_light_focused = 2130837662;
  public static final int common_plus_signin_btn_text_light_normal = 2130837663;
  public static final int common_plus_signin_btn_text_light_pressed = 2130837664;
  public static final int copyright_logo = 2130837665;
  public static final int copyright_logo_down = 2130837666;
  public static final int copyright_logo_states;
  public static final int corruptedgame_shadow;
  public static final int create_game_icon_contact_list;
  public static final int create_game_icon_pass_and_play;
  public static final int create_game_icon_play_with_fb_friends;
  public static final int create_game_icon_random_opponent;
  public static final int create_game_icon_username;
  public static final int default_games_list_icon_fb = 2130837675;
  public static final int default_games_list_icon_twitter = 2130837676;
  public static final int default_xpromo_badge = 2130837677;
  public static final int dialog_button_negative = 2130837678;
  public static final int dialog_button_negative_normal = 2130837679;
  public static final int dialog_button_negative_pressed = 2130837680;
  public static final int dialog_button_neutral = 2130837681;
  public static final int dialog_button_neutral_normal = 2130837682;
  public static final int dialog_button_neutral_pressed = 2130837683;
  public static final int dialog_button_positive = 2130837684;
  public static final int dialog_button_positive_normal = 2130837685;
  public static final int dialog_button_positive_pressed = 2130837686;
  public static final int facebook_create_game_header_logo = 2130838021;
  public static final int facebook_logo = 2130837690;
  public static final int fb_login_icon = 2130837691;
  public static final int fb_login_states = 2130837692;
  public static final int fb_new_friend = 2130837693;
  public static final int finishedgame_shadow;
  public static final int game_list_settings_icon;
  public static final int games_list_barbtn_create_game = 2130837697;
  public static final int games_list_barbtn_create_game_down = 2130837698;
  public static final int games_list_barbtn_create_game_states = 2130837699;
  public static final int games_list_barbtn_profile = 2130837700;
  /**
   * Blank final set to 2130837701 in the static block. That value fills the slot between
   * games_list_barbtn_profile at 2130837700 and games_list_btn_delete_game at 2130837702.
   */
  public static final int games_list_btn_create_game_states;
  public static final int games_list_btn_delete_game = 2130837702;
  public static final int games_list_btn_delete_game_down = 2130837703;
  public static final int games_list_btn_delete_game_states;
  public static final int games_list_icon_fb;
  public static final int games_list_icon_suggested_friend = 2130837706;
  public static final int games_list_icon_suggested_friends_padded = 2130837707;
  public static final int games_list_icon_twitter;
  public static final int gwf_login_states = 2130837709;
  public static final int ic_stat_notify_icon;
  /**
   * ic_stat_notify_icon above is a blank final set to 2130837750, while this field is a constant
   * initialized to 2130837751. Consecutive numbers can belong to either form.
   */
  public static final int icon = 2130837751;
  public static final int lapsed_user_btn_close_default = 2130837767;
  public static final int lapsed_user_btn_close_pressed = 2130837768;
  public static final int lapsed_user_btn_startgame_default = 2130837769;
  public static final int lapsed_user_btn_startgame_pressed = 2130837770;
  /**
   * Gets 2130837771 in the static block, just below the two constants that follow it at 2130837772
   * and 2130837773.
   */
  public static final int lapsed_user_checkbox;
  public static final int lapsed_user_checkbox_checked = 2130837772;
  public static final int lapsed_user_checkbox_unchecked = 2130837773;
  public static final int lapsed_user_close_button;
  public static final int lapsed_user_frame;
  public static final int lapsed_user_plus;
  public static final int lapsed_user_start_button;
  public static final int letterblank_shadow;
  public static final int login_btn_fb = 2130837793;
  public static final int login_btn_fb_down = 2130837794;
  public static final int login_btn_gwf = 2130837795;
  public static final int login_btn_gwf_down = 2130837796;
  public static final int login_icon = 2130837797;
  public static final int menupanel_first_left_states;
  public static final int menupanel_first_right_states;
  public static final int menupanel_first_row_left_tab = 2130837807;
  public static final int menupanel_first_row_left_tab_disabled = 2130837808;
  public static final int menupanel_first_row_left_tab_selected = 2130837809;
  public static final int menupanel_first_row_right_tab = 2130837810;
  public static final int menupanel_first_row_right_tab_disabled = 2130837811;
  public static final int menupanel_first_row_right_tab_selected = 2130837812;
  /**
   * Several menupanel fields are blank finals whose static-block values fall among the constant
   * ones. This one gets 2130837814, and menupanel_last_connectdashboard_states gets 2130837816.
   */
  public static final int menupanel_last_background_dashboard;
  public static final int menupanel_last_connectdashboard_states;
  public static final int menupanel_last_dashboardconnect = 2130837817;
  public static final int menupanel_last_dashboardconnect_selected = 2130837818;
  public static final int menupanel_last_row = 2130837819;
  public static final int menupanel_last_row_disabled = 2130837820;
  public static final int menupanel_last_row_selected = 2130837821;
  public static final int menupanel_last_states;
  public static final int menupanel_middle_row = 2130837825;
  public static final int menupanel_middle_row_disabled = 2130837826;
  public static final int menupanel_middle_row_selected = 2130837827;
  public static final int menupanel_middle_social_media = 2130837829;
  public static final int menupanel_middle_states;
  public static final int menupanel_only_left_states;
  public static final int menupanel_only_right_states;
  public static final int menupanel_only_row = 2130837837;
  public static final int menupanel_only_row_disabled = 2130837838;
  public static final int menupanel_only_row_left = 2130837839;
  public static final int menupanel_only_row_left_disabled = 2130837840;
  public static final int menupanel_only_row_left_selected = 2130837841;
  public static final int menupanel_only_row_no_tab = 2130837842;
  public static final int menupanel_only_row_no_tab_disabled = 2130837843;
  public static final int menupanel_only_row_no_tab_selected = 2130837844;
  public static final int menupanel_only_row_right = 2130837845;
  public static final int menupanel_only_row_right_disabled = 2130837846;
  public static final int menupanel_only_row_right_selected = 2130837847;
  public static final int menupanel_only_row_selected = 2130837848;
  /**
   * Gets 2130837849 in the static block, one above menupanel_only_row_selected at 2130837848.
   */
  public static final int menupanel_only_states;
  public static final int mmadsdk_close = 2130837856;
  public static final int mmadsdk_expand_collapse = 2130837857;
  public static final int mmadsdk_fullscreen = 2130837858;
  public static final int mmadsdk_inline_video_progress_bar = 2130837859;
  public static final int mmadsdk_lightbox_down = 2130837860;
  public static final int mmadsdk_lightbox_replay = 2130837861;
  public static final int mmadsdk_mute_unmute = 2130837862;
  public static final int mmadsdk_no_sound = 2130837863;
  public static final int mmadsdk_pause = 2130837864;
  public static final int mmadsdk_play = 2130837865;
  public static final int mmadsdk_play_pause = 2130837866;
  public static final int mmadsdk_sound = 2130837867;
  public static final int mmadsdk_unfullscreen = 2130837868;
  public static final int mmadsdk_vast_close = 2130837869;
  public static final int mmadsdk_vast_opacity = 2130837870;
  public static final int mmadsdk_vast_replay = 2130837871;
  public static final int mmadsdk_vast_skip = 2130837872;
  public static final int news_badge = 2130837875;
  public static final int news_tab_down = 2130837877;
  public static final int news_tab_selected = 2130837878;
  public static final int news_tab_states = 2130837879;
  public static final int news_tab_up = 2130837880;
  public static final int news_ticker = 2130837881;
  public static final int news_ticker_states = 2130837883;
  /**
   * observer_eyeball and observer_pupil receive 2130837889 and 2130837894 in the static block. The
   * four observer_eyes_bottom_right constants, 2130837890 through 2130837893, fall exactly between
   * them.
   */
  public static final int observer_eyeball;
  public static final int observer_eyes_bottom_right_1 = 2130837890;
  public static final int observer_eyes_bottom_right_2 = 2130837891;
  public static final int observer_eyes_bottom_right_3 = 2130837892;
  public static final int observer_eyes_bottom_right_4 = 2130837893;
  public static final int observer_pupil;
  public static final int powered_by_google_dark = 2130837915;
  public static final int powered_by_google_light = 2130837916;
  public static final int progress_color = 2130837918;
  public static final int round_shape_button = 2130837920;
  public static final int selector_transparent_button = 2130837922;
  public static final int send_button_states = 2130837923;
  public static final int settings_icon_account_settings;
  public static final int settings_icon_coin_store;
  public static final int settings_icon_customize;
  public static final int settings_icon_help;
  public static final int settings_icon_options;
  public static final int socmedia_states;
  public static final int support_link;
  public static final int tab_left_corner = 2130837962;
  public static final int tab_right_corner = 2130837963;
  public static final int tbox_btn_ads = 2130837964;
  public static final int tbox_btn_ads_down = 2130837965;
  public static final int tbox_btn_ads_states = 2130837966;
  public static final int tbox_close = 2130837967;
  public static final int tbox_facebook_blank;
  public static final int tbox_facebook_icon = 2130837969;
  /**
   * Holds the largest value in the table. It is 16,645,625 below Integer.MAX_VALUE (2147483647),
   * so adding more than that to any id here would overflow int and wrap to a negative number.
   */
  public static final int tile_letter_color = 2130838022;
  public static final int timer_circle = 2130837970;
  public static final int ui_tab_left;
  public static final int ui_tab_right;
  public static final int w2e_tab = 2130837989;
  public static final int wffwk_splash_meldelix_logo = 2130837991;
  public static final int xpromo_badge = 2130838006;
  /**
   * The xpromobar fields are all blank finals. The static block gives them the consecutive values
   * 2130838007 through 2130838013, in declaration order.
   */
  public static final int xpromobar_chess;
  public static final int xpromobar_gems;
  public static final int xpromobar_hanging;
  public static final int xpromobar_matching;
  public static final int xpromobar_wswf;
  public static final int xpromobar_wtp;
  public static final int xpromobar_wwf;

  /**
   * Runs once, when the class is first initialized, and must assign each blank final declared
   * above exactly once. The compiler rejects the class if a blank final is left unassigned or
   * assigned twice, so each new blank final field needs a matching line here. No assignment reads
   * another field, so the order of these lines changes no value. The JVM completes class
   * initialization before another thread can read these fields, so every reader sees the assigned
   * values.
   */
  static
  {
    // The assignments follow the declaration order of the fields above. Placing a new line in the
    // matching position keeps the two lists easy to compare.
    blank_tile = 2130837526;
    chat_bubble_badge_left = 2130837556;
    chat_bubble_badge_right = 2130837557;
    copyright_logo_states = 2130837667;
    corruptedgame_shadow = 2130837668;
    create_game_icon_contact_list = 2130837669;
    create_game_icon_pass_and_play = 2130837670;
    create_game_icon_play_with_fb_friends = 2130837671;
    create_game_icon_random_opponent = 2130837672;
    create_game_icon_username = 2130837674;
    finishedgame_shadow = 2130837694;
    game_list_settings_icon = 2130837696;
    games_list_btn_create_game_states = 2130837701;
    games_list_btn_delete_game_states = 2130837704;
    // games_list_icon_fb and games_list_icon_twitter get 2130837705 and 2130837708. The values
    // between them, 2130837706 and 2130837707, belong to two suggested-friend fields declared as
    // ordinary constants.
    games_list_icon_fb = 2130837705;
    games_list_icon_twitter = 2130837708;
    ic_stat_notify_icon = 2130837750;
    lapsed_user_checkbox = 2130837771;
    lapsed_user_close_button = 2130837774;
    lapsed_user_frame = 2130837775;
    lapsed_user_plus = 2130837777;
    lapsed_user_start_button = 2130837778;
    letterblank_shadow = 2130837781;
    menupanel_first_left_states = 2130837801;
    menupanel_first_right_states = 2130837804;
    menupanel_last_background_dashboard = 2130837814;
    menupanel_last_connectdashboard_states = 2130837816;
    menupanel_last_states = 2130837823;
    menupanel_middle_states = 2130837830;
    menupanel_only_left_states = 2130837831;
    menupanel_only_right_states = 2130837834;
    menupanel_only_states = 2130837849;
    // Moving a field into or out of this block changes which callers must be recompiled. A field
    // turned from a constant into a blank final stops being copied into callers, and the reverse
    // starts being copied.
    observer_eyeball = 2130837889;
    observer_pupil = 2130837894;
    settings_icon_account_settings = 2130837924;
    settings_icon_coin_store = 2130837925;
    settings_icon_customize = 2130837926;
    settings_icon_help = 2130837927;
    settings_icon_options = 2130837928;
    socmedia_states = 2130837931;
    support_link = 2130837949;
    tbox_facebook_blank = 2130837968;
    ui_tab_left = 2130837980;
    ui_tab_right = 2130837981;
    xpromobar_chess = 2130838007;
    xpromobar_gems = 2130838008;
    xpromobar_hanging = 2130838009;
    xpromobar_matching = 2130838010;
    xpromobar_wswf = 2130838011;
    xpromobar_wtp = 2130838012;
    // Last assignment of the block. Once it completes, class initialization is done and every
    // field, constant or blank final, keeps its value for as long as the class stays loaded.
    xpromobar_wwf = 2130838013;
  }
}
