package com.meldelix.hanging;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meldelix.wfframework.ui.gameslist.SearchUserView;

/**
 * Submits only for the edit_search field, and only on IME_ACTION_DONE or IME_NULL without a key
 * event; the Enter key itself is submitted by SearchKeyListener.
 */
public class EditorActionListener implements TextView.OnEditorActionListener
{
    final SearchUserView searchView;
    
    public EditorActionListener(SearchUserView searchView)
    {
        this.searchView = searchView;
    }
    
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        if(view.getId()==ViewIds.edit_search)
        {
            // A key event is the Enter key, which SearchKeyListener submits on its release: its
            // first non-repeated ACTION_DOWN is only consumed here.
            if (event != null)
            {
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
                {
                    if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
                    {
                        return true;
                    }
                }
            }
            else if (event == null)
            {
                // With no key event, the action id alone decides.
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
                {
                    SearchUserView.triggerSubmit(searchView);
                    return true;
                }
            }
        }
        // Returning false leaves the action to other handlers and the default IME behaviour.
        return false;
    }
}
