/*
 * Delegate interface adding one callback that receives a FriendsPermissionFragment when data is
 * updated.
 */
package com.meldelix.hanging;

public interface CreateGamesDataListener extends BaseDelegate {
    void onDataUpdated(FriendsPermissionFragment fragment);
}
