/*
 * Used in place of the rematch callback when playerFirst is false and the manager is not on the
 * active game. On either outcome it clears the controller's active game, hiding progress on
 * success and showing the message on error.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

class ResetRematchCallback implements ResultCallback4<WFGame> {
	
	final RematchController owner;
	
	ResetRematchCallback(RematchController owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(WFGame g) {
		resetRematch(g);
	}
	
	public void resetRematch(WFGame g) {
		owner.view.hideProgress();
		owner.activeGameId = -1;
		owner.activeGame = null;
	}

	@Override
	public void onError(ErrorCode errorCode, String s) {
		owner.view.showError(s);
		owner.activeGameId = -1;
		owner.activeGame = null;
	}

}
