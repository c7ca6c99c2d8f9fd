/*
 * Last step of the rematch chain: after the summary loads, it hides progress, clears the
 * controller's active game and refreshes the game view; on error it shows the message and clears
 * the same fields.
 */
package com.meldelix.hanging;

class RematchSyncCallback implements ResultCallback4<GameSummary> {
	
	final RematchController owner;
	
	RematchSyncCallback(RematchController owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(GameSummary s) {
		refreshOnCreated(s);
	}

	@Override
	public void onError(ErrorCode e, String s) {
		owner.view.showError(s);
		owner.activeGameId = -1;
		owner.activeGame = null;
	}
	
	public void refreshOnCreated(GameSummary s) {
		owner.view.hideProgress();
		owner.activeGameId = -1;
		owner.activeGame = null;
		owner.view.refreshGameView();
	}

}
