/*
 * Declares named static final int compile-time constants and holds no state, so nothing here
 * depends on call order. Readers get the values inlined, must be recompiled if a value changes,
 * and can use the constants as switch case labels. Declaration order does not follow value order:
 * names with a shared prefix often take consecutive values, yet constants declared side by side
 * can be far apart in value.
 */
package com.meldelix.hanging;

public final class ViewIds {
	/**
	 * At 2131623973 it comes right after header_button_right (2131623972) and right before
	 * AlertDialogFragment_titleTextView (2131623974), so it closes the run that header_background
	 * starts at 2131623969.
	 */
	public static final int ActivityHeader_titleTextView = 2131623973;

	/**
	 * The seven AlertDialog-prefixed constants fill 2131623974 to 2131623980 with no gaps, but not
	 * in the order they are declared: titleTextView, declared after the three button constants,
	 * has the lowest value, and editText has the next one, 2131623975.
	 */
	public static final int AlertDialogFragment_editText = 2131623975;

	public static final int AlertDialogFragment_messageTextView = 2131623977;

	public static final int AlertDialogFragment_negativeButton = 2131623978;

	public static final int AlertDialogFragment_neutralButton = 2131623979;

	public static final int AlertDialogFragment_positiveButton = 2131623980;

	public static final int AlertDialogFragment_titleTextView = 2131623974;

	/**
	 * Its prefix differs in case from the other six, but its value 2131623976 lies inside the same
	 * block, between editText (2131623975) and messageTextView (2131623977).
	 */
	public static final int AlertDialogfragment_progressBar = 2131623976;

	/**
	 * The ChatMessageCell values run imageView 2131623987, textView 2131623988, then this one at
	 * 2131623989. They sit between chat_view (2131623986) and ChatView_activityHeader
	 * (2131623990).
	 */
	public static final int ChatMessageCellTimestamp_textView = 2131623989;

	public static final int ChatMessageCell_imageView = 2131623987;

	public static final int ChatMessageCell_textView = 2131623988;

	/**
	 * The eleven ChatView_ constants cover 2131623990 through 2131624000 with no gaps. For
	 * example, listView is 2131623992, footer 2131623993 and chatFooter 2131623994, while
	 * rematchButton takes the top value.
	 */
	public static final int ChatView_activityHeader = 2131623990;

	public static final int ChatView_chatFooter = 2131623994;

	public static final int ChatView_editText = 2131623996;

	public static final int ChatView_footer = 2131623993;

	public static final int ChatView_gameStatusTextView = 2131623991;

	public static final int ChatView_inputAreaImageView = 2131623995;

	public static final int ChatView_listView = 2131623992;

	public static final int ChatView_rematchButton = 2131624000;

	public static final int ChatView_rematchFooter = 2131623998;

	public static final int ChatView_rematchTextView = 2131623999;

	public static final int ChatView_sendButton = 2131623997;

	/**
	 * Its value 2131624336 falls between powerBar (2131624335) and seekbar (2131624337). The other
	 * capitalised-prefix constants declared around it all lie at or below 2131624000.
	 */
	public static final int PreferenceWidgetSeekbar_container = 2131624336;

	/**
	 * Starts a dense low run: adjust_width 2131623946, none 2131623947, then hybrid, normal,
	 * satellite, terrain, large, medium and small in turn, continuing up to header_button_right at
	 * 2131623972.
	 */
	public static final int adjust_height = 2131623945;

	public static final int adjust_width = 2131623946;

	/**
	 * Although it is declared between adjust_width and app_background, its value 2131624080 sits
	 * between list_games (2131624079) and branded_hud (2131624081).
	 */
	public static final int ad_container = 2131624080;

	public static final int app_background = 2131624362;

	public static final int auto = 2131623958;

	public static final int benchmark_layout = 2131623985;

	public static final int bottom = 2131623963;

	public static final int box_count = 2131623961;

	public static final int branded_hud = 2131624081;

	/**
	 * 2131624379 comes right after interstitial_ad_container (2131624378) and right before text1
	 * (2131624380) and text_banner (2131624381).
	 */
	public static final int btn_continue = 2131624379;

	public static final int btn_facebook_logout = 2131624448;

	public static final int btn_leaderboard = 2131624147;

	public static final int btn_nps_web_view_close = 2131624483;

	public static final int btn_store = 2131624146;

	public static final int btn_wrapper = 2131624447;

	public static final int build_info = 2131624105;

	public static final int button = 2131623962;

	/**
	 * buttonSave (2131624455) and button_save (2131624456) are separate constants with adjacent
	 * values, so an id compared against one never equals the other.
	 */
	public static final int buttonSave = 2131624455;

	public static final int button_bottom = 2131624057;

	public static final int button_cancel = 2131624053;

	public static final int button_connect = 2131624163;

	public static final int button_container = 2131624262;

	public static final int button_create_game = 2131624106;

	public static final int button_delete = 2131624101;

	public static final int button_invite = 2131624062;

	public static final int button_login_facebook = 2131624464;

	public static final int button_login_gwf = 2131624466;

	public static final int button_middle = 2131624056;

	public static final int button_news = 2131624313;

	public static final int button_no = 2131624072;

	public static final int button_ok = 2131624006;

	public static final int button_play = 2131624063;

	public static final int button_save = 2131624456;

	public static final int button_search = 2131624360;

	public static final int button_share = 2131624064;

	/**
	 * button_top, button_middle and button_bottom take 2131624055, 2131624056 and 2131624057 in
	 * top-to-bottom order. They follow button_cancel (2131624053) and image (2131624054).
	 */
	public static final int button_top = 2131624055;

	public static final int button_yes = 2131624075;

	public static final int cell_container = 2131624038;

	public static final int center = 2131623966;

	public static final int chat_fragment_frame = 2131624260;

	public static final int chat_view = 2131623986;

	public static final int close_button = 2131624077;

	/**
	 * The coin_store values cover 2131624002 to 2131624008 except 2131624006, which is button_ok.
	 * window_bg is the lowest and view the highest.
	 */
	public static final int coin_store_banner = 2131624007;

	public static final int coin_store_coins = 2131624004;

	public static final int coin_store_text = 2131624005;

	public static final int coin_store_view = 2131624008;

	public static final int coin_store_window = 2131624003;

	public static final int coin_store_window_bg = 2131624002;

	/**
	 * The com_facebook_ constants fill 2131624009 to 2131624034. The only other value in that
	 * range is picker_subtitle at 2131624024, between title_bar (2131624023) and search_bar_view
	 * (2131624025).
	 */
	public static final int com_facebook_body_frame = 2131624027;

	public static final int com_facebook_button_xout = 2131624029;

	public static final int com_facebook_login_activity_progress_bar = 2131624011;

	public static final int com_facebook_picker_activity_circle = 2131624010;

	public static final int com_facebook_picker_checkbox = 2131624013;

	public static final int com_facebook_picker_checkbox_stub = 2131624017;

	public static final int com_facebook_picker_divider = 2131624021;

	public static final int com_facebook_picker_done_button = 2131624020;

	public static final int com_facebook_picker_image = 2131624014;

	public static final int com_facebook_picker_list_section_header = 2131624018;

	public static final int com_facebook_picker_list_view = 2131624009;

	public static final int com_facebook_picker_profile_pic_stub = 2131624015;

	public static final int com_facebook_picker_row_activity_circle = 2131624012;

	public static final int com_facebook_picker_search_text = 2131624026;

	public static final int com_facebook_picker_title = 2131624016;

	public static final int com_facebook_picker_title_bar = 2131624023;

	public static final int com_facebook_picker_title_bar_stub = 2131624022;

	public static final int com_facebook_picker_top_bar = 2131624019;

	public static final int com_facebook_search_bar_view = 2131624025;

	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131624031;

	public static final int com_facebook_tooltip_bubble_view_text_body = 2131624030;

	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131624028;

	public static final int com_facebook_usersettingsfragment_login_button = 2131624034;

	public static final int com_facebook_usersettingsfragment_logo_image = 2131624032;

	public static final int com_facebook_usersettingsfragment_profile_name = 2131624033;

	public static final int contact_list_view = 2131624037;

	public static final int content_view = 2131624078;

	public static final int create_games_menu = 2131624043;

	public static final int create_games_view = 2131624044;

	public static final int dark = 2131623959;

	public static final int dashboard_button = 2131624111;

	public static final int dashboard_button_text = 2131624112;

	public static final int description = 2131624048;

	public static final int description_extra = 2131624046;

	public static final int dialog_image = 2131624073;

	public static final int dialog_message = 2131624074;

	public static final int dialog_title = 2131624071;

	/**
	 * The five dialog_tutorial_ values run 2131624385 to 2131624389 in this order:
	 * container_bubble, content_area, okay_button, no_more_help_button, character_image.
	 */
	public static final int dialog_tutorial_character_image = 2131624389;

	public static final int dialog_tutorial_container_bubble = 2131624385;

	public static final int dialog_tutorial_content_area = 2131624386;

	public static final int dialog_tutorial_no_more_help_button = 2131624388;

	public static final int dialog_tutorial_okay_button = 2131624387;

	/**
	 * Starts a contiguous run up to branded_hud at 2131624081: dialog_title 2131624071, button_no
	 * 2131624072, dialog_image 2131624073, dialog_message 2131624074 and button_yes 2131624075.
	 * The two buttons thus flank the image and message values.
	 */
	public static final int dialog_window = 2131624070;

	public static final int display_fragment_frame = 2131624261;

	public static final int divider = 2131624040;

	public static final int edit_email = 2131624167;

	public static final int edit_email_address = 2131624446;

	public static final int edit_login = 2131624470;

	public static final int edit_new_password = 2131624452;

	public static final int edit_password = 2131624169;

	public static final int edit_password_confirm = 2131624454;

	public static final int edit_phone_number = 2131624444;

	public static final int edit_search = 2131624359;

	public static final int edit_text = 2131624050;

	public static final int edit_text_password = 2131624051;

	public static final int edit_text_prefill = 2131624049;

	public static final int edit_user_name = 2131624442;

	public static final int edit_username = 2131624161;

	public static final int empty_cell = 2131624058;

	/**
	 * 2131623936 is the smallest value declared here; the largest is btn_nps_web_view_close at
	 * 2131624483.
	 */
	public static final int eye_ball_image = 2131623936;

	public static final int facebook_contacts_view = 2131624069;

	public static final int facebook_container = 2131624121;

	public static final int facebook_icon = 2131624115;

	public static final int facebook_icon_badge = 2131624116;

	public static final int facebook_incentivized_reward = 2131624122;

	public static final int footer = 2131624061;

	/**
	 * The four numbered constants take 2131624152 to 2131624155 in numeric order. Below them come
	 * freeMeldelixGameImageButton (2131624149), freeMeldelixGameTextView (2131624150) and
	 * panel_container_meldelix_games (2131624151).
	 */
	public static final int freeMeldelixGame1 = 2131624152;

	public static final int freeMeldelixGame2 = 2131624153;

	public static final int freeMeldelixGame3 = 2131624154;

	public static final int freeMeldelixGame4 = 2131624155;

	public static final int freeMeldelixGameImageButton = 2131624149;

	public static final int freeMeldelixGameTextView = 2131624150;

	public static final int game_list_item_mfs_title = 2131624158;

	public static final int game_list_item_watch_to_earn_container = 2131624082;

	public static final int game_list_item_watch_to_earn_desc = 2131624084;

	public static final int game_list_item_watch_to_earn_image = 2131624083;

	public static final int game_list_item_wrapper = 2131624120;

	public static final int games_list_view = 2131624145;

	public static final int gwf_login_footer = 2131624472;

	public static final int gwf_rename_view = 2131624164;

	/**
	 * The values from relative_gwf_rename at 2131624160 through gwf_sync_view at 2131624170 are
	 * contiguous, and web_view follows directly at 2131624171.
	 */
	public static final int gwf_sync_view = 2131624170;

	public static final int gwf_web_view = 2131624481;

	public static final int header = 2131624001;

	public static final int header_background = 2131623969;

	public static final int header_button_left = 2131623971;

	public static final int header_button_right = 2131623972;

	public static final int header_logo = 2131623970;

	public static final int hybrid = 2131623948;

	public static final int icon = 2131624045;

	public static final int icon_only = 2131623955;

	public static final int image = 2131624054;

	public static final int image_chat_bubble = 2131624096;

	public static final int image_copyright = 2131624102;

	public static final int image_facebook_logo = 2131624059;

	public static final int image_icon_background = 2131624091;

	public static final int image_login_icon = 2131624474;

	public static final int image_login_logo = 2131624460;

	public static final int image_new = 2131624066;

	public static final int image_profile = 2131624065;

	public static final int inline = 2131623964;

	public static final int interstitial_ad_container = 2131624378;

	public static final int invite_more_button = 2131624264;

	public static final int item_touch_helper_previous_elevation = 2131623937;

	/**
	 * Most lapsed_user_ constants lie in 2131624231 to 2131624237. start_game_button_plus
	 * (2131623938) and start_game_button_text (2131623939), however, sit in the low run beside
	 * eye_ball_image, so the shared prefix does not mean nearby values.
	 */
	public static final int lapsed_user_background_container = 2131624233;

	public static final int lapsed_user_close_button = 2131624236;

	public static final int lapsed_user_description_text = 2131624234;

	public static final int lapsed_user_list_view = 2131624235;

	public static final int lapsed_user_start_game_button = 2131624237;

	public static final int lapsed_user_start_game_button_plus = 2131623938;

	public static final int lapsed_user_start_game_button_text = 2131623939;

	public static final int lapsed_user_title_text = 2131624232;

	public static final int lapsed_user_view = 2131624231;

	public static final int large = 2131623952;

	public static final int layout_chat_bubble = 2131624095;

	public static final int layout_tile = 2131624090;

	public static final int left = 2131623967;

	public static final int letter_text = 2131624319;

	public static final int letter_value = 2131624320;

	public static final int light = 2131623960;

	public static final int list_contacts = 2131624036;

	public static final int list_fb_friends = 2131624060;

	public static final int list_games = 2131624079;

	public static final int medium = 2131623953;

	public static final int mfs_icon = 2131624156;

	public static final int mfs_icon_badge = 2131624157;

	/**
	 * The four mmadsdk_ constants run 2131623940 to 2131623943 in declaration order. They come
	 * right after lapsed_user_start_game_button_text (2131623939) and before text_nudge
	 * (2131623944).
	 */
	public static final int mmadsdk_inline_video_mute_unmute_button = 2131623940;

	public static final int mmadsdk_inline_video_play_pause_button = 2131623941;

	public static final int mmadsdk_light_box_video_view = 2131623942;

	public static final int mmadsdk_vast_video_control_buttons = 2131623943;

	/**
	 * The navigation, chat and display fragment frames take 2131624259, 2131624260 and 2131624261.
	 * button_container, ok_button and invite_more_button follow at 2131624262 to 2131624264.
	 */
	public static final int navigation_fragment_frame = 2131624259;

	public static final int news_badge = 2131624314;

	/**
	 * news_tab_image, news_webview, button_news and news_badge take 2131624311 to 2131624314 in
	 * that order, although button_news is declared far above the other three.
	 */
	public static final int news_tab_image = 2131624311;

	public static final int news_webview = 2131624312;

	public static final int none = 2131623947;

	public static final int normal = 2131623949;

	public static final int nps_web_view_wrapper = 2131624482;

	public static final int ok_button = 2131624263;

	public static final int panel_container = 2131624089;

	public static final int panel_container_meldelix_games = 2131624151;

	public static final int panel_game_container = 2131624148;

	public static final int panel_progress_bar = 2131624092;

	public static final int picker_subtitle = 2131624024;

	public static final int play_with_checkbox = 2131624230;

	/**
	 * The player tile values run player_image_background 2131624315, player_tile_letter
	 * 2131624316, player_tile_value 2131624317 and player_image 2131624318. letter_text 2131624319
	 * and letter_value 2131624320 follow.
	 */
	public static final int player_image = 2131624318;

	public static final int player_image_background = 2131624315;

	public static final int player_tile_letter = 2131624316;

	public static final int player_tile_value = 2131624317;

	public static final int powerBar = 2131624335;

	public static final int progress_bar = 2131624085;

	public static final int progress_indeterminate = 2131624108;

	public static final int redirectButton = 2131624354;

	public static final int relative_account_settings = 2131624165;

	public static final int relative_everything = 2131624459;

	public static final int relative_gwf_login = 2131624468;

	public static final int relative_gwf_rename = 2131624160;

	public static final int relative_password_details = 2131624450;

	public static final int relative_search_user = 2131624358;

	public static final int relative_select_login = 2131624462;

	public static final int relative_trouble = 2131624473;

	public static final int relative_user_details = 2131624440;

	public static final int relative_user_login = 2131624461;

	public static final int right = 2131623968;

	public static final int satellite = 2131623950;

	public static final int scroll_account_settings = 2131624438;

	public static final int scroll_user_login = 2131624458;

	public static final int search_user_view = 2131624361;

	public static final int section_header = 2131624042;

	public static final int seekbar = 2131624337;

	public static final int settings_menu = 2131624363;

	public static final int settings_view = 2131624365;

	public static final int small = 2131623954;

	public static final int spinner = 2131624076;

	public static final int splash_screen = 2131624086;

	public static final int splash_screen_app_logo = 2131624087;

	public static final int splash_screen_company_logo = 2131624088;

	public static final int standard = 2131623956;

	/**
	 * The three status_ constants are declared as icon, progress, text, but their values go icon
	 * 2131623981, text 2131623982, progress 2131623983.
	 */
	public static final int status_icon = 2131623981;

	public static final int status_progress = 2131623983;

	public static final int status_text = 2131623982;

	public static final int store_cell_description = 2131624132;

	public static final int store_cell_title = 2131624131;

	public static final int store_icon = 2131624127;

	public static final int store_icon_badge = 2131624128;

	public static final int store_icon_badge_text = 2131624129;

	public static final int suggested_friend_button = 2131624135;

	public static final int support_link = 2131624136;

	public static final int terrain = 2131623951;

	public static final int text = 2131624047;

	public static final int text1 = 2131624380;

	/**
	 * The values from scroll_account_settings at 2131624438 through user_account_settings_view at
	 * 2131624457 are contiguous. Each text_ label comes right before its edit_ field, for example
	 * text_phone_number 2131624443 and edit_phone_number 2131624444.
	 */
	public static final int text_account_settings = 2131624439;

	public static final int text_banner = 2131624381;

	public static final int text_button_create_game = 2131624107;

	public static final int text_challenge = 2131624134;

	public static final int text_copyright = 2131624104;

	public static final int text_date = 2131624100;

	public static final int text_description = 2131624133;

	public static final int text_details = 2131624110;

	public static final int text_divider = 2131624041;

	public static final int text_email = 2131624166;

	public static final int text_email_address = 2131624445;

	public static final int text_facebook = 2131624117;

	public static final int text_facebook_divider = 2131624068;

	public static final int text_facebook_message = 2131624118;

	public static final int text_is_new = 2131624067;

	public static final int text_last_move = 2131624099;

	public static final int text_legal = 2131624478;

	public static final int text_letter = 2131624093;

	/**
	 * text_login 2131624469 is followed by edit_login 2131624470, the same label-then-field
	 * pairing used in the account settings block.
	 */
	public static final int text_login = 2131624469;

	public static final int text_message = 2131624052;

	public static final int text_mfs_message = 2131624159;

	public static final int text_more = 2131624476;

	public static final int text_name = 2131624039;

	/**
	 * edit_username (2131624161) and edit_user_name (2131624442) are separate constants. The first
	 * sits next to this one at 2131624162, and the second next to text_user_name at 2131624441.
	 */
	public static final int text_name_change = 2131624162;

	public static final int text_new_password = 2131624451;

	public static final int text_no_account = 2131624471;

	public static final int text_no_facebook = 2131624467;

	public static final int text_nudge = 2131623944;

	public static final int text_num_unread_chats = 2131624097;

	public static final int text_password = 2131624168;

	public static final int text_password_confirm = 2131624453;

	public static final int text_password_settings = 2131624449;

	public static final int text_phone_number = 2131624443;

	/**
	 * text_play_with, text_played_when and play_with_checkbox are 2131624228, 2131624229 and
	 * 2131624230, just below lapsed_user_view at 2131624231.
	 */
	public static final int text_play_with = 2131624228;

	public static final int text_played_when = 2131624229;

	public static final int text_start_playing = 2131624463;

	public static final int text_tap = 2131624142;

	public static final int text_title = 2131624035;

	public static final int text_trademark = 2131624103;

	public static final int text_trouble = 2131624475;

	public static final int text_twitter = 2131624125;

	public static final int text_twitter_message = 2131624126;

	public static final int text_use_facebook = 2131624465;

	public static final int text_user_name = 2131624441;

	public static final int text_value = 2131624094;

	public static final int text_waiting = 2131624141;

	public static final int text_words_with = 2131624098;

	/**
	 * The three timer constants take 2131624382, 2131624383 and 2131624384, between text_banner
	 * (2131624381) and dialog_tutorial_container_bubble (2131624385).
	 */
	public static final int timerAnimationLayout = 2131624382;

	public static final int timerAnimationView = 2131624383;

	public static final int timerLabel = 2131624384;

	public static final int title = 2131624119;

	public static final int top = 2131623965;

	public static final int twitter_container = 2131624123;

	public static final int twitter_icon = 2131624124;

	public static final int user_account_settings_view = 2131624457;

	public static final int user_login_legal_tos_pp_links = 2131624477;

	/**
	 * The login values from scroll_user_login at 2131624458 through this one at 2131624479 are
	 * contiguous. web_fragment_root, gwf_web_view, nps_web_view_wrapper and btn_nps_web_view_close
	 * continue them at 2131624480 to 2131624483.
	 */
	public static final int user_login_view = 2131624479;

	public static final int web_fragment_root = 2131624480;

	public static final int web_view = 2131624171;

	public static final int wide = 2131623957;

	public static final int wrapper = 2131624109;

	/**
	 * xpromo_badge (2131624113) and xpromo_progress (2131624114) are adjacent, between
	 * dashboard_button_text (2131624112) and facebook_icon (2131624115).
	 */
	public static final int xpromo_badge = 2131624113;

	public static final int xpromo_progress = 2131624114;
}
