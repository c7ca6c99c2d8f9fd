/*
 * Contract for user accounts. It offers init with a Context; login by email or by login and
 * password; account creation; an account merge with a preview step; and lookups by id, name,
 * token, handle and Facebook id. It also covers profile and preference access, saving coins and
 * XP, password reset and logout. Most calls return void and deliver results through a
 * ResultCallback4, while getters such as getCurrentUser and getUserById answer directly.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.List;

 public interface UserManager {
    boolean hasCurrentUser();
    void init(Context context);
    boolean isLoggedIn();
    public void saveUser(ResultCallback4<Void> callback);

    void reset(ResultCallback4<Void> callback);

    void lookupUser(String facebookId, ResultCallback4<WFUser> callback);

    /**
     * Takes the same credentials as requestMergeConfirm but reports a Boolean instead of a list of
     * users.
     */
    void mergeAccounts(String login, String password, String token, ResultCallback4<Boolean> callback);

    /**
     * Loads one page of user data for the given user identifier, selected by offset and max.
     */
    void loadUserDataPage(int offset, int max, long userIdentifier, ResultCallback4<WFUserData> callback);

    /**
     * Previews the merge of the account given by login, password or token into the current one.
     */
    void requestMergeConfirm(String login, String password, String token, ResultCallback4<List<WFUser>> callback);

    /**
     * Two login overloads: by email alone, or by login and password.
     */
    void login(String email, ResultCallback4<WFUser> callback);

    void login(String login, String password, ResultCallback4<WFUser> callback);

    public void fetchNpsSurvey(int surveyId, ResultCallback4<String> callback);

    int getUserCount();

    WFUser getUserById(long userId);

    WFUser getUserByName(String username);

    WFUser getCurrentUser();

    void loadProfile(ResultCallback4<WFUser> callback);

    /**
     * Takes a password and phone in addition to the email and name that createAccount takes.
     */
    void createUser(String email, String name, String password, String phone, ResultCallback4<WFUser> callback);

    public void loadUsers(List<String> usersIds, ResultCallback4<List<WFUser>> callback);

    /**
     * Sets the new-friend flag of the users with these Facebook ids.
     */
    public void updateUser(List<String> facebookIds, boolean isNew);

    void logout(ResultCallback4<Void> callback);

    void loadUserByToken(String token, ResultCallback4<WFUser> callback);

    void loadUserByFacebookId(String facebookId, ResultCallback4<WFUser> wfUserResultCallback);

    void createAccount(String email, String name, ResultCallback4<WFUser> callback);

    void refresh();

    void searchUser(String name, ResultCallback4<WFUser> userResultCallback);

    WFUserPreferences getPreferences();

    boolean isVerified();

    void resetPassword(ResultCallback4<WFUser> callback);

    void loadCurrentUser(ResultCallback4<WFUser> callback);

    int getFriendCount();

    void saveCoins(long coins);

    void saveXp(long xp);

    void loadUserByHandle(String handleToLoad, ResultCallback4<WFUser> wfUserResultCallback);

    void postToTwitter(String tweet, ResultCallback4<Void> callback);
}
