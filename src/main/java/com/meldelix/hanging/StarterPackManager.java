/*
 * Decides whether to open the starter pack screen, tracking per-user display counts and times in
 * custom data and saving updates to the server. There are two paths. setPendingTrigger stores a
 * trigger that showPendingStarterPack consumes once and checks only against the coin tab cap.
 * maybeShowStarterPack checks eligibility, the game list cap and the resurfacing interval itself.
 * Both paths update and save the state, fill the static analytics fields used by
 * logStarterPackEvent, and then start the activity.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meldelix.hanging.ui.settings.store.StarterPackActivity;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Manages when to show StarterPackActivity.
 */
public class StarterPackManager {
    private static final String TAG = StarterPackManager.class.getSimpleName();
    /**
     * These static fields are shared by all instances and are set only by recordStarterPackShown.
     * Events logged before any display therefore carry null trigger fields and a count of 0.
     */
    private static int shownCount;
    private static String trigger;
    private static String placement;
    private static String itemKey;
    
    /**
     * Cleared at the start of showPendingStarterPack, even when that method returns early, so each
     * pending trigger is tried at most once.
     */
    private StarterPackType pendingTrigger = null;

    private static boolean canShowStarterPack() {
        
        // Until experiments have loaded, the pack counts as allowed.
        if (!ServiceLocator2.getExperimentController().isLoaded()) {
            return true;
        }

        return ServiceLocator2.getExperimentController().isEnabledFor(GameApplication.getInstance(), 13);
    }

    public static boolean isRecentInstall(WFUser user) {
        long userInstallDate = System.currentTimeMillis() - getInstallTime(user);
        // The time since install must be more than 10 minutes and less than 14 days. An unknown
        // install time reads as 0, which makes the elapsed time equal to the current epoch time,
        // so the result is false.
        return (userInstallDate > 1000 * 60 * 10 && userInstallDate < 1000 * 60 * 60 * 24 * 14);
    }

    public static boolean hasLapsedPayer(WFUser user) {
        Date lastIAP = user.getLastIAP();
        // Lapsed means a last purchase exists and is older than the configured number of days.
        // With 14 days that is 1,209,600,000 ms, and the 1000L factor keeps the product in long
        // arithmetic.
        boolean hasPaidBeforeAndLapsed = lastIAP != null
                && (System.currentTimeMillis() - lastIAP.getTime()) > HangingAppConfig
                        .getNumDaysLapsedPayer() * 1000L * 60 * 60 * 24;
                
        return hasPaidBeforeAndLapsed;
    }

    /**
     * Matches the item key case-insensitively. A null inventory list counts as not owned.
     */
    private static boolean hasStarterPackItem() {
        boolean hasItem = false;

        List<WFInventoryItem> list = ServiceLocator2.getInventoryProvider().getInventoryItems();
        
        if(list != null) {

            for (WFInventoryItem item : list) {
                if (item != null && "HWF_STARTER_PACK".equalsIgnoreCase(item.getKey())) {
                    hasItem = true;
                    break;
    
                }
    
            }
            
        }

        return hasItem;
    }

    /**
     * Cached for the process after the first successful parse, whichever user is passed in later.
     * A failed parse, including one caused by missing custom data, leaves 0, so the parse is
     * retried on the next call.
     */
    private static long installDate = 0;
    private static long getInstallTime(final WFUser user) {
        if (null == user) {
            return 0;
        }

        if (0 == installDate) {
            try {
                installDate = IsoDateUtils.parseIsoDate((String) user.getCustomData().get(
                        "install_date")).getTime();
            } catch (Exception e) {
                // install time stays unknown
            }
        }

        return installDate;
    }

    private static StarterPackDisplayState loadStarterPackState(WFUser user) {
        StarterPackDisplayState savedState;
        // A null user, missing custom data, a missing saved entry or a null result from fromJson
        // each fall back to a fresh default state.
        Map<String, String> customData = null == user ? null : user.getCustomData();
        Object savedObj = null == customData ? null : customData
                .get("hwf_starter_pack");
        savedState = null == savedObj ? new StarterPackDisplayState() : StarterPackDisplayState
                .fromJson(savedObj.toString());
        savedState = null == savedState ? new StarterPackDisplayState() : savedState;
        return savedState;
    }

    private static void startStarterPackActivity(Activity activity, StarterPackType type) {
        Intent intent = new Intent(activity, StarterPackActivity.class);
        // Only the title resource id of the trigger type is passed to the screen.
        intent.putExtra("SUB_TITLE_STRING_ID", type.titleResId);
        activity.startActivity(intent);
    }

    private static void saveStarterPackState(Context appContext, WFUser user,
            StarterPackDisplayState state) {
    	// Saved under the same key that loadStarterPackState reads from custom data, using
    	// background thread mode.
    	ServiceLocator2.getHangmanApi().saveState(appContext, "hwf_starter_pack", state.toJson(),
                new StarterPackDataCallback(user, state), ThreadMode2.BackgroundThread);
    }

    private static void recordStarterPackShown(StarterPackDisplayState state, StarterPackType type) {
        // The count shown is the sum of both display counters. With 2 coin tab displays and 3 game
        // list displays it is 5.
        shownCount = state.coinTabDisplayCount + state.gameListDisplayCount;

        // trigger group
        switch (type) {
        // The three not-enough-coins types are grouped as out_of_currency, and every other type as
        // games_list.
        case AvatarNotEnoughCoins:
        case BalloonsNotEnoughCoins:
        case LifeLineNotEnoughCoins:
            trigger = "out_of_currency";
            break;
        default:
            trigger = "games_list";
            break;
        }

        // trigger id
        placement = type.lookupKey;

        // item format
        itemKey = StarterPackProduct.fromCoinCount(HangingAppConfig.getStarterPackValue()).displayLabel;
    }

    public static void logStarterPackEvent(String category, String action, String intent) {
        // Reads the trigger, placement and item fields set by the most recent
        // recordStarterPackShown.
        ServiceLocator.getAnalytics().logSessionEventWithTag("flows", "starter_pack", StarterPackManager.trigger, StarterPackManager.placement, StarterPackManager.itemKey, category, action, intent, false); 
    }

    public static String getShownCountString() {
        return "" + shownCount;
    }

    public void setPendingTrigger(StarterPackType starterpackType) {
        this.pendingTrigger = starterpackType;
    }

    public void showPendingStarterPack(Activity activity) {
        
        StarterPackType triggerType = pendingTrigger;
        pendingTrigger = null;
        // don't show starterpack if
        // - no experiment
        // - user already has it
        if (!HangingAppConfig.isStarterPackEnabled() || hasStarterPackItem()) {
            return;
        }
        
        // don't show this unless we're triggering
        if ( null == triggerType ) {
            return;
        }

        WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        if (user == null) {
            return;
        }

        // don't show it to paying users unless they are lapsed payers
        if (user.isPayingUser() && !hasLapsedPayer(user)) {
            return;
        }


        // don't show if coin tab showed too many times
        StarterPackDisplayState state = loadStarterPackState(user);
        // Unlike maybeShowStarterPack, this path skips canShowStarterPack, the install or lapse
        // window and the resurfacing interval, and checks only the coin tab cap.
        if (state.coinTabDisplayCount >= HangingAppConfig.getStarterPackCoinTabMaxCount()) {
            return;
        }

        // increment: coinTabDisplayCount
        ++ state.coinTabDisplayCount;
        // The incremented count is saved before the screen opens.
        saveStarterPackState(activity.getApplicationContext(), user, state);

        recordStarterPackShown(state, triggerType);
        startStarterPackActivity(activity, triggerType);
    }

    public boolean maybeShowStarterPack(Activity activity, StarterPackType triggerType) {
        // don't show starterpack if
        // - no experiment
        // - starterpack not available
        // - user already has it
        if (!HangingAppConfig.isStarterPackEnabled() || !canShowStarterPack()
                || hasStarterPackItem()) {
            return false;
        }
        
        // don't show this unless we're triggering
        if ( null == triggerType ) {
            return false;
        }

        WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        if (user == null) {
            return false;
        }

        // don't show it if user is not recent install or lapsed payer and the trigger is not lapsed
        if (!(isRecentInstall(user) || hasLapsedPayer(user) || triggerType == StarterPackType.LapsedUser)) {
            // A user qualifies as a recent install, as a lapsed payer or through a LapsedUser
            // trigger. A non-paying user who installed 30 days ago passes only with the LapsedUser
            // trigger.
            return false;
        }

        StarterPackDisplayState state = loadStarterPackState(user);

        // don't show if starter pack game list showed too many times
        if (state.gameListDisplayCount >= HangingAppConfig.getStarterPackGameListMaxCount()) {
            return false;
        }

        // don't show if starter pack game list shown too recently
        long timeDifferenceInSecond = System.currentTimeMillis() / 1000 - state.gameListLastDisplay;
        // Seconds since the last display are compared with the configured hours times 3600, so the
        // default of 65 hours requires 234,000 seconds.
        if (timeDifferenceInSecond < HangingAppConfig.getStarterPackGameListResurfaceHour() * 60L * 60  ) {
            return false;
        }

        // update: gamesListLastDisplay
        long newTime = System.currentTimeMillis() / 1000;
        // Stored in seconds to match the comparison above.
        state.gameListLastDisplay = newTime;
        
        // update: gameListDisplayCount
        ++state.gameListDisplayCount;
        saveStarterPackState(activity.getApplicationContext(), user, state);

        recordStarterPackShown(state, triggerType);
        startStarterPackActivity(activity, triggerType);
        return true;
    }

}
