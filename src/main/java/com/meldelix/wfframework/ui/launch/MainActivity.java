/*
 * Hosts the app's launch screen and routes the user onward. onCreate records the deep link and
 * analytics, then does one of two things. If a duplicate launcher tap reaches a non-root instance,
 * it simply finishes. If the layout has a navigation frame and legacy mode is on, it adds a login
 * fragment and a chat fragment. Otherwise it opens the game list or the login activity and
 * finishes. Fragments report back through the many listener interfaces, and the activity reacts by
 * pushing, replacing or removing the fragment in the navigation frame, by opening URIs, or by
 * storing a fragment so a later callback can return a result to it. Dialog results go to every
 * attached fragment that implements AlertDialogCallback, tracked through weak references.
 */
package com.meldelix.wfframework.ui.launch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;

import com.meldelix.hanging.AbstractGameFragment;
import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.AlertDialogCallback;
import com.meldelix.hanging.AuthEvent;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.BaseFragmentActivity;
import com.meldelix.hanging.BaseWebFragment;
import com.meldelix.hanging.ChatFragmentDelegate;
import com.meldelix.hanging.CoinStoreFragment;
import com.meldelix.hanging.CoinStoreFragmentHost;
import com.meldelix.hanging.ContactListFragment;
import com.meldelix.hanging.ContactListFragmentDelegate;
import com.meldelix.hanging.CreateGamesViewListener;
import com.meldelix.hanging.DeviceInfo;
import com.meldelix.hanging.FacebookContactsFragment2;
import com.meldelix.hanging.FacebookManager;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.FriendsPermissionFragment;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.GameListFragment;
import com.meldelix.hanging.GameListListener;
import com.meldelix.hanging.GameViewListener;
import com.meldelix.hanging.InviteView;
import com.meldelix.hanging.LapsedUserFragment;
import com.meldelix.hanging.LapsedUserPresenter;
import com.meldelix.hanging.LaunchAction;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.LoginCallback;
import com.meldelix.hanging.NavigationListener;
import com.meldelix.hanging.RenameFragment;
import com.meldelix.hanging.RenameFragmentPresenter;
import com.meldelix.hanging.SearchUserFragment;
import com.meldelix.hanging.SearchUserListener;
import com.meldelix.hanging.ServerDialogButtonListener;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.SettingsFragmentListener;
import com.meldelix.hanging.SyncFragment;
import com.meldelix.hanging.SyncFragmentListener;
import com.meldelix.hanging.UserAccountSettingsFragment;
import com.meldelix.hanging.UserAccountSettingsListener;
import com.meldelix.hanging.UserLoginFragmentListener;
import com.meldelix.hanging.ViewIds;
import com.meldelix.wfframework.ui.chat.ChatFragment;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single listener for all its fragments, so navigation decisions live here; each
 * stored fragment field pairs one callback that starts a flow with a later callback that delivers
 * that flow's result.
 */
public class MainActivity extends BaseFragmentActivity implements NavigationListener, ChatFragmentDelegate, AlertDialogCallback, InviteView, RenameFragmentPresenter,
		GameViewListener, ContactListFragmentDelegate, CreateGamesViewListener, GameListListener, LapsedUserPresenter, SearchUserListener, SyncFragmentListener,
		UserLoginFragmentListener, CoinStoreFragmentHost, SettingsFragmentListener, UserAccountSettingsListener {
	// ////////////////////
	// Member Variables //
	// ////////////////////

	// Core Attributes
	private static final String tag = MainActivity.class.getName();
	/**
	 * Container ids: the navigation frame holds the stacked flow screens, the display frame the
	 * game view, and the chat frame the chat fragment.
	 */
	private static final int navigationFragmentFrame = ViewIds.navigation_fragment_frame;
	private static final int displayFragmentFrame = ViewIds.display_fragment_frame;
	private static final int chatFragmentFrame = ViewIds.chat_fragment_frame;

	// Custom Fragments
	private BaseFragment loginFragment;
	/**
	 * Set only in the legacy branch of onCreate; resetChat reaches it through getChatFragment, so
	 * chat refreshes rely on that branch having run.
	 */
	private ChatFragment chatFragment;
	/**
	 * Stored by onCreateGamesStarted before the user search opens, so onUserIdSelected can hand
	 * the chosen id back to this CreateGamesFragment.
	 */
	private BaseFragment gamesFragment;
	/**
	 * Stored by onInviteClosed when the rename screen is pushed; onRenameReady resumes it with
	 * BUTTON_POSITIVE and onRenameCancel with 0.
	 */
	private BaseFragment dialogFragment;
	/**
	 * Stored by showDialog when a Facebook login starts; onActivityResult forwards the
	 * LOGIN_REQUEST_CODE result to it according to its concrete type.
	 */
	private BaseFragment resultFragment;
	/**
	 * Stored by onLapsedUser; both lapsed-user callbacks report their outcome to it through
	 * onGamesSelected.
	 */
	private BaseFragment pendingFragment;

	// Extras
	private Map<Integer, Object> pendingObjects = new HashMap<Integer, Object>();
	private Map<Integer, Object> pendingPayloads = new HashMap<Integer, Object>();
	private Map<Integer, Object> pendingExtras = new HashMap<Integer, Object>();
	private Map<Integer, ServerDialogButtonListener> pendingRequests = new HashMap<Integer, ServerDialogButtonListener>();

	/**
	 * Weak references let detached fragments be collected instead of being kept alive by this
	 * list; every access locks on the list itself, in onAttachFragment and getAttachedFragments.
	 */
	private final List<WeakReference<Fragment>> attachedFragments = new ArrayList<WeakReference<Fragment>>();

	// //////////////////////
	// Activity Lifecycle //
	// //////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView so the support fragment manager is set up before the layout
		// and fragment transactions that follow.
		super.onCreate(savedInstanceState);
		setContentView(LayoutResourceIds.main_activity);

		// Track deep links from the launch intent.
		GameApplication.getInstance().trackDeepLink(getIntent());

		// If the Activity we're launching isn't the root Activity, and it was launched from the Android Launcher, kill
		// it.
		if (!isTaskRoot()) {
			// If this launch is from home
			Intent intent = getIntent();
			// getAction can return null, so the check below tests for null before calling equals.
			String intentAction = intent.getAction();
			// Only a plain launcher tap (MAIN action plus LAUNCHER category) is dropped; deep
			// links and other intents into a non-root instance carry on with normal setup.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				Log.w(tag, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
				// The return skips the analytics and fragment setup below, which would otherwise
				// run on an activity that is already finishing.
				finish();
				return;
			}
		}

		// logs with the pre-auth id if the user isn't logged in
		ServiceLocator.getAnalytics().associateUser(
				String.valueOf((ServiceLocator2.getSessionManager().getCurrentUser() != null) ? ServiceLocator2.getSessionManager().getCurrentUser().getUserId() : ServiceLocator
						.getAnalytics().getSessionCount()), "device_launch", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), Build.VERSION.RELEASE,
				Build.MODEL, DeviceInfo.getDeviceId(this), false);

		// Track Events from Analytics.
		ServiceLocator.getAnalytics().init(this);
		ServiceLocator.getAnalytics().reset();

		// Render the Main View.
		FrameLayout navigationFragmentFrame = (FrameLayout) findViewById(ViewIds.navigation_fragment_frame);
		// Both conditions must hold: the layout has to contain the navigation frame and legacy
		// mode has to be enabled. In any other case the activity only routes elsewhere and
		// finishes.
		if (navigationFragmentFrame != null && GameApplication.isLegacyEnabledFor(this)) {
			// Set Debug Mode.
			ServiceLocator2.setDebugMode(true);

			// Start Actual Flow.
			UserLoginFragment loginFragment = FragmentFactory2.getInstance().createUserLoginFragment();
			// Uses the static frame id, not the local FrameLayout of the same name that shadows
			// it. The login fragment is added without a back stack entry, so it forms the base of
			// the navigation frame.
			getSupportFragmentManager().beginTransaction().add(MainActivity.navigationFragmentFrame, loginFragment).commit();
			// Keeping the chat fragment in the field is what later lets getChatFragment and
			// resetChat reach it.
			chatFragment = FragmentFactory2.getInstance().createChatFragment();
			getSupportFragmentManager().beginTransaction().add(MainActivity.chatFragmentFrame, chatFragment).commit();
		} else {
			// If session tracking is disabled and the user is logged in then track
			// the datapoints for both the device_session and device_start events.
			if (!GameApplication.isSessionTrackingEnabled(this) && ServiceLocator2.getSessionManager().isLoggedIn()) {
				// if the user is logged in, track the device session
				ServiceLocator.getAnalytics().associateUser(String.valueOf(ServiceLocator2.getSessionManager().getCurrentUser().getUserId()),
						"device_session", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), Build.VERSION.RELEASE, Build.MODEL,
						DeviceInfo.getDeviceId(this), false);
				ServiceLocator.getAnalytics()
						.associateUser(String.valueOf(ServiceLocator2.getSessionManager().getCurrentUser().getUserId()), "device_start",
								com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), Build.VERSION.RELEASE, Build.MODEL, DeviceInfo.getDeviceId(this), false);

				// Handle Games List Launch Actions with Intent.
				handleLaunchUri(getIntent().getData());
			} else {
				// Reached when the user is not logged in or session tracking is enabled; either
				// way the login activity takes over.
				startActivity(new Intent(this, ActivityRegistry.getInstance().getLoginActivity()));
			}
			// Runs in both non-legacy paths, so in those paths this activity never stays on screen
			// and only routes.
			finish();
		}
	}

	/**
	 * Forwards the URI only when it carries the launch-action query parameter, adding NEW_TASK and
	 * CLEAR_TOP so an existing game list in the task is brought forward with the data. A null URI,
	 * or one without that parameter, opens the game list with no data.
	 */
	protected void handleLaunchUri(Uri intentUri) {
		// getQueryParameter throws for opaque URIs such as a mailto: address, so only hierarchical
		// URIs or null should arrive here.
		if (intentUri != null && intentUri.getQueryParameter(LaunchAction.getLaunchExtraKey()) != null) {
			Intent launchIntent = new Intent(this, ActivityRegistry.getInstance().getGameListActivity());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent.setData(intentUri);
			startActivity(launchIntent);
		} else {
			startActivity(new Intent(this, ActivityRegistry.getInstance().getGameListActivity()));
		}
	}

	/**
	 * Handles only the Facebook login request code, routing it by the concrete type of
	 * resultFragment. When resultFragment is null or of another type, the result goes nowhere.
	 * Every other code, including the terms request from onEulaRequested, goes to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forward the login result to the fragment that started the login.
		if (requestCode == FacebookManager.LOGIN_REQUEST_CODE) {
			if (resultFragment != null) {
				// if case is used to determine which fragment to post the result
				if (resultFragment instanceof UserLoginFragment) {
					((UserLoginFragment) resultFragment).storeActivityResult(requestCode, resultCode, data);
				} else if (resultFragment instanceof CreateGamesFragment) {
					((CreateGamesFragment) resultFragment).storeActivityResult(requestCode, resultCode, data);
				} else if (resultFragment instanceof GameListFragment) {
					((GameListFragment) resultFragment).setActivityResult(requestCode, resultCode, data);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Records each fragment as it attaches so dialog results can be broadcast later; dead entries
	 * are pruned lazily in getAttachedFragments rather than on detach.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		synchronized (attachedFragments) {
			attachedFragments.add(new WeakReference<Fragment>(fragment));
		}
	}

	// /////////////////////////////
	// Fragment Navigation Events //
	// /////////////////////////////

	@Override
	public void onLoginSucceeded(UserLoginFragment loginFragment) {
		finish();
	}

	/**
	 * Both commits only schedule work, so removeNavigationFragment looks up the fragment still in
	 * the frame before the replace is applied, and that lookup decides which fragment it removes.
	 */
	@Override
	public void onNewAccountRequested(UserLoginFragment loginFragment) {
		replaceNavigationFragment((BaseFragment) FragmentFactory2.getInstance().createGameListFragment());
		removeNavigationFragment();
	}

	@Override
	public void onExistingAccountRequested(UserLoginFragment loginFragment) {
		// The value from getFacebookIdFor is opened as a VIEW URI; startActivity throws
		// ActivityNotFoundException if no app handles it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.getFacebookIdFor(this))));
	}

	@Override
	public void onMergeRequested(UserLoginFragment loginFragment) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.getUserIdFor(this))));
	}

	@Override
	public void onLoginFailed(UserLoginFragment loginFragment) {
		GameListFragment gameListFragment = null;
		// onOpenUrl ignores its fragment argument, so null is passed; the message string is
		// opened as a URI.
		onOpenUrl(gameListFragment, GameApplication.getLocaleFor(this));
	}

	@Override
	public void onOpenUrl(GameListFragment errorFragment, String message) {
		// errorFragment is not used; message must parse to a URI that some installed activity can
		// view.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message)));
	}

	@Override
	public void onLoginCancelled(UserLoginFragment fragment) {
		// Pushes a rename screen and keeps the cancelled login fragment so onSyncCancel and
		// onSyncSubmit can store their result in it.
		setLoginFragment(fragment);
	}

	@Override
	public void onWebClosed(BaseWebFragment webFragment) {
		// Removes whatever sits in the navigation frame through a new transaction, not by popping
		// the back stack.
		removeNavigationFragment();
	}

	@Override
	public void onChatStarted(ChatFragment fragment) {
	}

	@Override
	public void onChatStopped(ChatFragment fragment) {
	}

	@Override
	public void onRenameReady(RenameFragment dialog) {
		// BUTTON_POSITIVE tells the contacts fragment the rename was confirmed; onRenameCancel
		// passes 0 for the cancel case.
		if (dialogFragment != null && dialogFragment instanceof FacebookContactsFragment2) {
			((FacebookContactsFragment2) dialogFragment).markResumeReady(DialogInterface.BUTTON_POSITIVE);
		}
	}

	@Override
	public void onRenameCancel(RenameFragment dialog) {
		if (dialogFragment != null && dialogFragment instanceof FacebookContactsFragment2) {
			((FacebookContactsFragment2) dialogFragment).markResumeReady(0);
		}
	}

	@Override
	public void onInviteResult(FacebookContactsFragment2 contactsFragemnt, boolean request) {
		removeNavigationFragment();
	}

	@Override
	public void onInviteOpened(FacebookContactsFragment2 contactsFragemnt) {
		resetChat();
	}

	@Override
	public void onInviteClosed(FacebookContactsFragment2 contactsFragemnt) {
		// The contacts fragment is stored after the rename screen is pushed, so the rename
		// callbacks can resume it.
		addNavigationFragment((BaseFragment) FragmentFactory2.getInstance().createRenameFragment());
		dialogFragment = contactsFragemnt;
	}

	@Override
	public void onUserIdSelected(SearchUserFragment searchFragment, long id) {
		// Closes the search screen first, then passes the id with BUTTON_POSITIVE to the
		// create-games fragment stored by onCreateGamesStarted; if no such fragment was stored,
		// the id is dropped.
		removeNavigationFragment();
		if (gamesFragment != null && gamesFragment instanceof CreateGamesFragment) {
			((CreateGamesFragment) gamesFragment).setUserLookupResult(DialogInterface.BUTTON_POSITIVE, id);
		}
	}

	@Override
	public void onCloseRequested(GameListFragment gameListFragment) {
		finish();
	}

	@Override
	public void onAccountSettingsRequested(GameListFragment gameListFragment) {
		addNavigationFragment((BaseFragment) FragmentFactory2.getInstance().createSettingsFragment());
	}

	@Override
	public void onMuteRequested(GameListFragment gameListFragment) {
	}

	@Override
	public void onSettingsRequested(GameListFragment gameListFragment) {
	}

	@Override
	public void onGameViewRefreshRequested(GameListFragment gameListFragment) {
		// Plays a sound effect, then reloads chat data and swaps in a new game view.
		ServiceLocator.getSoundPlayer().playEffect(919);

		resetChat();
	}

	@Override
	public void onNewGameRequested(GameListFragment gameListFragment) {
		// Update UI With Create Games Data.
		addNavigationFragment((BaseFragment) FragmentFactory2.getInstance().createCreateGamesFragment());
	}

	@Override
	public void onListItemSelected(GameListFragment gameListFragment) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.getFacebookIdFor(this))));
	}

	@Override
	public void onListDismissed(GameListFragment gameListFragment) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.getLocaleFor(this))));
	}

	@Override
	public void onGameFailed(AbstractGameFragment failedFragment, String message) {
	}

	@Override
	public void onGameUpdated(AbstractGameFragment abstractGameFragment) {
		addNavigationFragment((BaseFragment) FragmentFactory2.getInstance().createCreateGamesFragment());
	}

	@Override
	public void onCreateGamesLoading(CreateGamesFragment createGameFragment, boolean status) {
	}

	@Override
	public void onRefreshRequested(GameListFragment gameListFragment, boolean status) {
	}

	@Override
	public void onBlockRequested(GameListFragment gameListFragment) {
		addNavigationFragment(FragmentFactory2.getInstance().createTwitterFragment());
	}

	@Override
	public void onUpgradeRequested(GameListFragment gameListFragment) {
		// Fall back to the alternate URL if the first one can't be opened.
		try {
			// Tries the URL from getAdsProviderFor with true first. If starting that activity
			// throws, for example because nothing can view it, the false variant is tried instead.
			// An exception from the second start propagates.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.getAdsProviderFor(this, true))));
		} catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.getAdsProviderFor(this, false))));
		}
	}

	@Override
	public void onEulaRequested(GameListFragment gameListFragment) {
		// Request code 1005 does not match LOGIN_REQUEST_CODE, so the terms screen's result goes
		// to the superclass in onActivityResult.
		startActivityForResult(new Intent(this, ActivityRegistry.getInstance().getTermsOfServiceActivity()), 1005);
	}

	@Override
	public void onLoggedOut(GameListFragment gameListFragment, boolean failed) {
		// Load User Login Flow.
		UserLoginFragment loginFragment = FragmentFactory2.getInstance().createUserLoginFragment();
		Bundle loginArgs = new Bundle();
		// The failed flag is stored under the UserDeauthorized enum name so the new login fragment
		// can tell why it was shown.
		loginArgs.putBoolean(AuthEvent.UserDeauthorized.name(), failed);
		loginFragment.setArguments(loginArgs);
		// A replace with no back stack entry swaps out the game list, so Back does not return to
		// it.
		replaceNavigationFragment(loginFragment);
	}

	@Override
	public void onLapsedUser(GameListFragment gameListFragment) {
		// Stores the game list after pushing the lapsed-user screen so that screen's outcome can
		// be returned to it.
		addNavigationFragment(FragmentFactory2.getInstance().createLapsedUserFragment());
		pendingFragment = gameListFragment;
	}

	@Override
	public void onCreateGamesShown(CreateGamesFragment createGameFragment) {
		removeNavigationFragment();
	}

	@Override
	public void onCreateGamesClosed(CreateGamesFragment createGameFragment) {
		BaseFragment contactListFragment = FragmentFactory2.getInstance().createContactFragment();
		addNavigationFragment(contactListFragment);
	}

	@Override
	public void onDataUpdated(FriendsPermissionFragment friendsPermissionFragment) {
		addNavigationFragment((BaseFragment) FragmentFactory2.getInstance().createFacebookFragment());
	}

	@Override
	public void onCreateGamesRefresh(CreateGamesFragment createGameFragment) {
		resetChat();
	}

	@Override
	public void onCreateGamesStarted(CreateGamesFragment createGame) {
		addNavigationFragment(FragmentFactory2.getInstance().createSearchUserFragment());
		gamesFragment = createGame;
	}

	@Override
	public void onLoadingChanged(ContactListFragment contactListFragment, boolean loading) {
		// Any loading change, true or false, removes the navigation fragment; the flag is never
		// read.
		removeNavigationFragment();
	}

	@Override
	public void onContactListOpened(ContactListFragment contactListFragment) {
		resetChat();
	}

	@Override
	public void onInviteRequested(ContactListFragment contactListFragment, String[] addresses, String emailSubject, String emailBody, String etch) {
		// Builds a plain-text ACTION_SEND with the recipient array, subject and body, then wraps
		// it in a chooser titled with etch so the user picks the sending app.
		final Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, addresses);
		i.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		i.putExtra(Intent.EXTRA_TEXT, emailBody);
		// ACTION_SEND needs a MIME type so the chooser lists only apps that accept text/plain.
		i.setType("text/plain");
		startActivity(Intent.createChooser(i, etch));
	}

	@Override
	public void onCloseRequested(UserAccountSettingsFragment fragment) {
		removeNavigationFragment();
	}

	@Override
	public void onSettingsCreated(SettingsFragment settingsFragment) {
		addNavigationFragment(FragmentFactory2.getInstance().createCoinStoreFragment());
	}

	@Override
	public void onSettingsResumed(SettingsFragment settingsFragment) {
		// no-op
	}

	/**
	 * Each settings lifecycle callback pushes a further screen onto the back stack: creation
	 * pushes the coin store, pause pushes account settings and destruction pushes help.
	 */
	@Override
	public void onSettingsPaused(SettingsFragment settingsFragment) {
		addNavigationFragment(FragmentFactory2.getInstance().createUserAccountSettingsFragment());
	}

	@Override
	public void onSettingsDestroyed(SettingsFragment settingsFragment) {
		addNavigationFragment(FragmentFactory2.getInstance().createHelpFragment());
	}

	@Override
	public void onStoreFragmentAttached(CoinStoreFragment coinStoreFragment) {
		removeNavigationFragment();
	}

	// /////////////////
	// Game Listeners //
	// /////////////////

	@Override
	public void onGameStarted(AbstractGameFragment gameFragment) {
	}

	@Override
	public void onGameRefreshed(AbstractGameFragment gameFragment) {
	}

	@Override
	public void onGameFinished(AbstractGameFragment gameFragment) {
		resetChat();
	}

	/**
	 * All three login entry points go through showDialog, which starts the Facebook login and
	 * records which fragment receives the result.
	 */
	@Override
	public void onCreateGamesError(CreateGamesFragment createGamesFragment, LoginCallback callBackFragment) {
		showDialog(createGamesFragment, callBackFragment);
	}

	@Override
	public void onFacebookLoginRequested(GameListFragment gameListFragment, LoginCallback callBackFragment) {
		showDialog(gameListFragment, callBackFragment);
	}

	@Override
	public void onLoginSucceededWith(UserLoginFragment userLoginFragment, LoginCallback callBackFragment) {
		showDialog(userLoginFragment, callBackFragment);
	}

	@Override
	public void onSettingsSaved(SettingsFragment fragment) {
		addNavigationFragment(FragmentFactory2.getInstance().createNullFragment());
	}

	/**
	 * Cancel stores code 0 with null credentials and submit stores BUTTON_POSITIVE with the
	 * entered username and password. Both go to the fragment stored by onLoginCancelled, after the
	 * sync screen is removed.
	 */
	@Override
	public void onSyncCancel(SyncFragment syncFragment) {
		// Remove Sync Frame.
		removeNavigationFragment();

		// Store Result Into Fragment.
		if (loginFragment != null && loginFragment instanceof UserLoginFragment) {
			((UserLoginFragment) loginFragment).storeLoginResult(0, null, null);
		}
	}

	@Override
	public void onSyncSubmit(SyncFragment syncFragment, String username, String password) {
		// Remove Sync Frame.
		removeNavigationFragment();

		// Store Result Into Fragment.
		if (loginFragment != null && loginFragment instanceof UserLoginFragment) {
			((UserLoginFragment) loginFragment).storeLoginResult(DialogInterface.BUTTON_POSITIVE, username, password);
		}
	}

	// //////////////////////////
	// Navigation Manipulation //
	// //////////////////////////

	protected void removeNavigationFragment() {
		// Looks up the fragment currently in the navigation frame and removes it in a transaction
		// that is not added to the back stack.
		Fragment previousFragment = getSupportFragmentManager().findFragmentById(MainActivity.navigationFragmentFrame);
		getSupportFragmentManager().beginTransaction().remove(previousFragment).commit();
	}

	protected void replaceNavigationFragment(BaseFragment fragment) {
		// replace removes every fragment in the frame and adds the new one; with no back stack
		// entry, Back cannot restore the previous screen.
		getSupportFragmentManager().beginTransaction().replace(MainActivity.navigationFragmentFrame, fragment).commit();
	}

	protected void addNavigationFragment(BaseFragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// addToBackStack lets Back undo this push, and add stacks the fragment over any already in
		// the frame instead of removing them.
		transaction.addToBackStack(null);
		transaction.add(MainActivity.navigationFragmentFrame, fragment).commit();
	}

	protected void replaceDisplayFragment(BaseFragment fragment) {
		// Only the display frame changes; the navigation and chat frames are left as they are.
		getSupportFragmentManager().beginTransaction().replace(MainActivity.displayFragmentFrame, fragment).commit();
	}

	// /////////////////////////
	// Navigation Help Methods //
	// /////////////////////////

	protected void setLoginFragment(BaseFragment fragment) {
		// Pushes a rename fragment, then stores the given fragment in loginFragment for the sync
		// callbacks.
		BaseFragment renameFragment = FragmentFactory2.getInstance().createRenameFragment();
		addNavigationFragment(renameFragment);
		loginFragment = fragment;
	}

	protected void showDialog(BaseFragment fragment, LoginCallback callBackFragment) {
		// resultFragment is overwritten on each call, so only the fragment from the most recent
		// login receives the forwarded result.
		ServiceLocator.getFacebookFacade().login(this, callBackFragment, GameApplication.getFacebookPermissions(), false);
		resultFragment = fragment;
	}

	/**
	 * Reloads game data into the chat fragment and replaces the display frame with a new game
	 * fragment; this depends on chatFragment having been set in onCreate.
	 */
	protected void resetChat() {
		// Load Game Data Into Chat.
		getChatFragment().loadGameData();

		// Replace the display fragment.
		replaceDisplayFragment((BaseFragment) FragmentFactory2.getInstance().createGameFragment());
	}

	protected ChatFragment getChatFragment() {
		return chatFragment;
	}

	/**
	 * An empty flow reports 0 with null ids and a pick reports BUTTON_POSITIVE with the chosen
	 * ids. Both go to the game list stored by onLapsedUser, after the lapsed-user screen is
	 * removed.
	 */
	@Override
	public void onLapsedUserFlowEmpty(LapsedUserFragment lapsedUserFragment) {
		removeNavigationFragment();
		if (pendingFragment != null && pendingFragment instanceof GameListFragment) {
			((GameListFragment) pendingFragment).onGamesSelected(0, (long[]) null);
		}
	}

	@Override
	public void onLapsedUsersPicked(LapsedUserFragment lapsedUserFragment, long[] lapsedUserIds) {
		removeNavigationFragment();
		if (pendingFragment != null && pendingFragment instanceof GameListFragment) {
			((GameListFragment) pendingFragment).onGamesSelected(DialogInterface.BUTTON_POSITIVE, lapsedUserIds);
		}
	}

	/**
	 * Returns a new list of still-live fragments and prunes cleared references in the same locked
	 * pass. Because callers iterate over this copy, a callback that attaches another fragment
	 * cannot modify the list they are walking.
	 */
	private List<android.support.v4.app.Fragment> getAttachedFragments() {
		final List<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();
		// Dead references are collected separately and removed after the loop, since removing
		// inside the for-each would throw ConcurrentModificationException.
		final List<WeakReference<Fragment>> fragmentsToRemove = new ArrayList<WeakReference<Fragment>>();

		synchronized (attachedFragments) {
			for (final WeakReference<Fragment> weakFragment : attachedFragments) {
				final Fragment fragment = weakFragment.get();

				if (fragment == null) {
					// The fragment has been GCed, make note of it so we can remove it.
					fragmentsToRemove.add(weakFragment);
				} else {
					// Add this fragment to the list
					fragments.add(fragment);
				}
			}

			// Remove all the GC'd fragments
			attachedFragments.removeAll(fragmentsToRemove);
		}

		return fragments;
	}

	/**
	 * Sends the result to every live attached fragment that implements AlertDialogCallback.
	 * Nothing is filtered by zId here, so each such fragment receives every result and has to
	 * check the id itself.
	 */
	@Override
	public void onInputResult(int zId, String message) {
		for (Fragment fragment : getAttachedFragments()) {
			if (fragment instanceof AlertDialogCallback) {
				((AlertDialogCallback) fragment).onInputResult(zId, message);
			}
		}
	}

	/**
	 * Same broadcast as onInputResult, carrying the negative button's text.
	 */
	@Override
	public void onNegativeResult(int zId, String negativeText) {
		for (Fragment fragment : getAttachedFragments()) {
			if (fragment instanceof AlertDialogCallback) {
				((AlertDialogCallback) fragment).onNegativeResult(zId, negativeText);
			}
		}
	}

	/**
	 * Same broadcast as onInputResult, carrying the neutral button's text.
	 */
	@Override
	public void onNeutralResult(int zId, String neutralText) {
		for (Fragment fragment : getAttachedFragments()) {
			if (fragment instanceof AlertDialogCallback) {
				((AlertDialogCallback) fragment).onNeutralResult(zId, neutralText);
			}
		}
	}

	/**
	 * Same broadcast, with only the dialog id, for a dismissal without a button choice.
	 */
	@Override
	public void onDialogDismissed(int zId) {
		for (Fragment fragment : getAttachedFragments()) {
			if (fragment instanceof AlertDialogCallback) {
				((AlertDialogCallback) fragment).onDialogDismissed(zId);
			}
		}
	}

}
