/*
 * Opens a game returned by a lookup. Playable games get their summary loaded through the
 * fragment's gameLoadCallback. Hidden, out-of-sync or matchmaking games instead stop the refresh
 * indicator and show a short toast.
 */
package com.meldelix.hanging;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFGame;

class OpenGameCallback implements ResultCallback4 {
    final GameListFragment fragment;

    OpenGameCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        openGame((WFGame) result);
    }

    @Override
    public void onError(ErrorCode errorCode,String message) {
        this.fragment.gamesListView.hideRefreshIndicator();
        // The toast is shown only while the fragment is attached to an activity.
        if (this.fragment.getActivity() != null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.fragment.getContext(), message, 0).show();
        }
    }

    public void openGame(WFGame game) {
        if (game.getDisplayState() != WFGame.WFGameDisplayState.Hidden && game.getDisplayState() != WFGame.WFGameDisplayState.OutOfSync && game.getDisplayState() != WFGame.WFGameDisplayState.Matchmaking) {
            ServiceLocator2.getGameManager().loadSummary(game.getGameId(), this.fragment.gameLoadCallback);
        } else {
            this.fragment.gamesListView.hideRefreshIndicator();
            if (this.fragment.getActivity() != null) {
                Toast.makeText(this.fragment.getContext(), this.fragment.getString(StringResourceIds.txt_game_is_still_oos), 0).show();
            }
        }

        // Runs on both paths, after the summary load is started or the toast is shown.
        this.fragment.showRefreshDialog();
    }
}
