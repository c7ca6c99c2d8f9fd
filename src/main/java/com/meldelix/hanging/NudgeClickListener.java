package com.meldelix.hanging;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * Click handler for one row's nudge button. It keeps that row's views, position and game so the
 * callback can update them after the request.
 */
class NudgeClickListener implements android.view.View.OnClickListener
{
    final int position;
    final Button nudgeButton;
    final ProgressBar progressBar;
    final WFGame game;
    final ImageView checkmarkView;
    final NudgeGamesListAdapter adapter;

    NudgeClickListener(NudgeGamesListAdapter adapter, int position, Button nudgeButton, ProgressBar progressBar, WFGame game, ImageView checkmarkView)
    {
        this.adapter = adapter;
        this.position = position;
        this.nudgeButton = nudgeButton;
        this.progressBar = progressBar;
        this.game = game;
        this.checkmarkView = checkmarkView;
    }

    @Override
    public void onClick(View v)
    {
        // With no handler the click does nothing and the stored state is unchanged.
        if (this.adapter.getHandler() != null)
        {
            // Stored by position so a rebound cell shows the spinner instead of the button.
            this.adapter.nudgeStates.put(this.position, NudgeState.NudgeInProgress);

            // hide the button
            this.nudgeButton.setVisibility(View.INVISIBLE);
            // show the spinner
            this.progressBar.setVisibility(View.VISIBLE);
            // create a callback that will hide the spinner and replace it with a check mark
            ResultCallback4<Void> callback = new NudgeCallback(this);

            // call the handler with the callback.  Upon success, swap spinner with checkmark.
            this.adapter.getHandler().sendNudge(this.game.getGameId(), callback);
        }
    }
}
