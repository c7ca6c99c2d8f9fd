/*
 * Decides when a Facebook bulk invite request can be offered, and runs it. Friends eligible for an
 * invite are loaded into pendingFriends, and showInviteDialog sends up to 50 of them at a time to
 * the Facebook request dialog along with an InviteDialogCallback. That callback removes the sent
 * batch and calls showInviteDialog again, so the list drains batch by batch until the blank host
 * activity is finished. Dialog views and invite counts are stored in the "mfs-ztrack" preferences
 * file, and friends already invited are read from the "mfs" file to be filtered out. The can and
 * should checks combine eligibility with the view counter and thresholds read from
 * GameApplication.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.multifbinvite.MFSBlankActivity;
import com.meldelix.wfframework.ui.multifbinvite.MFSInviteDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages Facebook multi friend select invites: collects eligible friends, shows the request
 * dialog in batches of at most 50 friends and tracks dialog views and sent invites.
 */
public class FacebookInviteManager {

    private static final String TAG = FacebookInviteManager.class.getSimpleName();

    /**
     * Created by the first getInstance call, using a null check with no synchronization.
     */
    private static FacebookInviteManager instance = null;

    /**
     * Shuffled ids of friends still to invite, loaded lazily. Null means the list is not loaded
     * yet or was empty at the last load, so a later call retries the load. InviteDialogCallback
     * removes each sent batch from this list directly, and once emptied that way it stays empty
     * rather than becoming null.
     */
    List<String> pendingFriends = null;

    public static FacebookInviteManager getInstance() {
        if (instance == null) instance = new FacebookInviteManager();
        return instance;
    }

    private FacebookInviteManager() {
    }

    /**
     * Opens the blank activity that hosts the invite flow and passes trackScreen as the
     * abandonment track screen extra.
     */
    void startBlankActivity(Activity caller, String trackScreen) {
        Intent i = new Intent(caller, MFSBlankActivity.class);
        i.putExtra("mfsabandonmentztrackscreenextra", trackScreen);
        caller.startActivity(i);
    }

    /**
     * Called with the blank host activity. Loads friends if they are not loaded yet, and finishes
     * the host when none are available.
     */
    public void showInviteDialog(final MFSBlankActivity callerDialog) {

        if (pendingFriends == null) {
            pendingFriends = loadEligibleFriends();
        }

        if (pendingFriends == null || pendingFriends.size() == 0) {
            callerDialog.finish();
            return;
        }

        // Each batch is the first 50 entries of the shuffled list. For example, 120 pending
        // friends give batches of 50, 50 and 20 over successive successful dialogs.
        int numShown = Math.min(50, pendingFriends.size());
        final int totalShown = numShown;
        // A separate copy rather than a view, because the callback later removes exactly these ids
        // from pendingFriends.
        final List<String> friendsShown = new ArrayList<>(numShown);
        for (int i = 0; i < numShown; i++) {
            friendsShown.add(pendingFriends.get(i));
        }

        WFUser loggedInUser = ServiceLocator2.getSessionManager().getCurrentUser();

        // Returns before any dialog is shown when there is no game session user.
        if (loggedInUser == null) {
            return;
        }

        final long loggedInUserId = loggedInUser.getUserId();

        // The message body is formatted with the app identifier, and the title reuses the
        // no-active-friends string resource.
        showRequestDialog(callerDialog, friendsShown,
                callerDialog.getResources().getString(StringResourceIds.txt_facebook_mfs_invite_body,
                        GameApplication.getAppIdentifier(callerDialog)),
                callerDialog.getResources().getString(StringResourceIds.facebook_contact_list_no_active_friends_title),
                new InviteDialogCallback(this, callerDialog, loggedInUserId, friendsShown, totalShown));
    }

    /**
     * Called after a cancel or failure so that a later dialog starts with a different first batch.
     * Lists of zero or one entries are left unchanged.
     */
    final void shuffleFriends() {
        if (pendingFriends != null && pendingFriends.size() > 1) {
            Collections.shuffle(pendingFriends);
        }
    }

    private static void showRequestDialog(Activity callerDialog,
                                         List<String> friendIds,
                                         String message,
                                         String title,
                                         CancellableCallback cancellableCallback) {

        int numShown = friendIds.size();

        // Converts the id list into the array form that the Facebook facade takes.
        String[] fids = new String[numShown];
        for (int i = 0; i < fids.length; i++) {
            fids[i] = friendIds.get(i);
        }

        ServiceLocator.getFacebookFacade().fetchFriends(callerDialog, fids, message, title,
                cancellableCallback);

        // The persisted view counter is incremented before logging, so the logged value includes
        // this view and is followed by the batch size.
        ServiceLocator.getAnalytics().logSessionEventWithTag("flows", "fb_requests", "bulk_invites",
                "request_dialog", "view", Integer.toString(
                        incrementRequestViews(callerDialog)), Integer.toString(numShown), "",
                false);
    }

    /**
     * Persisted count of request dialog displays, 0 if the dialog was never shown. The thresholds
     * in the can and should checks are compared against it.
     */
    static int getRequestViews(Context context) {
        return context.getSharedPreferences("mfs-ztrack", Context.MODE_PRIVATE).getInt("request" +
                "-views", 0);
    }

    private static int incrementRequestViews(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Context
                .MODE_PRIVATE);
        int newReqViews = prefs.getInt("request-views", 0) + 1;
        // commit() writes synchronously, so the new count is stored before it is returned and
        // logged.
        prefs.edit().putInt("request-views", newReqViews).commit();
        return newReqViews;
    }

    /**
     * The invite counter is kept per track screen under "num-invites" followed by the screen name.
     */
    public static int getNumInvites(Context context, String trackScreen) {
        return context.getSharedPreferences("mfs-ztrack", Context.MODE_PRIVATE).getInt("num" +
                "-invites" + trackScreen, 0);
    }

    static int incrementNumInvites(Context context, String trackScreen) {
        SharedPreferences prefs = context.getSharedPreferences("mfs-ztrack", Context
                .MODE_PRIVATE);
        // Adds a fixed 50 per successful send, whatever the batch size. For example, two sends
        // from the same screen take the counter from 0 to 100.
        int newNumInvites = prefs.getInt("num-invites" + trackScreen, 0) + 50;
        prefs.edit().putInt("num-invites" + trackScreen, newNumInvites).commit();
        return newNumInvites;
    }

    /**
     * Friends are eligible unless they are listed by {@code getPageNames()} or a request was
     * already sent to them.
     *
     * @return Shuffled list of eligible friends, or null if there are none.
     */
    private static List<String> loadEligibleFriends() {
        // Returns null when Facebook is not logged in, so a later call tries the load again.
        if (!ServiceLocator.getFacebookFacade().isLoggedIn()) {
            return null;
        }

        FacebookUser me = ServiceLocator.getFacebookFacade().getUser();
        if (me == null || !me.hasPages() || !me.hasLikes()) {
            return null;
        }

        // Copies the like names into a new ArrayList, so the removals below change only this copy.
        List<String> pendingFriends = new ArrayList<>(me.getLikeNames());
        pendingFriends.removeAll(me.getPageNames());

        SharedPreferences sentRequests = GameApplication.getInstance().getApplicationContext()
                .getSharedPreferences("mfs",
                Context.MODE_PRIVATE);
        // InviteRequestCallback stores each sent id as both key and value. Values are matched here
        // through String.valueOf, and each match removes one occurrence from the list.
        for (Object no : sentRequests.getAll().values()) {
            pendingFriends.remove(String.valueOf(no));
        }

        // An empty result is returned as null, so callers treat it like not loaded and retry
        // later.
        if (pendingFriends.size() == 0) {
            return null;
        }

        Collections.shuffle(pendingFriends);
        return pendingFriends;
    }

    /**
     * Returns true if invites are available, the games list is not empty and the request
     * dialog was viewed fewer times than the configured limit.
     */
    public boolean canShowForGames(Context context, List<WFGame> games) {

        // isEligible also loads pendingFriends as a side effect.
        if (!isEligible() || games == null || games.size() < 1) {
            return false;
        }

        // Compares the view counter with GameApplication's target version value. For example, a
        // value of 3 allows the offer after 0, 1 or 2 views.
        return getRequestViews(context) < GameApplication.getInstance().getTargetVersion();
    }

    public boolean shouldShowInvite(Context context) {
        // Works in the opposite direction from the other checks: it is true only once views reach
        // the current version value.
        return isEligible() && getRequestViews(context) >= GameApplication.getInstance()
                .getCurrentVersion();
    }

    /**
     * Returns true if the current views of the request dialog are less than the max version.
     */
    static boolean isBelowDailyLimit(Context context) {
        return getRequestViews(context) < GameApplication.getInstance().getMaxVersion();
    }

    public boolean canShowOnCreateGame(Context context) {
        // Also requires a game session and push to be enabled, and uses the min SDK level value as
        // the view limit.
        return isEligible() && ServiceLocator2.getSessionManager().isLoggedIn()
                && GameApplication.getInstance().isPushEnabled()
                && getRequestViews(context) < GameApplication.getInstance().getMinSdkLevel();
    }

    public boolean isInviteAvailable() {
        return isEligible();
    }

    /**
     * Shared gate for all of the public checks: offline must be allowed and both logins present,
     * then the friend list must be non-empty, which loads it on first use.
     */
    private boolean isEligible() {
        if (!GameApplication.getInstance().isOfflineAllowed() || !ServiceLocator.getFacebookFacade()
                .isLoggedIn()
                || !ServiceLocator2.getSessionManager().isLoggedIn()) {
            return false;
        }
        // Reloads only while the list is null, so a list emptied by sent batches is not refilled.
        if (pendingFriends == null) {
            pendingFriends = loadEligibleFriends();
        }
        return pendingFriends != null && pendingFriends.size() > 0;
    }

    public void onGamesListClicked(Activity caller) {
        ServiceLocator.getAnalytics().logSessionEvent("flows", "fb_requests", "bulk_invites",
                "games_list_cell", "click", "", null);
        startBlankActivity(caller, "games_list");
    }

    public void onCreateGameClicked(Activity caller) {
        ServiceLocator.getAnalytics().logSessionEvent("flows", "fb_requests", "bulk_invites",
                "games_create_cell", "click", "", null);
        startBlankActivity(caller, "games_create");
    }

    public void onInviteScreenClicked(Activity callerDialog, String cellName, String trackScreen) {
        ServiceLocator.getAnalytics().logSessionEventWithTag("flows", "fb_requests", "bulk_invites", cellName,
                "click", "ok", null, null, true);
        startBlankActivity(callerDialog, trackScreen);
    }

    public void showCreateGameInvite(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, MFSInviteDialog.class);
        // The two extras carry separate tracking names, one for the dialog display and one for the
        // abandonment flow.
        intent.putExtra("ztrackscreenextra",
                "display_mfs_on_fbconnect_creategame");
        intent.putExtra("mfsabandonmentztrackscreenextra", "fb_connect_creategame");
        fromActivity.startActivity(intent);
    }

    public void showGameListInvite(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, MFSInviteDialog.class);
        intent.putExtra("ztrackscreenextra",
                "display_mfs_on_fbconnect_gamelist");
        intent.putExtra("mfsabandonmentztrackscreenextra", "fb_connect_gameslist");
        // If an invite dialog is already in the task, the activities above it are closed instead
        // of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(intent);
    }

    public void trackInviteCancel(String trackName, boolean below_daily_limit) {
        ServiceLocator.getAnalytics().logSessionEventWithTag("flows", "fb_requests", "bulk_invites", trackName,
                "click", "cancel", null, null, true);
    }
}
