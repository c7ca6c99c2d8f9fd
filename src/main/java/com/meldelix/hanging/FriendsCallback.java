/*
 * Saves a downloaded list of friends and passes it on. The result hook syncs each user through the
 * owner. When a Facebook user is present, it also copies the matching contact's name into the data
 * store. Success forwards the list unchanged.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

final class FriendsCallback extends ServiceCallback<List<WFUser>, List<WFUser>> {
    final UserSessionManager owner;

    FriendsCallback(UserSessionManager owner, Context context, ResultCallback4<List<WFUser>> callback) {
        super(context, callback);
        this.owner = owner;
    }

    public void onSuccess(int seqnum, List<WFUser> firstParam) {
        callback.onComplete(firstParam);
    }

    public void onResult(int seqnum, List<WFUser> response) {
        FacebookUser fbFriends = ServiceLocator.getFacebookFacade().getUser();
        for (WFUser mine : response) {
            // save the friend:
            owner.syncUser(mine);

            if (fbFriends != null) {
                // The lookup key is the friend's Facebook id; a friend with no match keeps its
                // stored name.
                ContactUser friend = fbFriends.findLikeByName(mine.getFacebookId());
                if (friend != null) {
                    String name = friend.getName();
                    ServiceLocator2.getDataStore().updateUserFacebookName(mine.getUserId(), name);
                }
            }
        }
    }
}
