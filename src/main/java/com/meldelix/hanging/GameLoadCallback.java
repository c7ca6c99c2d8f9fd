package com.meldelix.hanging;

import android.widget.Toast;

/**
 * Result of loading a game the list is about to open: a tapped game, the game of a launch from a
 * notification or a widget, or a game just created. Ends the launching and creating dialogs and
 * opens the game through the listener.
 */
class GameLoadCallback implements ResultCallback4<GameSummary> {
    final GameListFragment fragment;

    GameLoadCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(GameSummary game) {
        endLaunch();
        fragment.refreshGameView();
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        endLaunch();
        // The tapped row keeps its selection and spinner until the cells are refreshed.
        fragment.gamesListView.refreshVisibleCells();
        if (fragment.getActivity() != null && message != null) {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void endLaunch() {
        if (fragment.creatingServerGame) {
            fragment.creatingServerGame = false;
        }
        fragment.dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
        if (fragment.gameIdFromArgs != -1L) {
            fragment.gameIdFromArgs = -1L;
            fragment.dismissDialog(TextKey.GameListFragment_LaunchingGame.ordinal());
        }
    }
}
