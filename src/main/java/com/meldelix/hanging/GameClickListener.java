/*
 * Click listener bound to one WFGame at creation; a click passes that game's id to the adapter
 * handler and is ignored while the handler is null.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFGame;

class GameClickListener implements View.OnClickListener {

    final GameListAdapter owner;
    final WFGame game;

    GameClickListener(GameListAdapter gameListAdapter, WFGame game) {
        this.owner = gameListAdapter;
        this.game = game;
    }

    public void onClick(View view) {
        if (this.owner.getHandler() != null) {
            this.owner.getHandler().onGameClicked(game.getGameId());
        }
    }

}
