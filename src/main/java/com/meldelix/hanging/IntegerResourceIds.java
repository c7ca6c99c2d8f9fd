/*
 * Holds thirteen static final int compile-time constants whose values run without gaps from
 * 2131689473 to 2131689485 in declaration order. Any class that reads one has the value inlined,
 * so changing a value means recompiling those readers.
 */
package com.meldelix.hanging;

public final class IntegerResourceIds {
	public static final int email_length_max = 2131689473;

	public static final int email_length_min = 2131689474;

	public static final int google_play_services_version = 2131689475;

	public static final int password_length_max = 2131689476;

	public static final int password_length_min = 2131689477;

	public static final int phone_length_max = 2131689478;

	public static final int phone_length_min = 2131689479;

	public static final int tag_avatar_index = 2131689480;

	public static final int tag_options_index = 2131689481;

	public static final int tag_view_holder = 2131689482;

	public static final int tag_xpromo_detail = 2131689483;

	public static final int username_length_max = 2131689484;

	public static final int username_length_min = 2131689485;
}
