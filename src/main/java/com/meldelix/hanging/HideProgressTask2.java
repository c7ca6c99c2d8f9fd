/*
 * Runnable that dismisses the progress dialog opened by ShowLoadingDialogTask2, reaching it
 * through the owning callback's fragment.
 */
package com.meldelix.hanging;

class HideProgressTask2 implements Runnable {
	
	final FacebookAuthCallback owner;
	
	HideProgressTask2(FacebookAuthCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.fragment.dismissDialog(TextKey.UserLoginFragment_Progress.ordinal());
	}

}
