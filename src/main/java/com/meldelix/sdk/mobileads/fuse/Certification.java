/*
 * Exposes one constant string labelling this integration package's certification.
 */
package com.meldelix.sdk.mobileads.fuse;

public class Certification {
    public static final String certification = "<certification> (fuseintegration.jar) Fuse: 2.6.7, ZADE: 5.0.0";
}
