package com.meldelix.hanging;

import android.view.View;

/**
 * A tap on the opponent's avatar or on the chat message shown beside it opens the game's chat
 * through the delegate, as a moved chat row does.
 */
class ChatClickListener implements View.OnClickListener {
	final GameScreen screen;

	ChatClickListener(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public void onClick(View view) {
		if (screen.getDelegate() != null && screen.canInteract) {
			screen.getDelegate().onRowMoved(screen);
		}
	}
}
