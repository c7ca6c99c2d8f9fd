/*
 * Click listener that passes each click, together with the clicked view, to the static
 * recent-opponents opener on the create-games view it was built with.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.ui.gameslist.HangingCreateGamesView;

public class HangingCreateGamesClickListener implements View.OnClickListener
{
    private final HangingCreateGamesView createGamesView;

    public HangingCreateGamesClickListener(HangingCreateGamesView createGamesViewIn)
    {
        this.createGamesView = createGamesViewIn;
    }

    public void onClick(View view)
    {
        HangingCreateGamesView.openRecentOpponentsFor(this.createGamesView, view);
    }
}
