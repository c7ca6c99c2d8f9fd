/*
 * Turns messages posted to the game list screen into actions on that screen. The screen is held
 * only through a weak reference, and its shared preferences are opened once in the constructor.
 * Each message is chosen by `what`, with `arg1` and `arg2` carrying result codes. Those codes
 * decide between updating `CurrentUser`, `LoadedUsers` or the screen's fields and calling
 * `respondToError`. Some codes rebuild the list or refresh the news, banner and sync, and every
 * code not handled is dropped.
 */
package com.meldelix.hanging.game.handler;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meldelix.gwf.FacebookFriend;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.Constants;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.game.WordUser;
import com.meldelix.hanging.menu.GameListActivity;

import java.lang.ref.WeakReference;

public class GameListHandler extends Handler implements Constants
{
  /**
   * Held weakly so queued messages do not keep a finished activity in memory.
   */
  private WeakReference<GameListActivity> mGameList;
  private SharedPreferences mPrefs;

  public GameListHandler(GameListActivity activity)
  {
    mGameList = new WeakReference(activity);
    // Mode 0 is `Context.MODE_PRIVATE`; these prefs are where the news case stores the last seen
    // news id.
    mPrefs = activity.getSharedPreferences("hwf_prefs", 0);
  }

  public void handleMessage(Message msg)
  {
    GameListActivity activity = (GameListActivity)mGameList.get();
    // Once the activity has been collected, every message is dropped unhandled.
    if (activity != null)
      if (msg.arg2 == 401)
      {
        activity.signOutFB();
        activity.new SignOutTask().execute(new Void[0]);
        activity.showDialog(2);
      }
      else
        switch (msg.what)
        {
        // These codes, and any code not listed below, are ignored.
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 11:
        case 12:
        case 50:
        case 51:
        case 52:
        default:
          return;
        case 15:
          // Only `arg1` 102 with `arg2` 200 or 201 reaches the user checks; every other
          // combination goes to `respondToError`.
          if (msg.arg1 == 102)
          {
            int statusCode = msg.arg2;
            if ((statusCode == 201) || (statusCode == 200))
            {
              WordUser u = WordUser.convertBundleToUser(msg.getData());
              // A returned user with Facebook id 0 takes this branch, logged with tracking value 2
              // rather than the 0 of the matching-user branch.
              if (u.mFbUid == 0L)
              {
                StatsTracker.getInstance().logSessionEvent("flows", "fb_connect", "fb_cell", "login_finished", StatsTracker.getZTrackString(2), "1", null);

                activity.dismissSpinnerDialogs();

                activity.buildListView();

                activity.loadFacebookUsers();
              }
              else if (CurrentUser.mCurrentUser.mServerId == u.mServerId)
              {
                StatsTracker.getInstance().logSessionEvent("flows", "fb_connect", "fb_cell", "login_finished", StatsTracker.getZTrackString(0), "1", null);

                activity.dismissSpinnerDialogs();

                activity.buildListView();

                // The cached Facebook friends are cleared before `loadFacebookUsers` so the reload
                // does not stack entries on the old list.
                CurrentUser.fbWordsFriends().clear();

                activity.loadFacebookUsers();
              }
              else
              {
                // A returned user whose server id differs from the signed-in user's is treated as
                // an error.
                activity.respondToError();
              }
            }
            else
            {
              activity.respondToError();
            }
          }
          else
          {
            activity.respondToError();
          }
          break;
        case 14:
          if (msg.arg1 == 102)
          {
            // Records the session with the stats tracker before the credentials from the reply are
            // applied.
            StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "fb_connect", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);

            activity.removeDialog(1);

            WordUser u = WordUser.convertBundleToUser(msg.getData());

            // Credentials from the reply overwrite the current user's and are saved before the
            // list is rebuilt.
            CurrentUser.mCurrentUser.updateAuthentication(u.mEmailAddress, u.mPassword);

            CurrentUser.mCurrentUser.saveToDatabase();

            activity.buildListView();
          }
          else
          {
            activity.respondToError();
          }
          break;
        case 10:
          if (msg.arg1 == 102)
          {
            Bundle b = msg.getData();
            if (b != null)
            {
              int id = 0;
              try
              {
                // A missing or non-numeric `game_id` ends handling here without any error
                // response.
                id = Integer.parseInt(b.getString("game_id"));
              }
              catch (Exception ex)
              {
                return;
              }
              // Drops the parsed id from `mOOSGameList` when it is present.
              if ((activity.mOOSGameList.containsKey(id)) && 
                ((Integer)activity.mOOSGameList.remove(Integer.valueOf(id)) == null));
            }
          }
          else
          {
            int error = msg.arg2;
          }
          break;
        case 13:
          // Each successful message carries one friend; the loading flag stays set until a non-102
          // message ends the run and rebuilds the list.
          if (msg.arg1 == 102)
          {
            activity.mLoadingFbAppFriends = true;
            WordUser u = WordUser.convertBundleToUser(msg.getData());
            WordUser loadedUser = LoadedUsers.findUserByServerId(u.mServerId);
            // An already known user only gains the Facebook id and name; an unknown one is added
            // to `LoadedUsers` whole.
            if (loadedUser != null)
            {
              loadedUser.mFbUid = u.mFbUid;
              loadedUser.mFacebookName = u.mFacebookName;
            }
            else
            {
              LoadedUsers.addUser(u);
            }

            // The Facebook id check keeps duplicate friend entries out of `fbWordsFriends`.
            if (CurrentUser.findFacebookWordsFriendById(u.mFbUid) == null)
            {
              CurrentUser.FacebookWordsFriend fbwf = CurrentUser.allocFacebookWordsFriend(u.mFbUid);

              // A friend is marked new only when the user was not already in `LoadedUsers`.
              fbwf.mIsNew = (loadedUser == null);
              if (loadedUser != null)
              {
                fbwf.mName = loadedUser.mFacebookName;
              }
              else
              {
                // For a newly added user the display name comes from the signed-in user's Facebook
                // friend list, and stays unset when that list has no match.
                FacebookFriend f = CurrentUser.fbUser().getFacebookFriendById(fbwf.mFBId);
                if (f != null) fbwf.mName = f.mName;

              }

              CurrentUser.fbWordsFriends().add(fbwf);
            }

          }
          else
          {
            activity.mLoadingFbAppFriends = false;
            activity.buildListView();
          }
          break;
        case 600:
          activity.refreshBanner();
          break;
        case 601:
          activity.backgroundSync(2);
          break;
        case 603:
          activity.cycleNewsTicker();
          break;
        case 606:
          // The news check needs both the prefs and the web view and returns silently without
          // them.
          if ((mPrefs == null) || (activity.mNewsWebView == null)) return;
          // A last id of -1 means nothing was stored yet: the current id is saved as seen and no
          // badge is shown.
          if (activity.mLastNewsId == -1)
          {
            mPrefs.edit().putInt("last_news_id", activity.mNewsId).commit();
            activity.mLastNewsId = activity.mNewsId;
          }
          else if (activity.mNewsId > activity.mLastNewsId)
          {
            // A newer id shows the badge; `arg1` 1 opens the news directly, otherwise the web view
            // reloads in state 2 or loads the page in state 0, and any other state does nothing
            // more.
            activity.mButtonNewsBadge.setVisibility(0);
            if (msg.arg1 == 1)
            {
              activity.showNews();
            }
            else if (activity.mNewsWebViewState == 2)
            {
              activity.mNewsWebView.reload();
            }
            else if (activity.mNewsWebViewState == 0)
              activity.mNewsWebView.loadUrl("http://games.example/hangingwithfriends/hwf_news_dropdown/newsfreeandroid/");
          }
          break;
        case 610:
          // Only an `arg2` of 200 clears the loading flag, but the list is rebuilt in every case.
          if (msg.arg2 == 200) activity.mLoadingFbAppFriends = false;
          activity.buildListView();
        }
  }
}
