/*
 * Adapts a coin purchase result to a caller's callback. A successful purchase is reported as
 * completion with a null value, errors are passed through unchanged, and both are dropped when no
 * callback was given.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;

class BuyCoinListener implements ResultCallback4 {

	final HangingGameModel owner;
	final ResultCallback4 callback;

	BuyCoinListener(HangingGameModel owner, ResultCallback4 callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onComplete(Object result) {
		// The result is cast, so a non-null object of any other type throws ClassCastException
		// here.
		onCoinsPurchased((WFBuyCoinProductResult) result);
	}

	@Override
	public void onError(ErrorCode code, String message) {
		if (callback != null) {
			callback.onError(code, message);
		}
	}

	public void onCoinsPurchased(WFBuyCoinProductResult args) {
		if (callback != null) {
			callback.onComplete(null);
		}
	}
}
