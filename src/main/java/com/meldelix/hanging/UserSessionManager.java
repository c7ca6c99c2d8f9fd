/*
 * Manages the signed-in user: it reads and writes users through the data store from
 * ServiceLocator2, starts server calls on the Hangman API with callback objects that carry the
 * replies back, and handles Facebook login, attach and sign-out. Several account operations throw
 * IllegalStateException when there is no current user, while createAccount throws when one exists
 * and login does too unless the email matches. Results that need no server call are posted to the
 * main looper as runnables, so callbacks arrive on the main thread and not inside the caller's
 * stack. Server properties sent with a user are copied into the config and feature stores by
 * applyServerProperties.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UserSessionManager extends UserDataLoader implements UserManager {
	private final boolean fbEnabled;
	private final boolean mergeEnabled;

	public UserSessionManager() {
		// With both flags false, isLoggedIn never returns true and isVerified is false.
		this(false, false);
	}

	/**
	 * isVerified returns mergeEnabled unchanged; isLoggedIn is true only with fbEnabled and a
	 * signed-in user.
	 */
	public UserSessionManager(boolean fbEnabled, boolean mergeEnabled) {
		this.fbEnabled = fbEnabled;
		this.mergeEnabled = mergeEnabled;
	}

	static String getAppName(Context context) {
		return DeviceInfo.getAppName(context);
	}

	/**
	 * Copies the poll timers, the merge-locked timer and the comma-separated feature list from the
	 * user's server properties; an absent key leaves the stored value untouched, and an empty
	 * features string clears all features. Example: "a,b" sets the features to a and b. A property
	 * of another type makes its cast throw ClassCastException.
	 */
	static void applyServerProperties(final WFUser user) {
		if (user == null || user.getServerProperties() == null)
			return;

		Map<String, Object> props = user.getServerProperties();
		Long backgroundPollTimer = (Long) props.get("BackgroundPollTimer");
		Long shortPollTimer = (Long) props.get("ShortPollTimer");
		Long longPollTimer = (Long) props.get("LongPollTimer");
		String featuresString = (String) props.get("features");
		Long mergeLockedTimer = (Long) props.get("MergeLockedNotificationTimer");

		if (shortPollTimer != null)
			ServiceLocator.getConfigStore().putLong("ShortPollTimer", shortPollTimer);

		if (longPollTimer != null)
			ServiceLocator.getConfigStore().putLong("LongPollTimer", longPollTimer);

		if (backgroundPollTimer != null)
			ServiceLocator.getConfigStore().putLong("BackgroundPollTimer", backgroundPollTimer);

		if (mergeLockedTimer != null)
			ServiceLocator.getConfigStore().putLong("MergeLockedNotificationTimer", mergeLockedTimer);

		if (featuresString != null) {
			if (featuresString.length() == 0) {
				ServiceLocator.getFeatureStore().setFeatures(new ArrayList<String>());
			} else {
				String[] features = featuresString.split(",");
				ServiceLocator.getFeatureStore().setFeatures(Arrays.asList(features));
			}
		}
	}

	@Override
	public void init(Context context) {
		super.setContext(context);
	}

	@Override
	public boolean isLoggedIn() {
		return fbEnabled && hasCurrentUser();
	}

	@Override
	public boolean isVerified() {
		return mergeEnabled;
	}

	/**
	 * Merges a user from the server into the local store. For a known user the Facebook link is
	 * refreshed when the Facebook id is non-zero, and otherwise only the name is updated, and only
	 * if it differs (Objects.equals allows null names). Otherwise the store is checked again and
	 * an absent user is saved. A null user is ignored.
	 */
	public void syncUser(final WFUser facebookUser)
	{
		if (facebookUser == null)
			return;
		
		final WFUser existingDbUser = ServiceLocator2.getDataStore().getUser(facebookUser.getUserId());
		if (existingDbUser != null) {
			if (FacebookUser.isNonZeroId(facebookUser.getFacebookId())) {
				ServiceLocator2.getDataStore().updateFacebookUser(facebookUser.getUserId(), facebookUser.getFacebookId(),
						facebookUser.getFacebookInviteFeed(), facebookUser.getFacebookShareFeed());
			} else if (!java.util.Objects.equals(existingDbUser.getName(), facebookUser.getName())) {
				ServiceLocator2.getDataStore().updateUserName(facebookUser.getUserId(), facebookUser.getName());
			}
		} else {
			final WFUser existingDbUserById = ServiceLocator2.getDataStore().getUser(facebookUser.getUserId());
			if (existingDbUserById == null) {
				ServiceLocator2.getDataStore().saveUser(facebookUser, false);
			} else {
				if (FacebookUser.isNonZeroId(facebookUser.getFacebookId())) {
					ServiceLocator2.getDataStore().updateFacebookUser(facebookUser.getUserId(), facebookUser.getFacebookId(),
							facebookUser.getFacebookInviteFeed(), facebookUser.getFacebookShareFeed());
				} else{
					ServiceLocator2.getDataStore().updateUserName(facebookUser.getUserId(), facebookUser.getName());
				}

			}
		}
	}

	@Override
	public boolean hasCurrentUser() {
		return super.hasCurrentUser();
	}

	@Override
	public WFUser getCurrentUser() {
		return ServiceLocator2.getDataStore().getCurrentUser();
	}

	@Override
	public WFUser getUserById(long userId) {
		return ServiceLocator2.getDataStore().getUser(userId);
	}

	@Override
	public void lookupUser(final String userId, final ResultCallback4<WFUser> callback) {
		// The single id is sent as a one-element list to fetchUsersByNames, and
		// FacebookUserCallback reduces the reply to the first user found.
		final FacebookUserCallback eventCallback = new FacebookUserCallback(this, getContext(), callback);

		final List<String> users = new ArrayList<String>(1);
		users.add(userId);
		ServiceLocator2.getHangmanApi().fetchUsersByNames(getContext(), users, eventCallback, ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public WFUser getUserByName(String userName) {
		return ServiceLocator2.getDataStore().getUserByName(userName);
	}

	@Override
	public int getFriendCount() {
		return ServiceLocator2.getDataStore().getFriendCount();
	}

	@Override
	public int getUserCount() {
		return ServiceLocator2.getDataStore().getUserCount();
	}

	@Override
	public void loadUsers(List<String> userIds, final ResultCallback4<List<WFUser>> callback) {
		// AttachAccountCallback.onSuccess calls this to load the Facebook user's page names, and
		// FriendsCallback delivers the resulting list.
		FriendsCallback eventCallback = new FriendsCallback(this, getContext(), callback);
		ServiceLocator2.getHangmanApi().fetchUsersByNames(getContext(), userIds, eventCallback, ThreadMode2.BackgroundThreadCallbackToUI);
	}

	/**
	 * Register a new user.
	 */
	@Override
	public void createAccount(final String emailAddress, final String password, final ResultCallback4<WFUser> callback) {
		if (hasCurrentUser())
			throw new IllegalStateException("Cannot register a user while we have a current user already logged in.");

		SignUpCallback eventCallback = new SignUpCallback(this, getContext(), callback);
		// The app name travels with the new account's email and password, and SignUpCallback
		// handles the reply.
		ServiceLocator2.getHangmanApi().createUser(getContext(), emailAddress, password, getAppName(getContext()), null, eventCallback, ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void login(String emailAddress, ResultCallback4<WFUser> callback) {
		// Passes the app name in the authToken position.
		login(emailAddress, getAppName(getContext()), callback);
	}

	@Override
	public void login(String emailAddress, String authToken, ResultCallback4<WFUser> callback) {
		// With a user already signed in, only a case-insensitive email match returns that user; a
		// different email or a null current user throws.
		if (hasCurrentUser()) {
			final WFUser currentUser = getCurrentUser();
			// Special case - if the same email is used and the user is already logged in, just return them
			if (currentUser == null || !currentUser.getEmailAddress().toLowerCase().equals(emailAddress.toLowerCase())) {
				final String message = "Cannot login a user (" + emailAddress + ") while we have a current user already logged in. (" + (currentUser != null ? currentUser.getEmailAddress() : null) + ") [fb=" + ServiceLocator.getFacebookFacade().isLoggedIn() + "/" + ServiceLocator.getFacebookFacade().isSessionOpen()+ "].";
				throw new IllegalStateException(message);
			} else {
				// Dispatch a new post runnable so that the callback gets called on the main thread and it's not recursive. 
				new Handler(Looper.getMainLooper()).post(new UserResultRunnable2(this, callback, currentUser));
				return;
			}
		} else {
			// The email_login state is recorded before the server call, so it is set whether or
			// not the login succeeds.
			ServiceLocator.getStateStore().add("email_login");

			EmailLoginCallback eventCallback = new EmailLoginCallback(this, getContext(), callback);
			ServiceLocator2.getHangmanApi().loginUser(getContext(), emailAddress, authToken, eventCallback, ThreadMode2.BackgroundThreadCallbackToUI);
		}
	}

	/**
	 * Wraps a callback. Success syncs the user and hands it on; errors carry the Facebook login
	 * failure text instead of the original message.
	 */
	private final class UserSyncCallback implements ResultCallback4<WFUser> {
		private final ResultCallback4<WFUser> callback;

		private UserSyncCallback(ResultCallback4<WFUser> callback1) {
			this.callback = callback1;
		}

		@Override
		public void onComplete(WFUser result) {
			// The API user is set before the wrapped callback is told about the result.
			ServiceLocator2.getHangmanApi().setUser(result);
			if (callback != null) {
				callback.onComplete(result);
			}
		}

		@Override
		public void onError(ErrorCode error, String message) {
			if (callback != null) {
				callback.onError(error, getContext().getString(R.string.error_code_facebook_login_failed));
			}
		}
	}

	@Override
	public void loadUserByFacebookId(String facebookId, ResultCallback4<WFUser> callback) {
		performLogin(facebookId, callback, SyncMode.Login);
	}

	@Override
	public void loadUserByHandle(String existingEmail, ResultCallback4<WFUser> callback) {
		// Only the Attach path wraps the callback in UserSyncCallback, so only this path sets the
		// API user on success and replaces the error text.
		performLogin(existingEmail, new UserSyncCallback(callback), SyncMode.Attach);
	}

	@Override
	public void loadUserByToken(String facebookAuthToken, final ResultCallback4<WFUser> callback) {
		performLogin(facebookAuthToken, callback, SyncMode.Refresh);
	}

	/**
	 * With preferMainThread true the user is first signed out through saveUser, which is given a
	 * MainThreadErrorCallback carrying the error; otherwise the error runnable is posted straight
	 * to the main looper and the user stays signed in.
	 */
	void notifyResult(ResultCallback4<WFUser> callback, ErrorCode errorCode, String errorMessage, boolean preferMainThread) {
		if (preferMainThread)
			saveUser(new MainThreadErrorCallback(this, callback, errorCode, errorMessage));
		else
			// Dispatch a new post runnable so that the callback gets called on the main thread and it's not recursive.
			new Handler(Looper.getMainLooper()).post(new ErrorRunnable(this, callback, errorCode, errorMessage));
	}

	private void performLogin(final String authToken, final ResultCallback4<WFUser> callback, final SyncMode mode) {
		// Example: with the account-merge feature on, only Login syncs; with it off, Login and
		// Attach sync, and Refresh never does.
		boolean performSync;
		if (ServiceLocator.getFeatureStore().isFeatureEnabled("account-merge")) {
			performSync = mode == SyncMode.Login;
		} else {
			performSync = mode == SyncMode.Login || mode == SyncMode.Attach;
		}

		// The same callback fills both callback slots of AttachAccountCallback, so its
		// success-path and failure-path errors reach one receiver.
		AttachAccountCallback eventCallback = new AttachAccountCallback(this, getContext(), callback, mode, callback, performSync);

		FacebookUser user = ServiceLocator.getFacebookFacade().getUser();
		
		// Without a Facebook user there is no id to look up, so NotFoundErrorRunnable reports the
		// failure.
		if (user == null) {
			// Dispatch a new post runnable so that the callback gets called on the main thread and it's not recursive.
			new Handler(Looper.getMainLooper()).post(new NotFoundErrorRunnable(this, callback));
			return;
		}
		
		// Look up the user on our server first
		lookupUser(user.getUserId(), new AttachCallback(this, mode, callback, performSync, authToken, eventCallback));
	}

	/**
	 * Sign out the user.
	 */
	@Override
	public void saveUser(ResultCallback4<Void> callback) {
		// Flush the local cache.
		ServiceLocator2.getHangmanApi().clearUser();
		// Runs after the API user is cleared; reset delivers the callback either through the
		// Facebook logout or through a posted NullResultRunnable.
		reset(callback);
	}

	/**
	 * Ends a declined or failed account merge: disconnects Facebook, the user stays signed in.
	 */
	@Override
	public void reset(ResultCallback4<Void> callback) {
		// If facebook is connected, disconnect it now.
		if (ServiceLocator.getFacebookFacade().isLoggedIn())
			ServiceLocator.getFacebookFacade().logoutFacebook(getContext().getApplicationContext(), new ConnectCallback(this, callback));
		else
			// Dispatch a new post runnable so that the callback gets called on the main thread and it's not recursive.
			new Handler(Looper.getMainLooper()).post(new NullResultRunnable(this, callback));
	}

	@Override
	public void logout(ResultCallback4<Void> callback) {
		// With no current user the callback completes on the main thread straight away; otherwise
		// a LoginThread is started with the callback.
		if (!hasCurrentUser()) {
			// Dispatch a new post runnable so that the callback gets called on the main thread and it's not recursive.
			new Handler(Looper.getMainLooper()).post(new NullResultRunnableAlt(this, callback));
			return;
		}
		new LoginThread(this, callback).start();
	}

	@Override
	public void loadProfile(ResultCallback4<WFUser> callback) {
		// Delegates to loadCurrentUser, so it also throws when there is no current user.
		loadCurrentUser(callback);
	}

	@Override
	public void searchUser(String session, ResultCallback4<WFUser> callback) {

		if (!hasCurrentUser())
			throw new IllegalStateException("A current user is required");
		
		UserNotFoundCallback eventCallback = new UserNotFoundCallback(this, getContext(), callback);
		ServiceLocator2.getHangmanApi().loadUserBySession(getContext(), session, eventCallback, ThreadMode2.BackgroundThreadCallbackToUI);
	}
	
	@Override
	public void loadCurrentUser(ResultCallback4<WFUser> callback) {

		if (!hasCurrentUser())
			throw new IllegalStateException("A current user is required");
		
		UserUpdateCallback eventCallback = new UserUpdateCallback(this, getContext(), callback);
		ServiceLocator2.getHangmanApi().fetchUserById(getContext(), getCurrentUser().getUserId(), eventCallback, ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void createUser(String emailAddress, String password, String authToken, String authTokenType, ResultCallback4<WFUser> callback) {
		if (!hasCurrentUser())
			throw new IllegalStateException("A current user is required");
		
		WFUser user = getCurrentUser();

		// Switching to a different email needs a non-empty auth token; without one
		// ValidationErrorRunnable reports the error, or nothing is reported when the callback is
		// null. Keeping the same email, or supplying a token, sends the attach request.
		if (!user.getEmailAddress().equals(emailAddress) && authToken.length() == 0) {
			if (callback != null)
				// Dispatch a new post runnable so that the callback gets called on the main thread and it's not recursive.
				new Handler(Looper.getMainLooper()).post(new ValidationErrorRunnable(this, callback));
		} else {
			// Get the user from the server.
			final EmailChangeCallback listener = new EmailChangeCallback(this, getContext(), callback, emailAddress, authToken, password, authTokenType);
			// The request carries the current user's id with the new email, token, password and
			// token type, and EmailChangeCallback is given the same values for handling the reply.
			ServiceLocator2.getHangmanApi().attachAccount(getContext(), getCurrentUser().getUserId(), emailAddress, authToken, password, authTokenType, listener, ThreadMode2.BackgroundThreadCallbackToUI);
		}
	}

	@Override
	public void loadUserDataPage(int userDataType, int page, long playerId, ResultCallback4<WFUserData> callback) {
		if (!hasCurrentUser())
			throw new IllegalStateException("A current user is required");

		UserDataCallback2 userDataCallback = new UserDataCallback2(this, getContext(), callback);
		
		ServiceLocator2.getHangmanApi().loadUserDataPage(getContext(), userDataType, page, playerId, userDataCallback, ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void updateUser(List<String> friends, boolean removeNonExistingUsers) {
		ServiceLocator2.getDataStore().setFriends(friends, removeNonExistingUsers);
	}

	@Override
	public WFUserPreferences getPreferences() {
		return ServiceLocator2.getDataStore().getUserPreferences();
	}

	@Override
	public void requestMergeConfirm(String emailAddress, String parseInstallationId, String platformId, ResultCallback4<List<WFUser>> callback) {
		if (!hasCurrentUser())
			throw new IllegalStateException("A current user is required");

		EmailListCallback listener = new EmailListCallback(this, getContext(), callback);
		ServiceLocator2.getHangmanApi().searchUsers(getContext(), emailAddress, parseInstallationId, platformId, listener, ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void mergeAccounts(String gameData, String emailAddress, String username, final ResultCallback4<Boolean> callback) {
		if (!hasCurrentUser())
			throw new IllegalStateException("A current user is required");
		
		VoidCallback eventCallback = new VoidCallback(this, getContext(), callback);
		ServiceLocator2.getHangmanApi().checkUsername(getContext(), gameData, emailAddress, username, eventCallback, ThreadMode2.BackgroundThreadCallbackToUI);
	}

	/**
	 * Polls once a second until timerTimeoutMillis has passed since initialWaitTime, then hands
	 * the current user, read at that moment, to the callback; a null callback just ends the
	 * polling.
	 */
	private static class MergeWaitRunnable implements Runnable {

		private final long initialWaitTime;
		private final long timerTimeoutMillis;
		private final ResultCallback4<WFUser> callback;
		private final Handler handler;
		final UserSessionManager owner;

		MergeWaitRunnable(UserSessionManager owner, long initialWaitTime, long timerTimeoutMillis, ResultCallback4<WFUser> callback, Handler handler) {
			this.owner = owner;
			this.initialWaitTime = initialWaitTime;
			this.timerTimeoutMillis = timerTimeoutMillis;
			this.callback = callback;
			this.handler = handler;
		}

		@Override
		public void run() {
			long elapsedMillis = System.currentTimeMillis() - initialWaitTime;
			if (elapsedMillis < timerTimeoutMillis) {
				handler.postDelayed(this, 1000);
			} else if (callback != null) {
				callback.onComplete(owner.getCurrentUser());
			}
		}
	};

	@Override
	public void resetPassword(ResultCallback4<WFUser> callback) {
		long waitTime = System.currentTimeMillis();
		// The stored timer is read as seconds with a default of 60, so the default wait is 60,000
		// ms; new Handler() binds to the calling thread's looper, so this must run on a thread
		// that has one.
		long waitInMillis = ServiceLocator.getConfigStore().getLong("MergeLockedNotificationTimer", 60) * 1000;
		Handler handler = new Handler();
		// The first run happens at once and reposts itself until the wait is over.
		handler.post(new MergeWaitRunnable(this, waitTime, waitInMillis, callback, handler));
	}

	@Override
	public void saveCoins(long coins) {
		// Coins go in the third argument, and saveXp puts xp in the first; the remaining slots are
		// given -1 or null.
		ServiceLocator2.getDataStore().saveUserExtendedData(-1, -1, coins, null, null);
	}

	@Override
	public void saveXp(long xp) {
		ServiceLocator2.getDataStore().saveUserExtendedData(xp, -1, -1, null, null);
	}

	@Override
	public void postToTwitter(String token, final ResultCallback4<Void> callback) {
		if (!hasCurrentUser())
			throw new IllegalStateException("A current user is required");

		TwitterCallback eventCallback = new TwitterCallback(this, getContext(), callback);
		ServiceLocator2.getHangmanApi().loadUserByTwitter(getContext(), token, eventCallback, ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void fetchNpsSurvey(int id, ResultCallback4<String> callback) {
		// A null callback skips the server request, since no one would receive the string.
		if (callback == null)
			return;

		StringCallback stringCallback = new StringCallback(this, getContext(), callback);
		
		ServiceLocator2.getHangmanApi().getLocalizedString(getContext(), id, stringCallback, ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void refresh() {
		// Marks the current EULA accepted on the returned user object and copies its extended data
		// into the user cache; with no current user nothing happens.
		WFUser user = getCurrentUser();
		
		if (user != null) {
			user.setAcceptedCurrentEula();
			ServiceLocator2.getUserCache().setExtendedUserData(user.getUserId(), user.getExtendedData());
		}
	}
}
