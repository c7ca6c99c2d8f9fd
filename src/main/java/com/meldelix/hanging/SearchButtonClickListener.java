/*
 * Click listener that submits a SearchUserView's search through triggerSubmit, whatever view was
 * clicked.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.gameslist.SearchUserView;

public class SearchButtonClickListener implements View.OnClickListener
{
    final SearchUserView searchView;
    
    public SearchButtonClickListener(SearchUserView searchView)
    {
        this.searchView = searchView;
    }
    
    @Override
    public void onClick(View v)
    {
        SearchUserView.triggerSubmit(searchView);
    }
}
