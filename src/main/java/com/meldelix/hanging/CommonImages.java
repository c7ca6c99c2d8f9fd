package com.meldelix.hanging;

/**
 * App-wide image keys, one override id per constant.
 */
public enum CommonImages implements ImageKey {

    AppIcon,
    AppSplashScreenLogo,
    CancelButton,
    OkButton,
    CopyrightImage,
    SupportLinkBackground,
    NotificationIcon

}
