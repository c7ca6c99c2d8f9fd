/*
 * Delegate told which user id a search selected, or -1 when none.
 */
package com.meldelix.hanging;

public interface SearchUserListener extends BaseDelegate {
    public void onUserIdSelected(SearchUserFragment caller, long userId);
}
