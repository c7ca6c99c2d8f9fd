package com.meldelix.wfframework.datamodel;

/**
 * A notification the server asks the client to show locally: the text to show, the URI to open
 * when it is tapped, and the tracking category it is reported under.
 */
public class WFLocalNotification {

    private final String mNotificationText;

    private final String mLaunchUri;

    private final String mZTrackNotificationCategory;

    public WFLocalNotification(String notificationText, String launchUri, String zTrackNotificationCategory) {
        mNotificationText = notificationText;
        mLaunchUri = launchUri;
        mZTrackNotificationCategory = zTrackNotificationCategory;
    }

    public String getNotificationText() {
        return mNotificationText;
    }

    public String getLaunchUri() {
        return mLaunchUri;
    }

    public String getZTrackNotificationCategory() {
        return mZTrackNotificationCategory;
    }
}
