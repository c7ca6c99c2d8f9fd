/*
 * Exposes one fixed string naming the library versions certified for this jar.
 */
package com.meldelix.sdk.mobileads.vungle;

public class Certification {
	public final static String certification = "<certification> (mopubintegration-vungle.jar) Vungle: 4.0.3, ZADE: 5.0.0, MoPub: 4.11.0"; 
}
