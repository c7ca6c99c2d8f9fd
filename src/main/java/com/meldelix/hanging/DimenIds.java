/*
 * Re-exposes dimension resource ids from the generated R.dimen class as public int constants, each
 * named exactly like the R.dimen entry it copies. The class has no state and no methods. Callers
 * pass these ids to Resources to get sizes in pixels for the current display. As with the color
 * ids, the fields form two blocks: a long list, followed by three more ids placed after it.
 */
package com.meldelix.hanging;

public final class DimenIds {
    /**
     * Each value is a resource id, not a size. Resources.getDimension returns the size in pixels
     * as a float, getDimensionPixelSize rounds it to an int and getDimensionPixelOffset truncates
     * it. For a value of 1.7dp on a display of density 1.5, that gives 2.55, 3 and 2 pixels
     * respectively.
     */
    public static final int ad_container_width = R.dimen.ad_container_width;
    /**
     * Here width is listed before height, but the branded_hud pair below lists height first, so
     * look each one up by name rather than by position.
     */
    public static final int ad_container_height = R.dimen.ad_container_height;
    public static final int branded_hud_height = R.dimen.branded_hud_height;
    public static final int branded_hud_width = R.dimen.branded_hud_width;
    /**
     * The run of entries sharing this prefix covers padding, text sizes, borders and picture
     * sizes. Each field keeps the full prefix, so it still matches its R.dimen name one for one.
     */
    public static final int com_facebook_likeboxcountview_border_radius = R.dimen.com_facebook_likeboxcountview_border_radius;
    public static final int com_facebook_likeboxcountview_border_width = R.dimen.com_facebook_likeboxcountview_border_width;
    public static final int com_facebook_likeboxcountview_caret_height = R.dimen.com_facebook_likeboxcountview_caret_height;
    public static final int com_facebook_likeboxcountview_caret_width = R.dimen.com_facebook_likeboxcountview_caret_width;
    public static final int com_facebook_likeboxcountview_text_padding = R.dimen.com_facebook_likeboxcountview_text_padding;
    public static final int com_facebook_likeboxcountview_text_size = R.dimen.com_facebook_likeboxcountview_text_size;
    public static final int com_facebook_likebutton_compound_drawable_padding = R.dimen.com_facebook_likebutton_compound_drawable_padding;
    public static final int com_facebook_likebutton_padding_bottom = R.dimen.com_facebook_likebutton_padding_bottom;
    public static final int com_facebook_likebutton_padding_left = R.dimen.com_facebook_likebutton_padding_left;
    public static final int com_facebook_likebutton_padding_right = R.dimen.com_facebook_likebutton_padding_right;
    public static final int com_facebook_likebutton_padding_top = R.dimen.com_facebook_likebutton_padding_top;
    public static final int com_facebook_likebutton_text_size = R.dimen.com_facebook_likebutton_text_size;
    public static final int com_facebook_likeview_edge_padding = R.dimen.com_facebook_likeview_edge_padding;
    public static final int com_facebook_likeview_internal_padding = R.dimen.com_facebook_likeview_internal_padding;
    public static final int com_facebook_likeview_text_size = R.dimen.com_facebook_likeview_text_size;
    public static final int com_facebook_loginview_compound_drawable_padding = R.dimen.com_facebook_loginview_compound_drawable_padding;
    public static final int com_facebook_loginview_padding_bottom = R.dimen.com_facebook_loginview_padding_bottom;
    public static final int com_facebook_loginview_padding_left = R.dimen.com_facebook_loginview_padding_left;
    public static final int com_facebook_loginview_padding_right = R.dimen.com_facebook_loginview_padding_right;
    public static final int com_facebook_loginview_padding_top = R.dimen.com_facebook_loginview_padding_top;
    public static final int com_facebook_loginview_text_size = R.dimen.com_facebook_loginview_text_size;
    public static final int com_facebook_picker_divider_width = R.dimen.com_facebook_picker_divider_width;
    public static final int com_facebook_picker_place_image_size = R.dimen.com_facebook_picker_place_image_size;
    /**
     * The three preset sizes are listed large, normal, small, which is alphabetical order rather
     * than order of size, so pick them by name.
     */
    public static final int com_facebook_profilepictureview_preset_size_large = R.dimen.com_facebook_profilepictureview_preset_size_large;
    public static final int com_facebook_profilepictureview_preset_size_normal = R.dimen.com_facebook_profilepictureview_preset_size_normal;
    public static final int com_facebook_profilepictureview_preset_size_small = R.dimen.com_facebook_profilepictureview_preset_size_small;
    public static final int com_facebook_tooltip_horizontal_padding = R.dimen.com_facebook_tooltip_horizontal_padding;
    public static final int com_facebook_usersettingsfragment_profile_picture_height = R.dimen.com_facebook_usersettingsfragment_profile_picture_height;
    public static final int com_facebook_usersettingsfragment_profile_picture_width = R.dimen.com_facebook_usersettingsfragment_profile_picture_width;
    /**
     * The resource names of these four tutorial dialog dimensions begin with dimen_ as well, so a
     * qualified reference reads dimen twice, as in DimenIds.dimen_tutorialDialog_title.
     */
    public static final int dimen_tutorialDialog_content = R.dimen.dimen_tutorialDialog_content;
    /**
     * Font dimensions like this one are also read through Resources. TextView.setTextSize with
     * TypedValue.COMPLEX_UNIT_PX takes the pixel result directly, whereas the one-argument
     * setTextSize treats its number as sp and would scale it a second time.
     */
    public static final int dimen_tutorialDialog_letter_block_font = R.dimen.dimen_tutorialDialog_letter_block_font;
    public static final int dimen_tutorialDialog_letter_block_size = R.dimen.dimen_tutorialDialog_letter_block_size;
    public static final int dimen_tutorialDialog_title = R.dimen.dimen_tutorialDialog_title;
    public static final int game_list_rectangle_corner_radius = R.dimen.game_list_rectangle_corner_radius;
    public static final int item_touch_helper_max_drag_scroll_per_frame = R.dimen.item_touch_helper_max_drag_scroll_per_frame;
    /**
     * The entries from here to the lightbox width share one prefix and cover button and lightbox
     * sizes and margins. The three ids with the same prefix in the second block at the end belong
     * with them.
     */
    public static final int mmadsdk_ad_button_height = R.dimen.mmadsdk_ad_button_height;
    public static final int mmadsdk_ad_button_padding_left = R.dimen.mmadsdk_ad_button_padding_left;
    public static final int mmadsdk_ad_button_width = R.dimen.mmadsdk_ad_button_width;
    public static final int mmadsdk_control_button_height = R.dimen.mmadsdk_control_button_height;
    public static final int mmadsdk_control_button_width = R.dimen.mmadsdk_control_button_width;
    public static final int mmadsdk_lightbox_bottom_margin = R.dimen.mmadsdk_lightbox_bottom_margin;
    public static final int mmadsdk_lightbox_fullscreen_companion_top_margin = R.dimen.mmadsdk_lightbox_fullscreen_companion_top_margin;
    public static final int mmadsdk_lightbox_height = R.dimen.mmadsdk_lightbox_height;
    public static final int mmadsdk_lightbox_minimize_button_height = R.dimen.mmadsdk_lightbox_minimize_button_height;
    public static final int mmadsdk_lightbox_minimize_button_right_margin = R.dimen.mmadsdk_lightbox_minimize_button_right_margin;
    public static final int mmadsdk_lightbox_minimize_button_top_margin = R.dimen.mmadsdk_lightbox_minimize_button_top_margin;
    public static final int mmadsdk_lightbox_minimize_button_width = R.dimen.mmadsdk_lightbox_minimize_button_width;
    public static final int mmadsdk_lightbox_replay_button_height = R.dimen.mmadsdk_lightbox_replay_button_height;
    public static final int mmadsdk_lightbox_replay_button_width = R.dimen.mmadsdk_lightbox_replay_button_width;
    public static final int mmadsdk_lightbox_right_margin = R.dimen.mmadsdk_lightbox_right_margin;
    public static final int mmadsdk_lightbox_top_margin = R.dimen.mmadsdk_lightbox_top_margin;
    public static final int mmadsdk_lightbox_width = R.dimen.mmadsdk_lightbox_width;
    /**
     * The tile padding ids are named by tile size (large, medium or small), then shadow or
     * noshadow, then letter or value, then padding right or top. For example, the top padding for
     * the value on a large tile with a shadow is
     * player_image_view_tile_large_shadow_value_paddingtop.
     */
    public static final int player_image_view_tile_large_noshadow_letter_paddingright = R.dimen.player_image_view_tile_large_noshadow_letter_paddingright;
    public static final int player_image_view_tile_large_noshadow_letter_paddingtop = R.dimen.player_image_view_tile_large_noshadow_letter_paddingtop;
    public static final int player_image_view_tile_large_noshadow_value_paddingright = R.dimen.player_image_view_tile_large_noshadow_value_paddingright;
    public static final int player_image_view_tile_large_noshadow_value_paddingtop = R.dimen.player_image_view_tile_large_noshadow_value_paddingtop;
    public static final int player_image_view_tile_large_shadow_letter_paddingright = R.dimen.player_image_view_tile_large_shadow_letter_paddingright;
    public static final int player_image_view_tile_large_shadow_letter_paddingtop = R.dimen.player_image_view_tile_large_shadow_letter_paddingtop;
    public static final int player_image_view_tile_large_shadow_value_paddingright = R.dimen.player_image_view_tile_large_shadow_value_paddingright;
    public static final int player_image_view_tile_large_shadow_value_paddingtop = R.dimen.player_image_view_tile_large_shadow_value_paddingtop;
    /**
     * Each tile size's own size id comes after that size's padding ids. The large, medium and
     * small sizes therefore close their own groups rather than sitting together.
     */
    public static final int player_image_view_tile_large_size = R.dimen.player_image_view_tile_large_size;
    public static final int player_image_view_tile_medium_noshadow_letter_paddingtop = R.dimen.player_image_view_tile_medium_noshadow_letter_paddingtop;
    public static final int player_image_view_tile_medium_noshadow_value_paddingright = R.dimen.player_image_view_tile_medium_noshadow_value_paddingright;
    public static final int player_image_view_tile_medium_noshadow_value_paddingtop = R.dimen.player_image_view_tile_medium_noshadow_value_paddingtop;
    public static final int player_image_view_tile_medium_shadow_letter_paddingright = R.dimen.player_image_view_tile_medium_shadow_letter_paddingright;
    public static final int player_image_view_tile_medium_shadow_letter_paddingtop = R.dimen.player_image_view_tile_medium_shadow_letter_paddingtop;
    public static final int player_image_view_tile_medium_shadow_value_paddingright = R.dimen.player_image_view_tile_medium_shadow_value_paddingright;
    public static final int player_image_view_tile_medium_shadow_value_paddingtop = R.dimen.player_image_view_tile_medium_shadow_value_paddingtop;
    public static final int player_image_view_tile_medium_size = R.dimen.player_image_view_tile_medium_size;
    public static final int player_image_view_tile_small_noshadow_letter_paddingright = R.dimen.player_image_view_tile_small_noshadow_letter_paddingright;
    public static final int player_image_view_tile_small_noshadow_letter_paddingtop = R.dimen.player_image_view_tile_small_noshadow_letter_paddingtop;
    public static final int player_image_view_tile_small_noshadow_value_paddingright = R.dimen.player_image_view_tile_small_noshadow_value_paddingright;
    public static final int player_image_view_tile_small_noshadow_value_paddingtop = R.dimen.player_image_view_tile_small_noshadow_value_paddingtop;
    public static final int player_image_view_tile_small_shadow_letter_paddingright = R.dimen.player_image_view_tile_small_shadow_letter_paddingright;
    public static final int player_image_view_tile_small_shadow_value_paddingright = R.dimen.player_image_view_tile_small_shadow_value_paddingright;
    public static final int player_image_view_tile_small_shadow_value_paddingtop = R.dimen.player_image_view_tile_small_shadow_value_paddingtop;
    public static final int player_image_view_tile_small_size = R.dimen.player_image_view_tile_small_size;
    /**
     * xpromo_inline_height closes the first block. The three ids below it were placed after it and
     * are not sorted into it.
     */
    public static final int xpromo_inline_height = R.dimen.xpromo_inline_height;

    /**
     * These three share the prefix of the ad button and lightbox dimensions above. The max and min
     * control button sizes are two separate ids, so code that needs a clamped range has to read
     * both.
     */
    public static final int mmadsdk_control_button_max_width_height = R.dimen.mmadsdk_control_button_max_width_height;
    public static final int mmadsdk_control_button_min_width_height = R.dimen.mmadsdk_control_button_min_width_height;
    public static final int mmadsdk_mraid_resize_close_area_size = R.dimen.mmadsdk_mraid_resize_close_area_size;
}
