/*
 * Key listener that submits a SearchUserView's search when Enter is released, not when it is
 * pressed.
 */
package com.meldelix.hanging;

import android.view.KeyEvent;
import android.view.View;

import com.meldelix.wfframework.ui.gameslist.SearchUserView;

public class SearchKeyListener implements View.OnKeyListener
{
    final SearchUserView searchView;
    
    public SearchKeyListener(SearchUserView searchView)
    {
        this.searchView = searchView;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER))
        {
            SearchUserView.triggerSubmit(searchView);
        }
        // Returns false even after submitting, so the event is never consumed and the field still
        // receives every key.
        return false;
    }
}
