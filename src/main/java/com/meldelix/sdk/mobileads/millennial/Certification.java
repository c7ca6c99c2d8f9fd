/*
 * Exposes one constant string labelling this integration package's certification.
 */
package com.meldelix.sdk.mobileads.millennial;

public class Certification {
    public static final String certification = "<certification> (mopubintegration-millennial.jar) Millennial: 6.3.0, ZADE: 5.0.0, MoPub: 4.11.0";
}
