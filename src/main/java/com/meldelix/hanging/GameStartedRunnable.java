package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * The rematch controller promoted a finished game: offers the rematch. Yes and no come back as
 * the positive and negative results of the create-game prompt.
 */
class GameStartedRunnable implements Runnable {
    final GameListFragment fragment;

    GameStartedRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        if (!fragment.isResumed()) {
            // The list is stopped (a game opened meanwhile): the prompt waits until it is back.
            fragment.gamesListView.postDelayed(this, 500);
            return;
        }
        WFNewAlertDialogFragment dialog = fragment.gameListPresenter.buildRematchDialog(fragment.getActivity(),
                TextKey.GameListFragment_CreateGamePrompt.ordinal());
        if (dialog != null) {
            fragment.showDialog(dialog);
        }
    }
}
