package com.meldelix.hanging;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * Result of downloading an out-of-sync game again: the list is reloaded; on error the message is
 * shown. Either way the tapped row is released.
 */
class GameActionCallback implements ResultCallback4<WFGame> {
    final GameListFragment fragment;

    GameActionCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(WFGame game) {
        fragment.gamesListView.refreshVisibleCells();
        fragment.reloadGames(true);
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        fragment.gamesListView.refreshVisibleCells();
        if (fragment.getActivity() != null && message != null) {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
