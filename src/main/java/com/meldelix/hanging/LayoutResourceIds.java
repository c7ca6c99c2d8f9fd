/*
 * Holds named int constants and nothing else, and callers read the static fields directly. Each
 * initializer is a literal, so every field is a compile-time constant that javac copies into the
 * classes using it; those classes keep the old number until they are recompiled, and the fields
 * may appear as switch case labels. The fields are listed in alphabetical order of name and their
 * values rise strictly, so no two fields share one, though several numbers in the range are
 * skipped.
 */
package com.meldelix.hanging;

/**
 * The class is final, so it cannot be subclassed, but with no declared constructor the implicit
 * public one still allows an instance, which carries no state because every field is static.
 */
public final class LayoutResourceIds
{
  /**
   * Smallest value in the class; it and the next two fields step by one.
   */
  public static final int activity_header = 2130968576;
  public static final int alert_dialog_fragment = 2130968577;
  public static final int asset_manager_progress_notification = 2130968578;
  /**
   * The first gap: 2130968579 is skipped, so this value is two above
   * asset_manager_progress_notification rather than one.
   */
  public static final int benchmark_layout = 2130968580;
  public static final int chat_fragment = 2130968581;
  public static final int chat_message_cell_left = 2130968582;
  public static final int chat_message_cell_right = 2130968583;
  public static final int chat_message_cell_timestamp = 2130968584;
  public static final int chat_view = 2130968585;
  public static final int coin_store = 2130968586;
  public static final int coin_store_fragment = 2130968587;
  /**
   * This field and the fourteen after it, through com_facebook_usersettingsfragment, take the
   * unbroken run 2130968588 to 2130968602.
   */
  public static final int com_facebook_friendpickerfragment = 2130968588;
  public static final int com_facebook_login_activity_layout = 2130968589;
  public static final int com_facebook_picker_activity_circle_row = 2130968590;
  public static final int com_facebook_picker_checkbox = 2130968591;
  public static final int com_facebook_picker_image = 2130968592;
  public static final int com_facebook_picker_list_row = 2130968593;
  public static final int com_facebook_picker_list_section_header = 2130968594;
  public static final int com_facebook_picker_search_box = 2130968595;
  public static final int com_facebook_picker_title_bar = 2130968596;
  public static final int com_facebook_picker_title_bar_stub = 2130968597;
  public static final int com_facebook_placepickerfragment = 2130968598;
  public static final int com_facebook_placepickerfragment_list_row = 2130968599;
  public static final int com_facebook_search_bar_layout = 2130968600;
  public static final int com_facebook_tooltip_bubble = 2130968601;
  public static final int com_facebook_usersettingsfragment = 2130968602;
  /**
   * contact_list sorts before contacts_cell because the underscore precedes the letter s in
   * character order, and its value is lower to match.
   */
  public static final int contact_list = 2130968603;
  public static final int contact_list_fragment = 2130968604;
  public static final int contacts_cell = 2130968605;
  public static final int contacts_divider = 2130968606;
  public static final int create_games = 2130968607;
  public static final int create_games_fragment = 2130968608;
  public static final int create_games_item = 2130968609;
  public static final int custom_dialog_fragment = 2130968610;
  public static final int custom_server_dialog_fragment = 2130968611;
  public static final int empty_view = 2130968612;
  public static final int facebook_contacts = 2130968613;
  public static final int facebook_contacts_cell = 2130968614;
  public static final int facebook_contacts_divider = 2130968615;
  public static final int facebook_contacts_fragment = 2130968616;
  public static final int facebook_mfs_abandonment_dialog = 2130968617;
  public static final int facebook_mfs_invite_dialog = 2130968618;
  public static final int fragment_container_activity = 2130968619;
  /**
   * From here through game_list_item_multiple_fb_invite, thirty-two fields take the consecutive
   * values 2130968620 to 2130968651 with no gap.
   */
  public static final int game_list = 2130968620;
  public static final int game_list_cell_beat_you = 2130968621;
  public static final int game_list_cell_copyright = 2130968622;
  public static final int game_list_cell_create_game_button = 2130968623;
  public static final int game_list_cell_create_game_header = 2130968624;
  public static final int game_list_cell_custom_dialog = 2130968625;
  public static final int game_list_cell_dashboard = 2130968626;
  public static final int game_list_cell_dashboard_item = 2130968627;
  public static final int game_list_cell_declined_you = 2130968628;
  public static final int game_list_cell_facebook = 2130968629;
  public static final int game_list_cell_generic_button = 2130968630;
  public static final int game_list_cell_header = 2130968631;
  public static final int game_list_cell_inline_xpromo = 2130968632;
  public static final int game_list_cell_oos_game = 2130968633;
  public static final int game_list_cell_social_media = 2130968634;
  public static final int game_list_cell_store = 2130968635;
  public static final int game_list_cell_suggested_friend = 2130968636;
  public static final int game_list_cell_support_link = 2130968637;
  public static final int game_list_cell_their_move = 2130968638;
  public static final int game_list_cell_tied_you = 2130968639;
  public static final int game_list_cell_twitter = 2130968640;
  public static final int game_list_cell_waiting_for_moves = 2130968641;
  public static final int game_list_cell_welcome = 2130968642;
  /**
   * Names are ordered by character code, so game_list_cell_you_declined, with an underscore after
   * you, sorts and numbers below game_list_cell_your_move.
   */
  public static final int game_list_cell_you_beat = 2130968643;
  public static final int game_list_cell_you_declined = 2130968644;
  public static final int game_list_cell_your_move = 2130968645;
  public static final int game_list_cell_your_move_searching = 2130968646;
  public static final int game_list_fragment = 2130968647;
  public static final int game_list_header = 2130968648;
  public static final int game_list_item_free_game_cell = 2130968649;
  public static final int game_list_item_free_games = 2130968650;
  public static final int game_list_item_multiple_fb_invite = 2130968651;
  public static final int gwf_rename = 2130968652;
  public static final int gwf_rename_fragment = 2130968653;
  public static final int gwf_sync = 2130968654;
  public static final int gwf_sync_fragment = 2130968655;
  public static final int gwf_web = 2130968656;
  /**
   * Values jump by twelve from gwf_web at 2130968656, so 2130968657 to 2130968667 belong to no
   * field here.
   */
  public static final int lapsed_user_cell = 2130968668;
  public static final int lapsed_user_fragment = 2130968669;
  public static final int lapsed_user_view = 2130968670;
  /**
   * 2130968671 and 2130968672 are skipped before this field.
   */
  public static final int main_activity = 2130968673;
  public static final int mfs_blank_activity = 2130968674;
  public static final int mfs_reward_dialog = 2130968675;
  /**
   * Five numbers, 2130968676 to 2130968680, are skipped before this field.
   */
  public static final int news_view = 2130968681;
  public static final int no_contacts_cell = 2130968682;
  public static final int no_fb_friends_cell = 2130968683;
  public static final int options_menu_activity = 2130968684;
  public static final int options_view = 2130968685;
  public static final int player_image_tile = 2130968686;
  public static final int player_image_tile_shadow = 2130968687;
  public static final int player_image_view_large = 2130968688;
  public static final int player_image_view_medium = 2130968689;
  public static final int player_image_view_small = 2130968690;
  /**
   * Jumps from 2130968690 to 2130968693; this field and the seven preference fields after it then
   * run consecutively to 2130968700.
   */
  public static final int power_bar = 2130968693;
  public static final int preference = 2130968694;
  public static final int preference_bottom = 2130968695;
  public static final int preference_category = 2130968696;
  public static final int preference_middle = 2130968697;
  public static final int preference_only = 2130968698;
  public static final int preference_top = 2130968699;
  public static final int preference_widget_seekbar = 2130968700;
  /**
   * Six numbers, 2130968701 to 2130968706, are skipped before redirect, and one more, 2130968708,
   * before search_user.
   */
  public static final int redirect = 2130968707;
  /**
   * search_user through settings_item run consecutively from 2130968709 to 2130968715.
   */
  public static final int search_user = 2130968709;
  public static final int search_user_auto_complete_list = 2130968710;
  public static final int search_user_fragment = 2130968711;
  public static final int section_header = 2130968712;
  public static final int settings = 2130968713;
  public static final int settings_fragment = 2130968714;
  public static final int settings_item = 2130968715;
  /**
   * 2130968716 and 2130968717 are skipped after settings_item.
   */
  public static final int tbox_ad_interstitial = 2130968718;
  public static final int tbox_contacts = 2130968719;
  public static final int tbox_contacts_cell = 2130968720;
  public static final int terms_of_service = 2130968721;
  public static final int timer = 2130968722;
  public static final int tutorial_dialog = 2130968723;
  /**
   * The widest gap: nineteen numbers, 2130968724 to 2130968742, lie between tutorial_dialog and
   * this field.
   */
  public static final int user_account_settings = 2130968743;
  public static final int user_account_settings_fragment = 2130968744;
  public static final int user_login = 2130968745;
  public static final int user_login_fragment = 2130968746;
  /**
   * web_activity and web_fragment differ by one, as does each pair of neighbouring fields from
   * user_account_settings to the end.
   */
  public static final int web_activity = 2130968747;
  public static final int web_fragment = 2130968748;
  /**
   * Largest value in the class. The span from 2130968576 holds 174 numbers; the 125 fields use 125
   * of them and the nine skipped runs account for the other 49.
   */
  public static final int wffwk_nps_web_view = 2130968749;
}
