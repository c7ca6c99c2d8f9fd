/*
 * Image keys for the activity header bar's logo and background, with separate Facebook variants,
 * usable as ImageOverrides map keys.
 */
package com.meldelix.hanging;

public enum ActivityHeaderImages implements ImageKey {

    ActivityHeaderBarLogo,
    ActivityHeaderBarBackground,
    FacebookActivityHeaderBarLogo,
    FacebookActivityHeaderBarBackground

}
