/*
 * Finishes the start-game flow once the new game's summary loads. On success it tells the
 * presenter the invite opened, closes the creating-game dialog and reports a true result; on error
 * it shows the message as a toast and closes that dialog.
 */
package com.meldelix.hanging;

import android.widget.Toast;

class GameJoinListener implements ResultCallback4<GameSummary> {


    final FacebookContactsFragment2 fragment;

    GameJoinListener(FacebookContactsFragment2 fragment)
    {
        this.fragment = fragment;
    }

    public void onComplete(GameSummary game)
    {
        onGameJoined(game);
    }
    public void onError(ErrorCode error, String message) {
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
        fragment.dismissDialog(TextKey.FacebookContactsFragment_CreateGame.ordinal());
    }

    public void onGameJoined(GameSummary game) {
        if (fragment.getContactsPresenter() != null)
        {
            fragment.getContactsPresenter().onInviteOpened(fragment);
        }
        fragment.dismissDialog(TextKey.FacebookContactsFragment_CreateGame.ordinal());
        fragment.notifyAttachResult(true);
    }
}
