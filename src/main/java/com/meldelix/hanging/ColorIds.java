/*
 * Re-exposes color resource ids from the generated R.color class as public int constants, each
 * named exactly like the R.color entry it copies. The class has no state and no methods. The
 * fields fall into two blocks: a long alphabetical list, then a short list of further ids placed
 * after it, so a name may be found in either.
 */
package com.meldelix.hanging;

public final class ColorIds {
    /**
     * Every value here is a resource id, not an ARGB color. Resolve it with Resources.getColor or
     * ContextCompat.getColor before giving it to a Paint or to a setter that takes a color.
     * Passing the id straight in paints whatever color its raw bits happen to encode.
     */
    public static final int black = R.color.black;
    public static final int board_bg = R.color.board_bg;
    public static final int clear = R.color.clear;
    /**
     * The run of entries sharing this prefix keeps the prefix in each field name, so every field
     * still matches its R.color name one for one.
     */
    public static final int com_facebook_blue = R.color.com_facebook_blue;
    public static final int com_facebook_likeboxcountview_border_color = R.color.com_facebook_likeboxcountview_border_color;
    public static final int com_facebook_likeboxcountview_text_color = R.color.com_facebook_likeboxcountview_text_color;
    public static final int com_facebook_likebutton_text_color = R.color.com_facebook_likebutton_text_color;
    public static final int com_facebook_likeview_text_color = R.color.com_facebook_likeview_text_color;
    public static final int com_facebook_loginview_text_color = R.color.com_facebook_loginview_text_color;
    public static final int com_facebook_picker_search_bar_background = R.color.com_facebook_picker_search_bar_background;
    public static final int com_facebook_picker_search_bar_text = R.color.com_facebook_picker_search_bar_text;
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = R.color.com_facebook_usersettingsfragment_connected_shadow_color;
    public static final int com_facebook_usersettingsfragment_connected_text_color = R.color.com_facebook_usersettingsfragment_connected_text_color;
    public static final int com_facebook_usersettingsfragment_not_connected_text_color = R.color.com_facebook_usersettingsfragment_not_connected_text_color;
    public static final int common_action_bar_splitter = R.color.common_action_bar_splitter;
    /**
     * These text colors come in groups of four, one for each suffix: default, disabled, focused
     * and pressed. The dark set comes first and the light set second, and the next group repeats
     * that layout under another prefix.
     */
    public static final int common_google_signin_btn_text_dark_default = R.color.common_google_signin_btn_text_dark_default;
    public static final int common_google_signin_btn_text_dark_disabled = R.color.common_google_signin_btn_text_dark_disabled;
    public static final int common_google_signin_btn_text_dark_focused = R.color.common_google_signin_btn_text_dark_focused;
    public static final int common_google_signin_btn_text_dark_pressed = R.color.common_google_signin_btn_text_dark_pressed;
    public static final int common_google_signin_btn_text_light_default = R.color.common_google_signin_btn_text_light_default;
    public static final int common_google_signin_btn_text_light_disabled = R.color.common_google_signin_btn_text_light_disabled;
    public static final int common_google_signin_btn_text_light_focused = R.color.common_google_signin_btn_text_light_focused;
    public static final int common_google_signin_btn_text_light_pressed = R.color.common_google_signin_btn_text_light_pressed;
    public static final int common_plus_signin_btn_text_dark_default = R.color.common_plus_signin_btn_text_dark_default;
    public static final int common_plus_signin_btn_text_dark_disabled = R.color.common_plus_signin_btn_text_dark_disabled;
    public static final int common_plus_signin_btn_text_dark_focused = R.color.common_plus_signin_btn_text_dark_focused;
    public static final int common_plus_signin_btn_text_dark_pressed = R.color.common_plus_signin_btn_text_dark_pressed;
    public static final int common_plus_signin_btn_text_light_default = R.color.common_plus_signin_btn_text_light_default;
    public static final int common_plus_signin_btn_text_light_disabled = R.color.common_plus_signin_btn_text_light_disabled;
    public static final int common_plus_signin_btn_text_light_focused = R.color.common_plus_signin_btn_text_light_focused;
    public static final int common_plus_signin_btn_text_light_pressed = R.color.common_plus_signin_btn_text_light_pressed;
    /**
     * Because the list is alphabetical, related ids sit apart. This background pairs by name with
     * txt_create_games_cell_title and txt_create_games_cell_desc near the end, and
     * settings_cell_background pairs the same way with the txt_settings_cell ids.
     */
    public static final int create_games_cell_background = R.color.create_games_cell_background;
    public static final int dark_blue = R.color.dark_blue;
    public static final int dark_navy_blue = R.color.dark_navy_blue;
    public static final int dark_yellow = R.color.dark_yellow;
    public static final int ex_footer_bar_background = R.color.ex_footer_bar_background;
    public static final int ex_header_bar_background = R.color.ex_header_bar_background;
    public static final int ex_header_bar_logo = R.color.ex_header_bar_logo;
    public static final int ex_login_icon = R.color.ex_login_icon;
    public static final int ex_login_logo = R.color.ex_login_logo;
    public static final int ex_news_tab_background = R.color.ex_news_tab_background;
    public static final int ex_news_ticker_background = R.color.ex_news_ticker_background;
    public static final int ex_section_header_tab_background = R.color.ex_section_header_tab_background;
    public static final int ex_subheader = R.color.ex_subheader;
    /**
     * The selected-cell entries give a top and a bottom gradient color as two separate ids. Each
     * has to be resolved on its own, since building a gradient needs the two actual colors, not
     * their ids.
     */
    public static final int game_list_cell_border_color = R.color.game_list_cell_border_color;
    public static final int game_list_item_game_over_detail = R.color.game_list_item_game_over_detail;
    public static final int game_list_selected_cell_bottom_gradient_color = R.color.game_list_selected_cell_bottom_gradient_color;
    public static final int game_list_selected_cell_top_gradient_color = R.color.game_list_selected_cell_top_gradient_color;
    public static final int grey = R.color.grey;
    public static final int light_blue = R.color.light_blue;
    public static final int light_grey = R.color.light_grey;
    public static final int light_grey_item = R.color.light_grey_item;
    public static final int lighter_grey = R.color.lighter_grey;
    public static final int login_welcome_text = R.color.login_welcome_text;
    public static final int menu_blue = R.color.menu_blue;
    public static final int menupanel_disabled_color = R.color.menupanel_disabled_color;
    public static final int mmadsdk_inline_video_controls_background = R.color.mmadsdk_inline_video_controls_background;
    public static final int mmadsdk_lightbox_curtain_background = R.color.mmadsdk_lightbox_curtain_background;
    public static final int orange = R.color.orange;
    public static final int red = R.color.red;
    public static final int settings_cell_background = R.color.settings_cell_background;
    public static final int snow = R.color.snow;
    public static final int socmedia_pressed = R.color.socmedia_pressed;
    public static final int tile_letter_color = R.color.tile_letter_color;
    /**
     * clear and transparent are two separate ids. Nothing in this class shows that they resolve to
     * the same color, so check the resource values before swapping one for the other.
     */
    public static final int transparent = R.color.transparent;
    /**
     * transparentDialogBackgroundTutorial is the only camelCase name in this list. It is copied
     * exactly, since each field here repeats its R.color name.
     */
    public static final int transparentDialogBackgroundTutorial = R.color.transparentDialogBackgroundTutorial;
    public static final int txt_create_games_cell_desc = R.color.txt_create_games_cell_desc;
    public static final int txt_create_games_cell_title = R.color.txt_create_games_cell_title;
    public static final int txt_section_header = R.color.txt_section_header;
    public static final int txt_settings_cell_desc = R.color.txt_settings_cell_desc;
    public static final int txt_settings_cell_title = R.color.txt_settings_cell_title;
    public static final int white = R.color.white;
    public static final int yellow = R.color.yellow;

    /**
     * This second block is sorted on its own rather than merged into the list above, so a search
     * for a name should cover both blocks.
     */
    public static final int common_google_signin_btn_text_dark = R.color.common_google_signin_btn_text_dark;
    public static final int common_google_signin_btn_text_light = R.color.common_google_signin_btn_text_light;
    public static final int common_plus_signin_btn_text_dark = R.color.common_plus_signin_btn_text_dark;
    public static final int common_plus_signin_btn_text_light = R.color.common_plus_signin_btn_text_light;
    public static final int menupanel_description = R.color.menupanel_description;
    public static final int menupanel_title = R.color.menupanel_title;
    public static final int news_view_button_text = R.color.news_view_button_text;
}
