/*
 * Receives the user a player picks; RecentOpponentsFragment implements it to prompt for a new
 * game.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

public interface UserSelectListener {
    void onUserSelected(WFUser user);
}
