/*
 * Holds int constants listed in name order, with values that rise with the names. The values are
 * consecutive within the com_facebook_ block and have gaps elsewhere. As compile-time constants,
 * they are copied into each class that uses them.
 */
package com.meldelix.hanging;

public final class LayoutRes {
  public static final int benchmark_layout = 0x7f040004;
  /**
   * The fifteen com_facebook_ entries take 0x7f04000c through 0x7f04001a with no gap.
   */
  public static final int com_facebook_friendpickerfragment = 0x7f04000c;
  public static final int com_facebook_login_activity_layout = 0x7f04000d;
  public static final int com_facebook_picker_activity_circle_row = 0x7f04000e;
  public static final int com_facebook_picker_checkbox = 0x7f04000f;
  public static final int com_facebook_picker_image = 0x7f040010;
  public static final int com_facebook_picker_list_row = 0x7f040011;
  public static final int com_facebook_picker_list_section_header = 0x7f040012;
  public static final int com_facebook_picker_search_box = 0x7f040013;
  public static final int com_facebook_picker_title_bar = 0x7f040014;
  public static final int com_facebook_picker_title_bar_stub = 0x7f040015;
  public static final int com_facebook_placepickerfragment = 0x7f040016;
  public static final int com_facebook_placepickerfragment_list_row = 0x7f040017;
  public static final int com_facebook_search_bar_layout = 0x7f040018;
  public static final int com_facebook_tooltip_bubble = 0x7f040019;
  public static final int com_facebook_usersettingsfragment = 0x7f04001a;
  /**
   * power_bar and redirect are far apart in value. The three tbox_ entries are consecutive, and
   * timer then skips 0x7f040091.
   */
  public static final int power_bar = 0x7f040075;
  public static final int redirect = 0x7f040083;
  public static final int tbox_ad_interstitial = 0x7f04008e;
  public static final int tbox_contacts = 0x7f04008f;
  public static final int tbox_contacts_cell = 0x7f040090;
  public static final int timer = 0x7f040092;
}
