/*
 * Holds named int constants and nothing else, each a literal and so a compile-time constant that
 * is copied into the classes reading it and can serve as a switch case label. The fields are
 * listed by name with capitals first, but their values do not follow that order, and all fifty
 * values are distinct.
 */
package com.meldelix.hanging;

public final class StyleStringResourceIds
{
  /**
   * This field and the nineteen after it, through ChatView_sendButton, take the consecutive values
   * 2131361798 to 2131361817.
   */
  public static final int ActivityHeader_titleTextViewStyle = 2131361798;
  public static final int ChatMessageCellTimestamp_textView = 2131361799;
  public static final int ChatMessageCell_container = 2131361800;
  public static final int ChatMessageCell_containerLeft = 2131361801;
  public static final int ChatMessageCell_containerRight = 2131361802;
  public static final int ChatMessageCell_imageView = 2131361803;
  public static final int ChatMessageCell_imageViewLeft = 2131361804;
  public static final int ChatMessageCell_imageViewRight = 2131361805;
  public static final int ChatMessageCell_textView = 2131361806;
  public static final int ChatMessageCell_textViewLeft = 2131361807;
  public static final int ChatMessageCell_textViewRight = 2131361808;
  public static final int ChatView_chatFooter = 2131361809;
  public static final int ChatView_editText = 2131361810;
  public static final int ChatView_gameStatusTextView = 2131361811;
  public static final int ChatView_inputAreaImageView = 2131361812;
  public static final int ChatView_listView = 2131361813;
  public static final int ChatView_rematchButton = 2131361814;
  public static final int ChatView_rematchFooter = 2131361815;
  public static final int ChatView_rematchTextView = 2131361816;
  public static final int ChatView_sendButton = 2131361817;
  /**
   * This field and NotificationText hold the two lowest values, 2131361796 and 2131361797, though
   * they are listed after the ChatView_ fields, so a field's position in the list says nothing
   * about the size of its value.
   */
  public static final int NoOverScrollListView = 2131361796;
  public static final int NotificationText = 2131361797;
  /**
   * 2131361818 is skipped between ChatView_sendButton and this field.
   */
  public static final int TextAppearance_GameList_searchingDisplayString = 2131361819;
  public static final int TextAppearance_GameList_searchingStatusMessage = 2131361820;
  public static final int Theme_Dialog_NoBackground = 2131361821;
  /**
   * Jumps from 2131361821 to 2131361825, leaving 2131361822 to 2131361824 to no field here.
   */
  public static final int Theme_IAPTheme = 2131361825;
  public static final int Theme_MMTransparent = 2131361826;
  public static final int Theme_PrimaryActivity = 2131361828;
  public static final int Theme_StripedBackground = 2131361829;
  public static final int TutorialDialog = 2131361830;
  /**
   * A single number, 2131361831, is skipped before this field, as 2131361827 is before
   * Theme_PrimaryActivity.
   */
  public static final int appearance_create_games_cell_description = 2131361832;
  public static final int appearance_create_games_cell_title = 2131361833;
  /**
   * 2131361834 is skipped here; from this field to the end the values rise by one each.
   */
  public static final int appearance_games_list_date_string = 2131361835;
  public static final int appearance_games_list_display_string = 2131361836;
  public static final int appearance_games_list_status_message = 2131361837;
  public static final int appearance_settings_cell_description = 2131361838;
  public static final int appearance_settings_cell_title = 2131361839;
  public static final int com_facebook_loginview_default_style = 2131361840;
  public static final int com_facebook_loginview_silver_style = 2131361841;
  public static final int default_lapsed_user_body = 2131361842;
  public static final int default_lapsed_user_heading = 2131361843;
  public static final int default_lapsed_user_play_with = 2131361844;
  public static final int default_lapsed_user_played_since = 2131361845;
  public static final int default_lapsed_user_start_button = 2131361846;
  public static final int dropshadow_black = 2131361847;
  public static final int dropshadow_dark_blue = 2131361848;
  public static final int dropshadow_light_grey = 2131361849;
  public static final int progress_indicator = 2131361850;
  public static final int tooltip_bubble_text = 2131361851;
  /**
   * Highest value; of the 57 numbers from 2131361796 to 2131361852, the fifty fields use fifty and
   * seven are skipped.
   */
  public static final int txt_section_header = 2131361852;
}
