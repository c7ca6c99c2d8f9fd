/*
 * Hosts the game list fragment and acts as its navigator. createFragment copies launch flags from
 * the intent extras and the data URI's query parameters into the fragment's arguments. The
 * listener callbacks each start another activity, a URL or an invite flow. Most of them share the
 * navigating flag: it is set before starting the target and cleared in onResume, so extra taps
 * before the user comes back are ignored. Results from activities started for a result are matched
 * by request code in onActivityResult and handed back to the same fragment.
 */
package com.meldelix.wfframework.ui.gameslist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.meldelix.hanging.ActivityKey;
import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.AuthEvent;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.CustomServerDialogFragment;
import com.meldelix.hanging.FacebookInviteManager;
import com.meldelix.hanging.FacebookManager;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.FriendsPermissionFragment;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.GameLaunchSource;
import com.meldelix.hanging.GameListFragment;
import com.meldelix.hanging.GameListListener;
import com.meldelix.hanging.LoginCallback;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServerDialogButtonListener;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFUser;

public class GameListActivity extends BaseActivity
  implements GameListListener, ServerDialogButtonListener {
  /**
   * Makes logout(true) run at most once per activity instance.
   */
  private boolean initialized = false;
  /**
   * Set by every guarded callback and cleared only in onResume, so after one navigation all
   * guarded callbacks do nothing until this activity resumes; onLapsedUser and
   * onFacebookLoginRequested do not check it, and onLoggedOut finishes the activity, so the flag
   * is never cleared after that one.
   */
  private boolean navigating = false;
  /**
   * When set, onCreate runs onFragmentInitialized instead of building the content view. Nothing
   * in this class sets it, so onCreate always builds the view.
   */
  private boolean pendingInit = false;

  /**
   * Synchronizing on the activity makes the check and set of initialized atomic, so two callers
   * cannot both reach logout.
   */
  protected void onFragmentInitialized() {
    synchronized (this) {
      if (!initialized) {
        initialized = true;

        // initialized is already true here, so if no fragment exists yet, logout is not
        // retried on a later call.
        if (getFragment() != null) {
          ((GameListFragment) getFragment()).logout(true);
        }
      }
    }
  }

  protected boolean isSingleFragment() {
    return true;
  }

  /**
   * The user is reported to Crashlytics before the content view exists, so crashes during layout
   * already carry the user's identity.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (pendingInit) {
      pendingInit = false;
      onFragmentInitialized();
    } else {
      reportUserToCrashlytics();
      setContentView(createContentView());
      // Both arguments are passed as false on every creation of this activity.
      ServiceLocator2.getGameManager().scheduleDay1Alarm(false, false);
    }
  }

  @Override
  protected void onPostCreate(Bundle save) {
    super.onPostCreate(save);
    // The fragment is created here rather than in onCreate, so createFragment runs only after
    // setContentView has built the container.
    initFragment();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Returning from any started activity lands here, which re-enables the guarded callbacks.
    navigating = false;

    // Sound is switched off only when this activity is the root of its task, not when it sits
    // above another activity.
    if (isTaskRoot()) {
      GameApplication.getInstance().setSoundEnabled(false);
    }
  }

  @Override
  protected BaseFragment createFragment() {
    // Absent extras fall back to -1 for the game id, false for each flag and null for the
    // category.
    long gameId = getIntent().getLongExtra(GameLaunchSource.GameId.name(), -1);
    boolean fromPush = getIntent().getBooleanExtra(GameLaunchSource.FromNotif.name(), false);
    boolean fromChatPush = getIntent().getBooleanExtra(GameLaunchSource.FromChatNotif.name(), false);
    boolean fromMovePush = getIntent().getBooleanExtra(GameLaunchSource.FromMoveNotif.name(), false);
    boolean fromWidget = getIntent().getBooleanExtra(GameLaunchSource.FromWidget.name(), false);
    boolean fromNudge = getIntent().getBooleanExtra(GameLaunchSource.FromNudge.name(), false);
    boolean fromLocal = getIntent().getBooleanExtra(GameLaunchSource.FromLocalNotif.name(), false);
    String localCategory = getIntent().getStringExtra(GameLaunchSource.FromLocalNotifCategory.name());
    if (getIntent() != null) {
      Uri uri = getIntent().getData();
      // Query parameters can only turn flags on: only the exact string "true" sets them, so
      // "?FromNotif=false" leaves fromPush as the extra gave it. A category in the URI replaces
      // the one from the extras.
      if (uri != null) {
        if ("true".equals(uri.getQueryParameter(GameLaunchSource.FromNotif.name()))) {
          fromPush = true;
        }
        if ("true".equals(uri.getQueryParameter(GameLaunchSource.FromLocalNotif.name()))) {
          fromLocal = true;
        }

        String localCategoryFromUri = uri.getQueryParameter(GameLaunchSource.FromLocalNotifCategory.name());
        if (localCategoryFromUri != null) {
          localCategory = localCategoryFromUri;
        }
      }
    }

    // All eight keys are always written, even with default values, so the fragment can read every
    // one without checking whether it exists.
    Bundle extras = new Bundle();
    extras.putLong(GameLaunchSource.GameId.name(), gameId);
    extras.putBoolean(GameLaunchSource.FromNotif.name(), fromPush);
    extras.putBoolean(GameLaunchSource.FromChatNotif.name(), fromChatPush);
    extras.putBoolean(GameLaunchSource.FromMoveNotif.name(), fromMovePush);
    extras.putBoolean(GameLaunchSource.FromWidget.name(), fromWidget);
    extras.putBoolean(GameLaunchSource.FromNudge.name(), fromNudge);
    extras.putBoolean(GameLaunchSource.FromLocalNotif.name(), fromLocal);
    extras.putString(GameLaunchSource.FromLocalNotifCategory.name(), localCategory);

    BaseFragment fragment = FragmentFactory2.getInstance().createGameListFragment();
    fragment.setArguments(extras);
    return fragment;
  }

  protected boolean keepsFragmentOnBack() {
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every handled request code is forwarded to the hosting list fragment; unknown codes go to
    // the superclass.
    GameListFragment gameListFragment = (GameListFragment) getFragment();
    switch(requestCode) {
    // Both Facebook codes pass the raw result and data through, so the fragment can hand them to
    // the Facebook SDK.
    case FacebookManager.LOGIN_REQUEST_CODE:
    case FacebookManager.PERMISSION_REQUEST_CODE:
      gameListFragment.setActivityResult(requestCode, resultCode, data);
      break;
    // 1005 comes from onEulaRequested, 1006 from onBlockRequested and 1009 from onLapsedUser.
    case 1005:
      gameListFragment.onRequestResult(resultCode);
      break;
    case 1009:
      // ids stays null when no data comes back, so onGamesSelected must accept null. The key
      // must match the one LapsedUserActivity uses.
      long[] ids = null;
      if(data != null) {
        ids = data.getLongArrayExtra("SelectedUserIds");
      }
      gameListFragment.onGamesSelected(resultCode, ids);
      break;
    case 1006:
        gameListFragment.onInviteResult(resultCode);
        break;
    default:
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCloseRequested(GameListFragment gameListFragment) {
    // Closing also sets the guard, so a second close request during finish does not call finish
    // again.
    if (!navigating) {
      navigating = true;
      finish();
    }
  }

  @Override
  public void onGameViewRefreshRequested(GameListFragment gameListFragment) {
    if (!navigating) {
      navigating = true;
      Intent intent = new Intent(this, ActivityRegistry.getInstance().getGameActivity());
      startActivity(intent);
    }
  }

  @Override
  public void onAccountSettingsRequested(GameListFragment gameListFragment) {
    if (!navigating) {
      navigating = true;
      Intent intent = new Intent(this, ActivityRegistry.getInstance().getSettingsActivity());
      startActivity(intent);
    }
  }

  @Override
  public void onMuteRequested(GameListFragment gameListFragment) {
    if (!navigating) {
      navigating = true;
      Intent intent = new Intent(this, ActivityRegistry.getInstance().getStoreActivity());
      startActivity(intent);
    }
  }

  @Override
  public void onSettingsRequested(GameListFragment gameListFragment) {
    if (!navigating) {
      navigating = true;
      Class<?> cls = ActivityRegistry.getInstance().getActivityClass(ActivityKey.Leaderboard);
      Intent intent = new Intent(this, cls);
      startActivity(intent);
    }
  }

  @Override
  public void onNewGameRequested(GameListFragment gameListFragment) {
    if (!navigating) {
      navigating = true;
      Intent intent = new Intent(this, ActivityRegistry.getInstance().getCreateGamesActivity());
      startActivity(intent);
    }
  }

  @Override
  public void onListDismissed(GameListFragment gameListFragment) {
    // Reuses onOpenUrl, so this opens the locale URL under the same navigating guard.
    onOpenUrl(gameListFragment, GameApplication.getLocaleFor(this));
  }

  @Override
  public void onOpenUrl(GameListFragment gameListFragment, String url) {
    if (!navigating) {
      navigating = true;
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
  }

  @Override
  public void onListItemSelected(GameListFragment gameListFragment) {
    if (!navigating) {
      navigating = true;
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.getLocaleFor(this))));
    }
  }

  @Override
  public void onBlockRequested(GameListFragment gameListFragment) {
    if (!navigating) {
      navigating = true;
      Intent intent = new Intent(this, ActivityRegistry.getInstance().getTwitterActivity());
      startActivityForResult(intent, 1006);
    }
  }

  @Override
  public void onUpgradeRequested(GameListFragment gameListFragment) {
    if (!navigating) {
      // The guard is set before the try, so it stays set whether the first or the fallback URL is
      // opened.
      navigating = true;
      // Fall back to the alternate URL if the first one cannot be opened
      try {
        String uriString = GameApplication.getAdsProviderFor(this, true);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
      } catch (Exception exception) {
        String uriString = GameApplication.getAdsProviderFor(this, false);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
      }
    }
  }

  @Override
  public void onEulaRequested(GameListFragment gameListFragment) {
    if (!navigating) {
      navigating = true;
      final Intent tosIntent = new Intent(this,
          ActivityRegistry.getInstance().getTermsOfServiceActivity());
      startActivityForResult(tosIntent, 1005);
    }
  }

  @Override
  public void onDataUpdated(FriendsPermissionFragment fragment) {
    if (!navigating) {
      navigating = true;
      final Intent friendsIntent = new Intent(this,
          ActivityRegistry.getInstance().getFacebookContactsActivity());
      // The fixed "games_list" value tells the contacts screen which flow opened it.
      friendsIntent.putExtra("FACEBOOK_CONTACT_LIST_KINGDOM", "games_list");
      startActivity(friendsIntent);
    }
  }

  @Override
  public void onLoggedOut(GameListFragment gameListFragment, boolean deauthorized) {
    if (!navigating) {
      navigating = true;
      final Intent loginIntent = new Intent(this, ActivityRegistry.getInstance().getLoginActivity());
      // The deauthorized flag travels under the UserDeauthorized key so the login screen can tell
      // a revoked session from a normal logout; this activity finishes right after starting it.
      loginIntent.putExtra(AuthEvent.UserDeauthorized.name(), deauthorized);
      startActivity(loginIntent);
      finish();
    }
  }

  @Override
  public void onFacebookLoginRequested(GameListFragment gameListFragment, LoginCallback loginCallback) {
    // Facebook login is not guarded by navigating; its outcome comes back through onActivityResult
    // under the Facebook request codes.
    ServiceLocator.getFacebookFacade().login(this, loginCallback, GameApplication.getFacebookPermissions(), true);
  }

  @Override
  public void onLapsedUser(GameListFragment fragment) {
    Intent showLapsedUserFlowIntent = new Intent(this, ActivityRegistry.getInstance().getLapsedUserActivity());
    // Not guarded by navigating; the result arrives as request code 1009 and carries the ids under
    // "SelectedUserIds".
    startActivityForResult(showLapsedUserFlowIntent, 1009);
  }

  @Override
  public void onRefreshRequested(GameListFragment fragment, boolean createGame) {
    if (!navigating) {
      navigating = true;
      // createGame chooses between the invite dialog and the plain games-list click handling of
      // the invite manager.
      if (createGame) {
        FacebookInviteManager.getInstance().showGameListInvite(this);
      } else {
        FacebookInviteManager.getInstance().onGamesListClicked(this);
      }
    }
  }

  /**
   * The custom server dialogs report to their activity; the list that showed them handles the
   * buttons.
   */
  @Override
  public void onButtonClicked(CustomServerDialogFragment dialog, WFCustomServerDialog.WFCustomServerDialogButton button) {
    if (getFragment() instanceof GameListFragment) {
      ((GameListFragment) getFragment()).onButtonClicked(dialog, button);
    }
  }

  private void reportUserToCrashlytics() {
    // With no current user nothing is sent. With a user, the id is always set, while name and
    // email are set only when non-empty, so empty strings are never sent.
    WFUser currentUser = ServiceLocator2.getSessionManager().getCurrentUser();
    if (currentUser != null) {
      Crashlytics.setUserIdentifier(Long.toString(currentUser.getUserId()));

      String displayName = currentUser.getDisplayName();
      if (!TextUtils.isEmpty(displayName)) {
        Crashlytics.setUserName(displayName);
      }

      String email = currentUser.getEmailAddress();
      if (!TextUtils.isEmpty(email)) {
        Crashlytics.setUserEmail(email);
      }
    }
  }
}
