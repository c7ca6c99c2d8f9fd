package com.meldelix.hanging;

/**
 * Data for populating the user fields in the user account settings view.
 */
public interface UserAccountDataSource {

    /**
     * Each getter supplies the value for the matching field in the account settings view.
     */
    String getEmailAddress2();

    String getPhoneNumber2();

    String getUserName();

    boolean isFacebookConnected();
}
