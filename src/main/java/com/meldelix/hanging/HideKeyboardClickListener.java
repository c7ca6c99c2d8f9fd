/*
 * Click listener that hides the soft keyboard for a SearchUserView's search input, whatever view
 * was clicked.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.gameslist.SearchUserView;

public class HideKeyboardClickListener implements View.OnClickListener
{
    final SearchUserView searchView;
    
    public HideKeyboardClickListener(SearchUserView searchView)
    {
        this.searchView = searchView;
    }
    
    @Override
    public void onClick(final View v)
    {
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the search input, not the clicked view. This lets a click on
        // any view close the keyboard. Flag 0 sets no hide conditions.
        imm.hideSoftInputFromWindow(SearchUserView.getSearchInput(searchView).getWindowToken(), 0);
    }
};
