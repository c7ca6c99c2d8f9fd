/*
 * Reacts to login session events for a UserLoginFragment. Opening and closing a session each log a
 * gwf_fb_auth_return analytics event that carries the tracker's event count and an outcome. UI
 * work is posted to the fragment's loginView as tasks that hold this callback as owner. A closed
 * session checks for an existing login and may refresh promos.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class FacebookAuthCallback implements LoginCallback {
	
	final UserLoginFragment fragment;
	
	public FacebookAuthCallback(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onSessionClosed() {
        ServiceLocator.getAnalytics().logSessionEventFlagged(
                "gwf_fb_auth_return",
                String.valueOf(StatsTracker.getInstance().getEventCount()), "fail", null, null, "1", null, true);
        UserLoginFragment.checkExistingLogin(fragment);
        if (ServiceLocator.getLogBuffer().getCount() > 0) {
            ServiceLocator2.getPromoManager().refresh();
        }
    }

	@Override
	public void onLoginCompleted() {
		fragment.loginView.post(new ShowLoadingDialogTask2(this));
	}

	@Override
	public void onSessionOpened() {
		ServiceLocator.getAnalytics().logSessionEventFlagged(
                "gwf_fb_auth_return",
                String.valueOf(StatsTracker.getInstance().getEventCount()), "success", null, null, "1", null, true);
		fragment.loginView.post(new FacebookLoginTask(this));
	}

	@Override
	public void onLogoutCompleted() {
		fragment.loginView.post(new HideProgressTask2(this));
	}

}
