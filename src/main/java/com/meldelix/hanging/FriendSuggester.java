/*
 * Contract for a source of suggested friends. It takes an application Context, filters suggestions
 * by friend state, and can refresh them.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

import java.util.List;

public interface FriendSuggester {
    void setContext(Context applicationContext);

    public List<WFSuggestedFriend> getSuggestedFriends(int friendState, boolean requestSuggestion);

    public void refreshSuggestions();
}
