/*
 * Swaps the splash screen for the app content when run: the content layout is shown, and the
 * splash layout is hidden, emptied of its child views and removed from the owner's view.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.RelativeLayout;

class SplashScreenHideRunnable implements Runnable {
	final SplashScreenRunnable owner;
	final RelativeLayout contentLayout;
	final RelativeLayout splashLayout;
	
	SplashScreenHideRunnable(SplashScreenRunnable owner, RelativeLayout contentLayout, RelativeLayout splashLayout) {
		this.owner = owner;
		this.contentLayout = contentLayout;
		this.splashLayout = splashLayout;
	}
	
	@Override
	public void run() {
		this.contentLayout.setVisibility(View.VISIBLE);
		this.splashLayout.setVisibility(View.GONE);
		this.splashLayout.removeAllViews();
		this.owner.view.removeView(this.splashLayout);
	}
}
