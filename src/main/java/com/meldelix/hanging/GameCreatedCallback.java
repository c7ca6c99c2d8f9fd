/*
 * Last step of creating a game from the recent opponents screen, fed by the summary load in
 * CreateGameCallback. Success tells the listener, if there is one, that the game exists, closes
 * the CreateGame progress dialog and reports loading as on. Failure toasts the message and closes
 * the dialog.
 */
package com.meldelix.hanging;

import android.widget.Toast;

class GameCreatedCallback implements ResultCallback4 {
    final RecentOpponentsFragment fragment;

    GameCreatedCallback(RecentOpponentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object object) {
        onCreateGameComplete((GameSummary) object);
    }

    @Override
    public void onError(ErrorCode error, String errorMessage) {
        Toast.makeText(this.fragment.getContext(), errorMessage, 0).show();
        this.fragment.dismissDialog(RecentOpponentsDialogId.CreateGame.ordinal());
    }

    public void onCreateGameComplete(GameSummary gameSummary) {
        if (this.fragment.getListener() != null) {
            this.fragment.getListener().onGameCreated(this.fragment);
        }
        this.fragment.dismissDialog(RecentOpponentsDialogId.CreateGame.ordinal());
        this.fragment.setLoadingState(true);
    }
}
