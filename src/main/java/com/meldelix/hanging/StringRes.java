/*
 * Holds int constants listed alphabetically by name, but their values follow a different order, so
 * the lowest and highest values sit mid-list. As compile-time constants, the values are copied
 * into every class that uses them.
 */
package com.meldelix.hanging;

public final class StringRes {
  /**
   * accept, app_name and the two auth_ entries ascend from 0x7f08003d, and no constant here uses
   * 0x7f08003e.
   */
  public static final int accept = 0x7f08003d;
  public static final int app_name = 0x7f08003f;
  public static final int auth_google_play_services_client_facebook_display_name = 0x7f080043;
  public static final int auth_google_play_services_client_google_display_name = 0x7f080044;
  /**
   * btn_continue and btn_ok are not adjacent in value: they are 0x7f08004b and 0x7f080057.
   */
  public static final int btn_continue = 0x7f08004b;
  public static final int btn_ok = 0x7f080057;
  /**
   * The com_facebook_ names are not numbered in name order. This one is 0x7f080020 and the next is
   * 0x7f080023, while 0x7f080021 and 0x7f080022 belong to com_facebook_skip_ad and
   * com_facebook_skip_ad_in further down.
   */
  public static final int com_facebook_ads_learn_more = 0x7f080020;
  public static final int com_facebook_choose_friends = 0x7f080023;
  public static final int com_facebook_dialogloginactivity_ok_button = 0x7f080024;
  public static final int com_facebook_image_download_unknown_error = 0x7f080025;
  public static final int com_facebook_internet_permission_error_message = 0x7f080026;
  public static final int com_facebook_internet_permission_error_title = 0x7f080027;
  /**
   * These two entries jump to 0x7f080068 and 0x7f080069. com_facebook_loading then drops back to
   * 0x7f080028 and continues the earlier run up to 0x7f080039.
   */
  public static final int com_facebook_like_button_liked = 0x7f080068;
  public static final int com_facebook_like_button_not_liked = 0x7f080069;
  public static final int com_facebook_loading = 0x7f080028;
  public static final int com_facebook_loginview_cancel_action = 0x7f080029;
  public static final int com_facebook_loginview_log_in_button = 0x7f08002a;
  public static final int com_facebook_loginview_log_out_action = 0x7f08002b;
  public static final int com_facebook_loginview_log_out_button = 0x7f08002c;
  public static final int com_facebook_loginview_logged_in_as = 0x7f08002d;
  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f08002e;
  public static final int com_facebook_logo_content_description = 0x7f08002f;
  public static final int com_facebook_nearby = 0x7f080030;
  public static final int com_facebook_picker_done_button_text = 0x7f080031;
  public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f080032;
  public static final int com_facebook_placepicker_subtitle_format = 0x7f080033;
  public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f080034;
  public static final int com_facebook_requesterror_password_changed = 0x7f080035;
  public static final int com_facebook_requesterror_permissions = 0x7f080036;
  public static final int com_facebook_requesterror_reconnect = 0x7f080037;
  public static final int com_facebook_requesterror_relogin = 0x7f080038;
  public static final int com_facebook_requesterror_web_login = 0x7f080039;
  public static final int com_facebook_skip_ad = 0x7f080021;
  public static final int com_facebook_skip_ad_in = 0x7f080022;
  /**
   * At 0x7f08006a this entry directly follows the two like-button values. The three
   * usersettingsfragment entries after it return to 0x7f08003a through 0x7f08003c, just below
   * accept.
   */
  public static final int com_facebook_tooltip_default = 0x7f08006a;
  public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f08003a;
  public static final int com_facebook_usersettingsfragment_logged_in = 0x7f08003b;
  public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f08003c;
  /**
   * From here through common_signin_button_text_long the values run without a gap from 0x7f080000
   * to 0x7f08001f. These are the lowest values in the class, and they follow the same order as the
   * names.
   */
  public static final int common_android_wear_notification_needs_update_text = 0x7f080000;
  public static final int common_android_wear_update_text = 0x7f080001;
  public static final int common_android_wear_update_title = 0x7f080002;
  public static final int common_google_play_services_api_unavailable_text = 0x7f080003;
  public static final int common_google_play_services_enable_button = 0x7f080004;
  public static final int common_google_play_services_enable_text = 0x7f080005;
  public static final int common_google_play_services_enable_title = 0x7f080006;
  public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f080007;
  public static final int common_google_play_services_install_button = 0x7f080008;
  /**
   * The install text has separate phone and tablet entries at consecutive values.
   */
  public static final int common_google_play_services_install_text_phone = 0x7f080009;
  public static final int common_google_play_services_install_text_tablet = 0x7f08000a;
  public static final int common_google_play_services_install_title = 0x7f08000b;
  public static final int common_google_play_services_invalid_account_text = 0x7f08000c;
  public static final int common_google_play_services_invalid_account_title = 0x7f08000d;
  public static final int common_google_play_services_needs_enabling_title = 0x7f08000e;
  public static final int common_google_play_services_network_error_text = 0x7f08000f;
  public static final int common_google_play_services_network_error_title = 0x7f080010;
  public static final int common_google_play_services_notification_needs_update_title = 0x7f080011;
  public static final int common_google_play_services_notification_ticker = 0x7f080012;
  public static final int common_google_play_services_sign_in_failed_text = 0x7f080013;
  public static final int common_google_play_services_sign_in_failed_title = 0x7f080014;
  public static final int common_google_play_services_unknown_issue = 0x7f080015;
  public static final int common_google_play_services_unsupported_text = 0x7f080016;
  public static final int common_google_play_services_unsupported_title = 0x7f080017;
  public static final int common_google_play_services_update_button = 0x7f080018;
  public static final int common_google_play_services_update_text = 0x7f080019;
  public static final int common_google_play_services_update_title = 0x7f08001a;
  public static final int common_google_play_services_updating_text = 0x7f08001b;
  public static final int common_google_play_services_updating_title = 0x7f08001c;
  public static final int common_open_on_phone = 0x7f08001d;
  public static final int common_signin_button_text = 0x7f08001e;
  public static final int common_signin_button_text_long = 0x7f08001f;
  /**
   * create_calendar_message, create_calendar_title and decline are consecutive, from 0x7f08006b to
   * 0x7f08006d, directly above com_facebook_tooltip_default.
   */
  public static final int create_calendar_message = 0x7f08006b;
  public static final int create_calendar_title = 0x7f08006c;
  public static final int decline = 0x7f08006d;
  /**
   * The remaining entries ascend with wide gaps and end at txt_select_friends, 0x7f08023a, the
   * highest value in the class.
   */
  public static final int mmadsdk_app_name = 0x7f0800e2;
  public static final int store_picture_message = 0x7f0800ef;
  public static final int store_picture_title = 0x7f0800f0;
  public static final int txt_facebook_auth_failure = 0x7f080182;
  public static final int txt_no_contacts = 0x7f080200;
  public static final int txt_no_network = 0x7f080205;
  public static final int txt_no_response = 0x7f080207;
  public static final int txt_select_friends = 0x7f08023a;
}
