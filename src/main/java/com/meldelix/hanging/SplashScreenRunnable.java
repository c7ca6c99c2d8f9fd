/*
 * Shows the splash layout in place of the login view's content, but only when both layouts are
 * found; if either is missing it does nothing.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.RelativeLayout;

import com.meldelix.wfframework.ui.login.UserLoginView;

public class SplashScreenRunnable implements Runnable {
	final UserLoginView view;
	
	public SplashScreenRunnable(UserLoginView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		RelativeLayout splashLayout = (RelativeLayout) this.view.findViewById(ViewIds.splash_screen);
		
		if(splashLayout != null) {
			RelativeLayout contentLayout = (RelativeLayout) this.view.findViewById(ViewIds.content_view);
			
			if(contentLayout != null) {
				contentLayout.setVisibility(View.INVISIBLE);
				
				splashLayout.setVisibility(View.VISIBLE);

				// A SplashScreenHideRunnable holding both layouts is posted to run after 2000 ms,
				// so the splash stays up for about two seconds.
				this.view.postDelayed(new SplashScreenHideRunnable(this, contentLayout, splashLayout), 2000);
			}
		}
	}
}
