/*
 * Holds shared string constants: a client version and several SDK and ad-type tags.
 */
package com.meldelix.sdk.mobileads.resource;

public class ZAPConstants {
	public static final String ClientVersion = "5.0.0";

    public static final String FUSE_SDK = "fuse";

    public static final String ZADE_SDK = "zade";

    public static final String STANDIN_AD = "standInAd";
}
