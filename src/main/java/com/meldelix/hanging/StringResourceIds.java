/*
 * Gathers named int constants in one final class so that callers can write a field name instead of
 * a bare number; the class has no methods, no mutable state and no required call order. Every
 * field is public, static, final and set from an int literal, which makes it a compile-time
 * constant that javac copies into each class that reads it, so reading one does not even
 * initialize this class. As a result, a changed value reaches a caller only after that caller is
 * recompiled as well.
 */
package com.meldelix.hanging;

/**
 * Because the class is final, nothing can extend it, so callers reach the constants only as
 * StringResourceIds.name or through a static import, never through a subclass field that hides one
 * with another value.
 */
public final class StringResourceIds {

    /**
     * A compile-time constant like this one is also legal as a switch case label or an annotation
     * element value. If two fields here ever held the same number, a switch that names both would
     * stop compiling with a duplicate case label error.
     */
    public static final int app_name = 2131230783;

    /**
     * Declaration order does not follow value order: accept (2131230781) comes after app_name
     * (2131230783). Code that needs the numbers sorted must sort them itself, and reflection over
     * the fields gives no ordering promise either.
     */
    public static final int accept = 2131230781;
    /**
     * Values for related names interleave across the file. notification_interval_instantly is
     * 2131230947, this field is 2131230948 and notification_interval_string is 2131230949, yet the
     * other two are declared far below. Checking only nearby declarations will therefore not catch
     * a collision when a value is added or edited.
     */
    public static final int notification_interval_preference_title = 2131230948;
    /**
     * The same interleaving applies here. This field is 2131230951, while
     * notification_ringtone_silent (2131230950) and notification_ringtone_unknown (2131230952) are
     * declared much further down, and notification_vibrate_summary just below takes 2131230953.
     */
    public static final int notification_ringtone_title = 2131230951;
    public static final int notification_vibrate_summary = 2131230953;
    public static final int notification_vibrate_title = 2131230954;
    public static final int notifications_preference_category_title = 2131230955;
    public static final int notifications_preference_summary = 2131230956;
    public static final int notifications_preference_title = 2131230957;
    public static final int suggested_friends_preference_summary = 2131230961;
    public static final int suggested_friends_preference_title = 2131230962;
    /**
     * The btn_ fields are split into two runs whose numbers interleave. For example, btn_cancel is
     * 2131230791, btn_change 2131230792, btn_close 2131230793 and btn_connect 2131230794, so
     * finding every btn_ constant means searching the whole class, not this block alone.
     */
    public static final int btn_change = 2131230792;
    public static final int btn_connect = 2131230794;
    public static final int btn_continue = 2131230795;
    public static final int btn_create_game = 2131230796;
    public static final int btn_invite = 2131230797;
    public static final int btn_login = 2131230800;
    public static final int btn_login_with_facebook = 2131230801;
    public static final int btn_login_with_gwf = 2131230802;
    public static final int btn_logout_facebook = 2131230803;
    public static final int btn_merge_accounts = 2131230804;
    public static final int btn_not_now = 2131230806;
    public static final int btn_play = 2131230808;
    public static final int btn_remind = 2131230812;
    public static final int btn_save_and_close = 2131230815;
    public static final int btn_search = 2131230816;
    public static final int btn_share = 2131230817;
    public static final int btn_yes = 2131230821;
    /**
     * At 2131231423 this is the largest value declared here.
     * common_android_wear_notification_needs_update_text holds the smallest, 2131230720, so the
     * set spans 703. Every value lies below Integer.MAX_VALUE (2147483647), so each literal fits
     * in int without a long suffix or a cast.
     */
    public static final int volume_preference_title = 2131231423;
    /**
     * Field names use lower snake case rather than upper-case constant style. Callers compile
     * against these exact spellings, so a rename breaks every class that refers to the old name at
     * its next build.
     */
    public static final int auth_google_play_services_client_facebook_display_name = 2131230787;
    public static final int auth_google_play_services_client_google_display_name = 2131230788;
    /**
     * The com_facebook_ fields in this block run from 2131230755 to 2131230780, and the two
     * like_button ones jump to 2131230824 and 2131230825. Four more com_facebook_ fields appear
     * near the end of the class with 2131230752 to 2131230754 and 2131230826, so their numbers
     * surround this block on both sides.
     */
    public static final int com_facebook_choose_friends = 2131230755;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131230756;
    public static final int com_facebook_image_download_unknown_error = 2131230757;
    public static final int com_facebook_internet_permission_error_message = 2131230758;
    public static final int com_facebook_internet_permission_error_title = 2131230759;
    public static final int com_facebook_like_button_liked = 2131230824;
    public static final int com_facebook_like_button_not_liked = 2131230825;
    public static final int com_facebook_loading = 2131230760;
    public static final int com_facebook_loginview_cancel_action = 2131230761;
    public static final int com_facebook_loginview_log_in_button = 2131230762;
    public static final int com_facebook_loginview_log_out_action = 2131230763;
    public static final int com_facebook_loginview_log_out_button = 2131230764;
    public static final int com_facebook_loginview_logged_in_as = 2131230765;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131230766;
    public static final int com_facebook_logo_content_description = 2131230767;
    public static final int com_facebook_nearby = 2131230768;
    public static final int com_facebook_picker_done_button_text = 2131230769;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131230770;
    public static final int com_facebook_placepicker_subtitle_format = 2131230771;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131230772;
    public static final int com_facebook_requesterror_password_changed = 2131230773;
    public static final int com_facebook_requesterror_permissions = 2131230774;
    public static final int com_facebook_requesterror_reconnect = 2131230775;
    public static final int com_facebook_requesterror_relogin = 2131230776;
    public static final int com_facebook_requesterror_web_login = 2131230777;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131230778;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131230779;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131230780;
    /**
     * This second btn_ run fills gaps left by the first: btn_accept_eula (2131230789) sits below
     * btn_cancel, and btn_no_thanks (2131230805) and btn_ok (2131230807) fall between
     * btn_merge_accounts (2131230804) and btn_play (2131230808).
     */
    public static final int btn_accept_eula = 2131230789;
    public static final int btn_cancel = 2131230791;
    public static final int btn_close = 2131230793;
    public static final int btn_no_thanks = 2131230805;
    public static final int btn_ok = 2131230807;
    public static final int btn_rematch = 2131230811;
    public static final int btn_retry = 2131230813;
    public static final int btn_start = 2131230818;
    public static final int btn_view_eula = 2131230820;
    /**
     * error_code_canceled (2131230833) is declared much later, yet it fills the slot between this
     * field (2131230832) and error_code_couldnt_identify_purchase_user (2131230834). The
     * error_code_ numbers only look contiguous once both places are read together.
     */
    public static final int error_code_account_merge_in_progress = 2131230832;
    public static final int error_code_couldnt_identify_purchase_user = 2131230834;
    public static final int error_code_email_already_exists = 2131230835;
    public static final int error_code_facebook_already_attached = 2131230836;
    public static final int error_code_facebook_already_attached_to_facebook = 2131230837;
    public static final int error_code_facebook_already_attached_to_user = 2131230838;
    public static final int error_code_facebook_attach_failed = 2131230839;
    public static final int error_code_invalid_email_or_password = 2131230840;
    public static final int error_code_invalid_message = 2131230841;
    public static final int error_code_invalid_move = 2131230842;
    public static final int error_code_invalid_opponent = 2131230843;
    public static final int error_code_password_incorrect = 2131230844;
    public static final int error_code_password_not_set = 2131230845;
    public static final int error_code_password_required = 2131230846;
    public static final int error_code_timed_out = 2131230847;
    public static final int error_code_too_many_games = 2131230848;
    public static final int error_code_too_many_games_invite = 2131230849;
    public static final int error_code_too_many_tweets = 2131230850;
    public static final int error_code_unactivated_account = 2131230851;
    public static final int error_code_unauthorized_access = 2131230852;
    public static final int error_code_unauthorized_twitter_access = 2131230853;
    public static final int error_code_unexpected_failure = 2131230854;
    public static final int error_code_unexpected_server_failure = 2131230855;
    public static final int error_code_unknown_server_error = 2131230856;
    public static final int error_code_user_not_found = 2131230857;
    public static final int error_code_username_already_exists = 2131230858;
    public static final int error_code_username_too_long = 2131230859;
    public static final int error_message_facebook_attach_failed_unknown_error = 2131230860;
    public static final int facebook_contact_list_no_active_friends_title = 2131230862;
    public static final int facebook_feed_dialog_caption = 2131230863;
    public static final int facebook_feed_dialog_description = 2131230864;
    public static final int facebook_feed_dialog_link = 2131230865;
    public static final int facebook_feed_dialog_main_headline = 2131230866;
    public static final int facebook_feed_dialog_picture = 2131230867;
    public static final int facebook_invite_dialog_message = 2131230868;
    public static final int facebook_invite_dialog_title = 2131230869;
    public static final int game_list_item_mfs_message = 2131230870;
    public static final int game_list_item_mfs_title = 2131230871;
    public static final int game_notification_day1 = 2131230875;
    public static final int list_section_more_free_games = 2131230945;
    /**
     * This field and app_name share a suffix but are separate constants with different values,
     * 2131230946 and 2131230783. A caller selects one by its full name, and nothing links the two.
     */
    public static final int mmadsdk_app_name = 2131230946;
    public static final int notification_interval_instantly = 2131230947;
    public static final int notification_interval_string = 2131230949;
    public static final int notification_ringtone_silent = 2131230950;
    public static final int notification_ringtone_unknown = 2131230952;
    public static final int txt_accept_invite_question = 2131230998;
    public static final int txt_already_matchmaking = 2131231000;
    public static final int txt_app_upgrade_message = 2131231001;
    public static final int txt_app_upgrade_title = 2131231002;
    public static final int txt_att_store_complete_message = 2131231003;
    public static final int txt_att_store_complete_title = 2131231004;
    public static final int txt_att_store_confirm_message = 2131231005;
    public static final int txt_att_store_confirm_title = 2131231006;
    /**
     * This field's partner by name, txt_att_store_verification_title, is declared in the later
     * txt_ block with the next value, 2131231008. The message and title pair is consecutive in
     * number but far apart in the source.
     */
    public static final int txt_att_store_verification_message = 2131231007;
    public static final int txt_bad_email = 2131231018;
    public static final int txt_beat_you_1 = 2131231022;
    public static final int txt_billing_cannot_connect_message = 2131231023;
    public static final int txt_billing_cannot_connect_title = 2131231024;
    public static final int txt_build_details_message = 2131231031;
    public static final int txt_build_details_title = 2131231032;
    public static final int txt_challenge = 2131231033;
    public static final int txt_chat_date_time_format = 2131231034;
    public static final int txt_choose_username_message = 2131231037;
    public static final int txt_choose_username_title = 2131231038;
    public static final int txt_coin_purchase_unavailable_message = 2131231040;
    public static final int txt_coin_purchase_unavailable_title = 2131231041;
    public static final int txt_confirm_merge = 2131231045;
    public static final int txt_copyright = 2131231049;
    public static final int txt_could_not_load_tos = 2131231050;
    public static final int txt_could_not_load_user = 2131231051;
    public static final int txt_could_not_send_chat_message = 2131231053;
    public static final int txt_create_game_desc_suggested_friend_high_1 = 2131231056;
    public static final int txt_create_game_desc_suggested_friend_high_2 = 2131231057;
    public static final int txt_create_game_desc_suggested_friend_high_3 = 2131231058;
    public static final int txt_create_game_desc_suggested_friend_inactive_user = 2131231059;
    public static final int txt_create_game_desc_suggested_friend_low = 2131231060;
    public static final int txt_create_game_desc_suggested_friend_new = 2131231061;
    public static final int txt_create_game_desc_suggested_friend_new_user = 2131231062;
    public static final int txt_create_game_desc_suggested_friend_recent = 2131231063;
    public static final int txt_create_game_desc_suggested_friend_recent_opponent = 2131231064;
    public static final int txt_create_game_title_suggested_friend = 2131231065;
    public static final int txt_create_games_desc_contact_list = 2131231068;
    public static final int txt_create_games_desc_facebook_friends = 2131231069;
    public static final int txt_create_games_desc_pass_and_play = 2131231070;
    public static final int txt_create_games_desc_random_opponent = 2131231071;
    public static final int txt_create_games_desc_user_name = 2131231072;
    public static final int txt_create_games_title = 2131231075;
    public static final int txt_create_games_title_contact_list = 2131231076;
    public static final int txt_create_games_title_facebook_friends = 2131231077;
    public static final int txt_create_games_title_pass_and_play = 2131231078;
    public static final int txt_create_games_title_random_opponent = 2131231079;
    public static final int txt_create_games_title_user_name = 2131231080;
    public static final int txt_create_games_user_not_found = 2131231081;
    public static final int txt_create_games_user_not_found_desc = 2131231082;
    public static final int txt_creating_game = 2131231083;
    public static final int txt_db_reset_message = 2131231087;
    public static final int txt_db_reset_title = 2131231088;
    public static final int txt_declined_you_1 = 2131231090;
    public static final int txt_eula_is_new_description = 2131231103;
    public static final int txt_eula_is_new_title = 2131231104;
    public static final int txt_facebook_link_title = 2131231107;
    public static final int txt_facebook_mfs_invite_body = 2131231108;
    public static final int txt_feel_free_to_close = 2131231113;
    public static final int txt_game_cell_store_description = 2131231117;
    public static final int txt_game_cell_store_title = 2131231118;
    public static final int txt_game_is_still_oos = 2131231119;
    public static final int txt_game_over = 2131231120;
    public static final int txt_game_over_see_who_won = 2131231121;
    public static final int txt_game_status_move_ago = 2131231123;
    public static final int txt_game_status_no_moves_yet = 2131231124;
    public static final int txt_game_with_name_2 = 2131231140;
    public static final int txt_gameover_declined_invite = 2131231141;
    public static final int txt_gameover_draw = 2131231142;
    public static final int txt_gameover_oos = 2131231143;
    public static final int txt_gameover_they_resigned = 2131231144;
    public static final int txt_gameover_they_won = 2131231145;
    public static final int txt_gameover_you_resigned = 2131231146;
    public static final int txt_gameover_you_won = 2131231147;
    public static final int txt_gwf_sync_failed_message = 2131231148;
    public static final int txt_gwf_sync_failed_title = 2131231149;
    public static final int txt_incorrect_password_message = 2131231151;
    public static final int txt_incorrect_password_title = 2131231152;
    public static final int txt_invite_email_body = 2131231160;
    public static final int txt_invite_email_body_custom = 2131231161;
    public static final int txt_invite_email_subject = 2131231162;
    public static final int txt_invite_facebook_friends = 2131231163;
    /**
     * This field and txt_invite_facebook_friends are two distinct constants with consecutive
     * values, 2131231164 and 2131231163. The trailing digit is simply part of the name, so
     * dropping it refers to the other field, not an error.
     */
    public static final int txt_invite_facebook_friends2 = 2131231164;
    public static final int txt_invite_fb_body = 2131231165;
    public static final int txt_invite_fb_success_message = 2131231166;
    public static final int txt_invite_fb_title = 2131231167;
    public static final int txt_invite_to_play_now = 2131231168;
    public static final int txt_lapsed_user_body = 2131231169;
    public static final int txt_lapsed_user_heading = 2131231170;
    public static final int txt_lapsed_user_none_selected_toast = 2131231171;
    public static final int txt_lapsed_user_play = 2131231172;
    public static final int txt_lapsed_user_played_recently = 2131231173;
    public static final int txt_lapsed_user_played_this_week = 2131231174;
    public static final int txt_lapsed_user_played_today = 2131231175;
    public static final int txt_lapsed_user_played_yesterday = 2131231176;
    public static final int txt_lapsed_user_start_game = 2131231177;
    public static final int txt_last_played_n_days_ago_1 = 2131231178;
    public static final int txt_last_played_over_two_weeks_ago = 2131231179;
    public static final int txt_last_played_today = 2131231180;
    public static final int txt_last_played_yesterday = 2131231181;
    public static final int txt_launching_game = 2131231183;
    public static final int txt_loading = 2131231189;
    public static final int txt_loading_facebook_friends = 2131231190;
    public static final int txt_loading_facebook_friends2 = 2131231191;
    public static final int txt_logging_out = 2131231194;
    public static final int txt_login_to_facebook = 2131231196;
    public static final int txt_login_to_facebook2 = 2131231197;
    public static final int txt_merge_confirmation_text = 2131231201;
    public static final int txt_merge_error_contact_cs = 2131231202;
    public static final int txt_merge_success_msg = 2131231204;
    public static final int txt_merge_success_title = 2131231205;
    public static final int txt_merge_timed_out = 2131231206;
    public static final int txt_merging_accounts = 2131231207;
    /**
     * This field (2131231213) is part of five consecutive values, 2131231210 to 2131231214,
     * declared in three separate places. txt_mfs_invite_dialog_button_invite and
     * txt_mfs_reward_dialog_title appear in the later txt_ block, and the two
     * txt_mfs_reward_dialog_button_ fields appear just after the user_login_ fields.
     */
    public static final int txt_mfs_reward_dialog_details = 2131231213;
    public static final int txt_mission_filtered_description_dog_button = 2131231215;
    public static final int txt_multiple_accounts_detected = 2131231218;
    public static final int txt_network_error_message = 2131231222;
    public static final int txt_network_move_error_message = 2131231223;
    public static final int txt_network_move_error_title = 2131231224;
    public static final int txt_network_required_message = 2131231225;
    public static final int txt_network_required_title = 2131231226;
    /**
     * txt_new (2131231227) and txt_news (2131231229) are consecutive-but-one in value.
     * txt_new_password, declared in the later txt_ block, holds the 2131231228 between them.
     */
    public static final int txt_new = 2131231227;
    public static final int txt_no = 2131231231;
    public static final int txt_no_details_message = 2131231233;
    public static final int txt_no_details_title = 2131231234;
    public static final int txt_no_resign_message = 2131231238;
    public static final int txt_nudge_notification_message = 2131231247;
    public static final int txt_nudge_notification_title = 2131231248;
    public static final int txt_nudge_remind_them_filler = 2131231249;
    public static final int txt_nudge_remind_them_to_play = 2131231250;
    public static final int txt_oops = 2131231252;
    public static final int txt_password_cannot_contain_spaces = 2131231258;
    public static final int txt_password_not_set = 2131231260;
    public static final int txt_password_not_set_message = 2131231261;
    public static final int txt_password_required_title = 2131231262;
    public static final int txt_passwords_do_not_match = 2131231263;
    public static final int txt_player2 = 2131231267;
    public static final int txt_refreshing_games = 2131231272;
    public static final int txt_rematch = 2131231273;
    public static final int txt_resign_message = 2131231274;
    public static final int txt_save = 2131231276;
    public static final int txt_saving = 2131231282;
    public static final int txt_search_user_empty_search = 2131231283;
    public static final int txt_search_user_not_found = 2131231284;
    public static final int txt_search_user_not_found_desc = 2131231285;
    public static final int txt_search_user_searching = 2131231286;
    public static final int txt_search_user_self_selection = 2131231287;
    public static final int txt_searching_for_opponent = 2131231289;
    public static final int txt_send_invite_question = 2131231292;
    public static final int txt_send_invite_title = 2131231293;
    public static final int txt_send_mail = 2131231294;
    public static final int txt_sending = 2131231295;
    public static final int txt_sending_move = 2131231296;
    public static final int txt_set_current_game_failed_1 = 2131231298;
    public static final int txt_settings_desc_account = 2131231299;
    public static final int txt_settings_desc_avatars = 2131231300;
    public static final int txt_settings_desc_help = 2131231301;
    public static final int txt_settings_desc_options = 2131231302;
    public static final int txt_settings_desc_store = 2131231303;
    public static final int txt_settings_title = 2131231304;
    public static final int txt_settings_title_account = 2131231305;
    public static final int txt_settings_title_avatars = 2131231306;
    public static final int txt_settings_title_help = 2131231307;
    public static final int txt_settings_title_options = 2131231308;
    public static final int txt_settings_title_store = 2131231309;
    public static final int txt_start_game = 2131231311;
    public static final int txt_start_new_game = 2131231312;
    public static final int txt_status_declined_invite = 2131231314;
    public static final int txt_status_draw = 2131231315;
    public static final int txt_status_their_move = 2131231316;
    public static final int txt_status_you_lost = 2131231317;
    public static final int txt_status_you_won = 2131231318;
    public static final int txt_status_your_move = 2131231319;
    public static final int txt_suggested_friend_message = 2131231323;
    public static final int txt_suggested_friend_no = 2131231324;
    public static final int txt_suggested_friend_title = 2131231325;
    public static final int txt_suggested_friend_yes = 2131231326;
    public static final int txt_their_move = 2131231331;
    public static final int txt_their_move_1 = 2131231332;
    public static final int txt_they_just_said = 2131231333;
    /**
     * These five txt_time_ fields are declared in name order, and their values also rise by one
     * each, from 2131231337 to 2131231341. That agreement holds only inside this run, not across
     * the class.
     */
    public static final int txt_time_days_ago_2 = 2131231337;
    public static final int txt_time_hours_ago_2 = 2131231338;
    public static final int txt_time_minutes_ago_2 = 2131231339;
    public static final int txt_time_moments = 2131231340;
    public static final int txt_time_seconds_ago_2 = 2131231341;
    public static final int txt_tos_title = 2131231342;
    public static final int txt_twitter_brag_message = 2131231347;
    public static final int txt_twitter_brag_title = 2131231348;
    public static final int txt_twitter_link_placeholder = 2131231350;
    public static final int txt_twitter_message = 2131231351;
    public static final int txt_twitter_message2 = 2131231352;
    public static final int txt_twitter_post_success_message = 2131231355;
    public static final int txt_twitter_post_success_title = 2131231356;
    public static final int txt_twitter_title = 2131231357;
    public static final int txt_unactivated_account = 2131231358;
    public static final int txt_unknown = 2131231359;
    public static final int txt_updating = 2131231365;
    public static final int txt_updating_game_files = 2131231366;
    public static final int txt_upgrading = 2131231369;
    public static final int txt_user_deauthorized_message = 2131231370;
    public static final int txt_user_deauthorized_title = 2131231371;
    public static final int txt_username_taken_message = 2131231374;
    public static final int txt_username_taken_title = 2131231375;
    public static final int txt_username_too_long_message = 2131231376;
    public static final int txt_username_too_long_title = 2131231377;
    public static final int txt_validation_error = 2131231378;
    public static final int txt_welcome_to_with_friends_message_prefix = 2131231389;
    public static final int txt_welcome_to_with_friends_message_suffix = 2131231390;
    public static final int txt_would_you_like_to_merge_your_accounts = 2131231395;
    public static final int txt_would_you_like_to_save_changes = 2131231396;
    public static final int txt_would_you_like_to_start_a_game_with_1 = 2131231398;
    public static final int txt_you_beat_1 = 2131231400;
    public static final int txt_you_declined_1 = 2131231401;
    public static final int txt_you_have_n_friends_waiting_1 = 2131231402;
    public static final int txt_you_have_n_friends_waiting_2 = 2131231403;
    public static final int txt_you_must_enter_a_user_name = 2131231405;
    public static final int txt_you_tied_1 = 2131231406;
    public static final int txt_your_move = 2131231407;
    public static final int txt_your_move_1 = 2131231408;
    public static final int txt_your_turn_to_play = 2131231409;
    public static final int user_login_legal_privacy_policy = 2131231420;
    public static final int user_login_legal_terms_of_service = 2131231421;
    public static final int user_login_legal_tos_pp_link = 2131231422;
    /**
     * These two values, 2131231211 and 2131231212, belong numerically among the txt_mfs_ fields,
     * but they are placed after the user_login_ fields, away from the rest of their name group.
     */
    public static final int txt_mfs_reward_dialog_button_invite_more = 2131231211;
    public static final int txt_mfs_reward_dialog_button_okay = 2131231212;
    /**
     * These three com_facebook_ values, 2131230752 to 2131230754, sit directly below the block of
     * com_facebook_ fields near the top, which starts at 2131230755. com_facebook_tooltip_default,
     * 2131230826, follows com_facebook_like_button_not_liked (2131230825).
     */
    public static final int com_facebook_ads_learn_more = 2131230752;
    public static final int com_facebook_skip_ad = 2131230753;
    public static final int com_facebook_skip_ad_in = 2131230754;
    public static final int com_facebook_tooltip_default = 2131230826;
    /**
     * This field holds the smallest number in the class, 2131230720. The common_ fields that
     * follow count up by one through common_signin_button_text_long at 2131230751, so this run is
     * contiguous both in the source and in value.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131230720;
    public static final int common_android_wear_update_text = 2131230721;
    public static final int common_android_wear_update_title = 2131230722;
    public static final int common_google_play_services_api_unavailable_text = 2131230723;
    public static final int common_google_play_services_enable_button = 2131230724;
    public static final int common_google_play_services_enable_text = 2131230725;
    public static final int common_google_play_services_enable_title = 2131230726;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131230727;
    public static final int common_google_play_services_install_button = 2131230728;
    public static final int common_google_play_services_install_text_phone = 2131230729;
    public static final int common_google_play_services_install_text_tablet = 2131230730;
    public static final int common_google_play_services_install_title = 2131230731;
    public static final int common_google_play_services_invalid_account_text = 2131230732;
    public static final int common_google_play_services_invalid_account_title = 2131230733;
    public static final int common_google_play_services_needs_enabling_title = 2131230734;
    public static final int common_google_play_services_network_error_text = 2131230735;
    public static final int common_google_play_services_network_error_title = 2131230736;
    public static final int common_google_play_services_notification_needs_update_title = 2131230737;
    public static final int common_google_play_services_notification_ticker = 2131230738;
    public static final int common_google_play_services_sign_in_failed_text = 2131230739;
    public static final int common_google_play_services_sign_in_failed_title = 2131230740;
    public static final int common_google_play_services_unknown_issue = 2131230741;
    public static final int common_google_play_services_unsupported_text = 2131230742;
    public static final int common_google_play_services_unsupported_title = 2131230743;
    public static final int common_google_play_services_update_button = 2131230744;
    public static final int common_google_play_services_update_text = 2131230745;
    public static final int common_google_play_services_update_title = 2131230746;
    public static final int common_google_play_services_updating_text = 2131230747;
    public static final int common_google_play_services_updating_title = 2131230748;
    public static final int common_open_on_phone = 2131230749;
    public static final int common_signin_button_text = 2131230750;
    public static final int common_signin_button_text_long = 2131230751;
    /**
     * create_calendar_ (2131230827 and 2131230828), decline (2131230829) and error_code_canceled
     * (2131230833) fill slots just after com_facebook_tooltip_default. Each slot still has to be
     * checked against the whole file before a new number is chosen nearby.
     */
    public static final int create_calendar_message = 2131230827;
    public static final int create_calendar_title = 2131230828;
    public static final int decline = 2131230829;
    public static final int error_code_canceled = 2131230833;
    /**
     * store_picture_message and store_picture_title (2131230959 and 2131230960) sit just below
     * suggested_friends_preference_summary (2131230961), which is declared near the top of the
     * class.
     */
    public static final int store_picture_message = 2131230959;
    public static final int store_picture_title = 2131230960;
    /**
     * The later txt_ block interleaves with the earlier one value by value. txt_account_settings
     * (2131230999) falls between txt_accept_invite_question (2131230998) and
     * txt_already_matchmaking (2131231000), so the two txt_ blocks have to be read together to see
     * which numbers are taken.
     */
    public static final int txt_account_settings = 2131230999;
    public static final int txt_att_store_verification_title = 2131231008;
    public static final int txt_background_notifications_title = 2131231017;
    public static final int txt_bad_name = 2131231019;
    public static final int txt_bad_password = 2131231020;
    public static final int txt_bad_phone_number = 2131231021;
    public static final int txt_billing_not_supported_message = 2131231025;
    public static final int txt_billing_not_supported_title = 2131231026;
    public static final int txt_billing_purchase_error_message = 2131231027;
    public static final int txt_billing_purchase_error_title = 2131231028;
    public static final int txt_chat_edittext_hint = 2131231035;
    public static final int txt_chat_start_new_game = 2131231036;
    public static final int txt_close = 2131231039;
    public static final int txt_coin_store_coming_soon = 2131231042;
    public static final int txt_connect_and_start_playing = 2131231048;
    public static final int txt_could_not_save_avatar = 2131231052;
    public static final int txt_create_games_choose_username_message = 2131231066;
    public static final int txt_create_games_choose_username_title = 2131231067;
    public static final int txt_create_games_no_contacts = 2131231073;
    public static final int txt_create_games_no_contacts_desc = 2131231074;
    public static final int txt_custom_dialog_details = 2131231084;
    public static final int txt_custom_dialog_title = 2131231085;
    public static final int txt_debug_store_title = 2131231089;
    public static final int txt_declining_invite = 2131231091;
    public static final int txt_do_you_want_to_see_who_won = 2131231096;
    public static final int txt_dont_have_an_account = 2131231097;
    public static final int txt_effective_date = 2131231098;
    public static final int txt_ellipses = 2131231099;
    public static final int txt_email = 2131231100;
    public static final int txt_email_address = 2131231101;
    public static final int txt_email_input = 2131231102;
    public static final int txt_facebook_auth_failure = 2131231106;
    public static final int txt_facebook_mfs_sub_title = 2131231109;
    public static final int txt_facebook_mfs_title = 2131231110;
    public static final int txt_facebook_title = 2131231111;
    public static final int txt_finished_round_3 = 2131231114;
    public static final int txt_free = 2131231116;
    public static final int txt_have_a_gwf_account = 2131231150;
    public static final int txt_incorrect_username_password = 2131231153;
    public static final int txt_input_current_user = 2131231154;
    public static final int txt_input_other_user = 2131231155;
    public static final int txt_loading_game = 2131231192;
    /**
     * txt_login_hint (2131231195) lies between txt_login_to_facebook (2131231196) and
     * txt_logging_out (2131231194), which are declared in the earlier txt_ block. The
     * login-related names therefore cover consecutive values split across both blocks.
     */
    public static final int txt_login_hint = 2131231195;
    public static final int txt_login_with_facebook_detail = 2131231198;
    public static final int txt_login_with_gwf_detail = 2131231199;
    public static final int txt_logout_title = 2131231200;
    public static final int txt_merge_has_timed_out = 2131231203;
    public static final int txt_mfs_abandon_dialog_earn_more = 2131231208;
    public static final int txt_mfs_abandon_dialog_recruit = 2131231209;
    public static final int txt_mfs_invite_dialog_button_invite = 2131231210;
    public static final int txt_mfs_reward_dialog_title = 2131231214;
    public static final int txt_name = 2131231219;
    public static final int txt_name_change_prompt_message = 2131231220;
    public static final int txt_name_change_prompt_title = 2131231221;
    public static final int txt_new_password = 2131231228;
    public static final int txt_news = 2131231229;
    public static final int txt_news_ticker_default = 2131231230;
    public static final int txt_no_contacts = 2131231232;
    public static final int txt_no_fb_friends = 2131231235;
    public static final int txt_no_games = 2131231236;
    public static final int txt_no_network = 2131231237;
    public static final int txt_no_response = 2131231239;
    public static final int txt_nudge_button = 2131231242;
    /**
     * The three txt_nudge_dialog_message_ fields, txt_nudge_button and txt_nudge_dialog_title take
     * 2131231242 to 2131231246. They are followed directly in value by the txt_nudge_notification_
     * and txt_nudge_remind_them_ fields (2131231247 to 2131231250) declared in the earlier block.
     */
    public static final int txt_nudge_dialog_message_day = 2131231243;
    public static final int txt_nudge_dialog_message_days = 2131231244;
    public static final int txt_nudge_dialog_message_hours = 2131231245;
    public static final int txt_nudge_dialog_title = 2131231246;
    public static final int txt_offer_rematch = 2131231251;
    public static final int txt_option_help_tutorial_title = 2131231253;
    public static final int txt_option_music_title = 2131231254;
    public static final int txt_option_shake_title = 2131231255;
    public static final int txt_option_sound_effects_title = 2131231256;
    public static final int txt_password = 2131231257;
    public static final int txt_password_confirm = 2131231259;
    public static final int txt_phone_number = 2131231266;
    public static final int txt_resigning_game = 2131231275;
    public static final int txt_save_character = 2131231277;
    public static final int txt_search_user_title = 2131231288;
    public static final int txt_select_friends = 2131231290;
    public static final int txt_send = 2131231291;
    public static final int txt_sounds_title = 2131231310;
    public static final int txt_started_playing = 2131231313;
    public static final int txt_store_load_failed_message = 2131231320;
    public static final int txt_store_load_failed_title = 2131231321;
    public static final int txt_store_title = 2131231322;
    public static final int txt_tap_here_for_more_info = 2131231328;
    public static final int txt_trouble_logging_in = 2131231343;
    public static final int txt_twitter_authentication_failure_message = 2131231345;
    public static final int txt_twitter_authentication_failure_title = 2131231346;
    public static final int txt_twitter_invite_title = 2131231349;
    public static final int txt_twitter_message_container = 2131231353;
    public static final int txt_twitter_post_failure_message = 2131231354;
    public static final int txt_updating_game_files_progress = 2131231367;
    public static final int txt_updating_game_files_ticker = 2131231368;
    public static final int txt_user_registered = 2131231372;
    public static final int txt_username_input = 2131231373;
    public static final int txt_vibration_title = 2131231379;
    public static final int txt_welcome_text = 2131231386;
    public static final int txt_welcome_to_games_with_friends = 2131231387;
    public static final int txt_welcome_to_words_android = 2131231391;
    public static final int txt_would_you_like_to_save_character = 2131231397;
    /**
     * txt_yes (2131231399), the last field declared, falls between
     * txt_would_you_like_to_start_a_game_with_1 (2131231398) and txt_you_beat_1 (2131231400) from
     * the earlier block. txt_no is far away at 2131231231, so the yes and no pair shares no
     * numeric relation.
     */
    public static final int txt_yes = 2131231399;
}
