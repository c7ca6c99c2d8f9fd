package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.List;

 /**
  * Current user, login, user lookups and friends. The load and search calls return void and
  * deliver results only through their ResultCallback4.
  */
 public interface UserManager {
    boolean hasCurrentUser();
    void setContext(Context context);
    boolean isLoggedIn();
    public void saveUser(ResultCallback4<Void> callback);

    void loadUser(String token, ResultCallback4<WFUser> callback);

    void checkUsername(String username, String password, String email, ResultCallback4<Boolean> callback);

    /**
     * offset and max page through the user data of userIdentifier.
     */
    void loadUserDataPage(int offset, int max, long userIdentifier, ResultCallback4<WFUserData> callback);

    /**
     * maxResults is passed as a String, not a number.
     */
    void searchUsers(String query, String cursor, String maxResults, ResultCallback4<List<WFUser>> callback);

    void loadUserByEmail(String email, ResultCallback4<WFUser> callback);

    void loadUser(String login, String password, ResultCallback4<WFUser> callback);

    public void getLocalizedString(int stringId, ResultCallback4<String> callback);

    int getUserCount();

    WFUser getUserById(long userId);

    WFUser getUserByName(String username);

    WFUser getCurrentUser();

    void loadProfile(ResultCallback4<WFUser> callback);

    void createUser(String name, String email, String password, String facebook_token, ResultCallback4<WFUser> callback);

    public void loadUsers(List<String> usersIds, ResultCallback4<List<WFUser>> callback);

    /**
     * isFacebookIds tells whether users holds Facebook ids rather than user ids.
     */
    public void addUsersAsFriends(List<String> users, boolean isFacebookIds);

    void logout(ResultCallback4<Void> callback);

    void loadUserByToken(String token, ResultCallback4<WFUser> callback);

    void loadUserByFacebookId(String facebookId, ResultCallback4<WFUser> wfUserResultCallback);

    void loadUserWithToken(String token, String login, ResultCallback4<WFUser> callback);

    void refresh();

    void loadUserBySession(String sessionToken, ResultCallback4<WFUser> userResultCallback);

    WFUserPreferences getPreferences();

    boolean isVerified();

    void resetPassword(String email, ResultCallback4<Void> callback);

    void loadCurrentUser(ResultCallback4<WFUser> callback);

    int getFriendCount();

    void removeFriend(long idToUnfriend);

    void addFriend(long userId);

    void loadUserByHandle(String handleToLoad, ResultCallback4<WFUser> wfUserResultCallback);
}
