/*
 * Receives the text submitted from a SearchUserView, along with that view.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.gameslist.SearchUserView;

public interface SearchSubmitListener
{
    void onSearchSubmitted(SearchUserView searchUserView, String value);
}
