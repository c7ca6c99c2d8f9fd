/*
 * Hosts the user login fragment and acts on its callbacks, sending each outcome to another
 * activity or finishing. When the session can log in automatically, onCreate skips the login
 * screen and goes straight through onNewAccountRequested with a default configuration. Credentials
 * typed on the sync screen come back through onActivityResult under request code 1001 and are
 * handed to the fragment. Results under the Facebook manager's code are also passed to the
 * fragment. Facebook login calls are throttled through lastAuthAttemptMillis.
 */
package com.meldelix.wfframework.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.LoginCallback;
import com.meldelix.hanging.DeviceInfo;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.FacebookManager;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.LoginField;
import com.meldelix.hanging.AuthEvent;
import com.meldelix.hanging.StartScreen;
import com.meldelix.hanging.UserLoginFragmentListener;

public class UserLoginActivity
	extends BaseActivity
	implements UserLoginFragmentListener {
	private static final int GW3_BACKPLANE_LOGIN_REQUEST_CODE = 1001;
	/**
	 * Minimum gap, in milliseconds, between two Facebook login calls in onLoginSucceededWith.
	 */
	private static final long kMinimumAuthAttemptDelay = 1500L;

	/**
	 * Zero means this instance has not made a login call yet.
	 */
	private long lastAuthAttemptMillis = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isLoading = false;

		// On the auto-login path no content view or fragment is created, and onNewAccountRequested
		// finishes this activity before it is shown.
		if (canAutoLogin()) {
			onNewAccountRequested(null);
		} else {
			setContentView(createContentView());

			signOutIfNeeded();

			initFragment();
		}
	}

	private void signOutIfNeeded() {
		if (ServiceLocator2.getGameManager().isReady()) {
			ServiceLocator2.getGameManager().stopPolling();
		}
	}

	@Override
	protected void onContentReady() {
	}

	@Override
	protected boolean isNavigationEnabled() {
		return true;
	}

	@Override
	protected BaseFragment createFragment() {
		// The deauthorized flag from the launching intent is passed on to the fragment as an
		// argument under the same key. It is false when the extra is absent.
		boolean loggedOut = getIntent().getBooleanExtra(
			AuthEvent.UserDeauthorized.name(),
			false);

		Bundle bundle = new Bundle();
		bundle.putBoolean(
			AuthEvent.UserDeauthorized.name(),
			loggedOut);

		BaseFragment fragment = FragmentFactory2.getInstance()
			.createUserLoginFragment();

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected boolean isFullscreen() {
		return false;
	}

	private boolean canAutoLogin() {
		boolean autoLogin = false;

		// Because isAutoLoginDisabled returns false, the result is true only when session tracking
		// is off, the session is logged in and a network is available.
		if (!GameApplication.isSessionTrackingEnabled(this)) {
			if (ServiceLocator2.getSessionManager().isLoggedIn() &&
				isAutoLoginDisabled()) {
				autoLogin = true;
			} else if (ServiceLocator2.getSessionManager().isLoggedIn() &&
				DeviceInfo.isNetworkAvailable(this)) {
				autoLogin = true;
			}
		}

		return autoLogin;
	}

	@Override
	protected void onActivityResult(int requestCode,
	                                int resultCode,
	                                Intent data) {

		UserLoginFragment fragment = (UserLoginFragment) getFragment();

		if (requestCode == FacebookManager.LOGIN_REQUEST_CODE) {
			fragment.storeActivityResult(
				requestCode,
				resultCode,
				data);
		} else if (requestCode == GW3_BACKPLANE_LOGIN_REQUEST_CODE) {
			// GWFSyncActivity returns no data intent on cancel, so that case passes a null email
			// and password along with the result code.
			if (data == null) {
				fragment.storeLoginResult(
					resultCode,
					null,
					null);
			} else {
				fragment.storeLoginResult(
					resultCode,
					data.getStringExtra(LoginField.UserEmail.name()),
					data.getStringExtra(LoginField.UserPassword.name()));
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*********************************
	 * UserLoginFragmentListener
	 *********************************/
	@Override
	public void onLoginSucceeded(UserLoginFragment fragment) {
		finish();
	}

	@Override
	public void onNewAccountRequested(UserLoginFragment fragment) {
		UserLoginFragment.UserLoginConfiguration config;

		if (fragment != null) {
			config = fragment.getConfiguration();
		} else {
			config = new UserLoginFragment.UserLoginConfiguration();
		}

		// dont go into ftue if its already been done
		if (config.launchConfiguration == StartScreen.Ftue &&
			!ServiceLocator2
			 .getSessionManager()
			 .getPreferences()
			 .isFirstTimeUserExperienceCompleted()) {
			// Start FTUE Activity
			Intent ftueIntent = new Intent(
				this,
				ActivityRegistry.getInstance().getFTUEActivity());

			startActivity(ftueIntent);
		} else if (config.launchConfiguration == StartScreen.GameList ||
			config.launchConfiguration == StartScreen.Ftue) {
			// Start GameListActivity
			Intent gameIntent = new Intent(
				this,
				ActivityRegistry.getInstance().getGameListActivity());

			// Ftue also lands here once the first-time experience has been completed.
			startActivityForResult(
				gameIntent,
				0);
		} else {
			// Any other launch configuration throws before the state store entry is cleared or the
			// activity finishes.
			throw new IllegalArgumentException(
				"Invalid launch configuration");
		}

		// This is reached after either activity has been started, so in both cases the
		// games_list_loaded entry is cleared and this activity closes.
		ServiceLocator.getStateStore().remove("games_list_loaded");

		finish();
	}

	@Override
	public void onExistingAccountRequested(UserLoginFragment fragment) {
		Intent intent = new Intent(
			Intent.ACTION_VIEW,
			Uri.parse(GameApplication.getFacebookIdFor(this)));

		startActivity(intent);
	}

	@Override
	public void onMergeRequested(UserLoginFragment fragment) {
		Intent intent = new Intent(
			this,
			ActivityRegistry.getInstance().getUserAccountSupportActivity());

		startActivity(intent);
	}

	@Override
	public void onLoginFailed(UserLoginFragment fragment) {
		Intent intent = new Intent(
			Intent.ACTION_VIEW,
			Uri.parse(GameApplication.getLocaleFor(this)));

		startActivity(intent);
	}

	@Override
	public void onLoginCancelled(UserLoginFragment fragment) {
		// Ask for account credentials on the sync screen
		Intent intent = new Intent(
			this,
			GWFSyncActivity.class);

		// This request code routes the sync screen's result to the credentials branch of
		// onActivityResult.
		startActivityForResult(
			intent,
			GW3_BACKPLANE_LOGIN_REQUEST_CODE);
	}

	@Override
	public void onLoginSucceededWith(UserLoginFragment fragment, LoginCallback loginCallback) {
		// For example, with the last call at 10000 ms, a callback at 11000 ms is dropped because
		// 10000 is not below 9500. A callback at 11600 ms proceeds because 10000 is below 10100.
		// The timestamp is only updated when login is actually called.
		if (lastAuthAttemptMillis == 0 ||
			lastAuthAttemptMillis < (System.currentTimeMillis() - kMinimumAuthAttemptDelay)) {
			ServiceLocator.getFacebookFacade().login(
				this,
				loginCallback,
				GameApplication.getFacebookPermissions(),
				false);

			lastAuthAttemptMillis = System.currentTimeMillis();
		}
	}

	private final static boolean isAutoLoginDisabled() {
		return false;
	}
}
