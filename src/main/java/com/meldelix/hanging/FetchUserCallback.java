/*
 * Receives the user fetched after a Facebook session opens. On success it notifies the listener
 * with no error and reports the flow as succeeded. On failure it posts an error runnable to the
 * view and reports the flow as failed.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

class FetchUserCallback implements ResultCallback4<WFUser> {
	final FetchUserRunnable owner;

	FetchUserCallback(FetchUserRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(WFUser result) {
		onUserFetched(result);
	}

	@Override
	public void onError(ErrorCode code, String message) {
		CreateGamesFragment.getCreateGamesView(owner.owner.fragment).post(new ShowLoginErrorRunnable(this, code, message));
		owner.owner.reportLoginFlow(false);
	}

	public void onUserFetched(WFUser result) {
		owner.owner.notifyLoginResult(false);
		owner.owner.reportLoginFlow(true);
	}
}
