/*
 * Sets up and drives the app's data layer through the service locators. init opens the local
 * store, configures the Hangman API and initialises the dependent managers, and the other methods
 * wrap server requests in task callbacks. Every request uses the context that init stores, so init
 * comes first. Reset state lives in the config flags DbReset and GameDbReset, which DbResetThread
 * reads before calling back into reset.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFXPromoGameType;

import java.util.List;
import java.util.Map;

public class PromoDataManager
    extends UserDataLoader
    implements PromoManager
{
    private List<WFXPromoGameType> xPromoGameTypes;

    public PromoDataManager()
    {
    }

    @Override
    public void reset()
    {
        // LastSync is zeroed even when there is no current user; first-time-sync state and sync
        // data are cleared only when the session has a current user.
        ServiceLocator.getConfigStore().putLong("LastSync", 0L);
        if (ServiceLocator2.getSessionManager().hasCurrentUser())
        {
            ServiceLocator2.getSessionManager().getPreferences().setFirstTimeSyncCompleted(false);
            ServiceLocator2.getDataStore().clearSyncData();
        }
    }

    @Override
    public void init(Context context, String accountId, String appkey, String secretkey)
    {
        super.setContext(context);
        // The store is opened before anything else touches it, since the user 4 lookup below
        // depends on it.
        ServiceLocator2.getDataStore().open(context, "WFDatabase", accountId, 185);
        ServiceLocator2.getHangmanApi().init(context, appkey, secretkey);
        // Adds a local placeholder user with id 4, "Player 2", only when the lookup finds none.
        if (ServiceLocator2.getDataStore().getUser(4L) == null)
        {
            ServiceLocator2.getDataStore().saveUser(new WFUser(4L, "Player 2"), false);
        }
        if (ServiceLocator2.getSessionManager().hasCurrentUser())
        {
            ServiceLocator2.getHangmanApi().setUser(ServiceLocator2.getSessionManager().getCurrentUser());
        }
        // Sandbox mode is turned on only when Facebook reports both an access token and a
        // logged-in state.
        if (ServiceLocator.getFacebookFacade().getAccessToken2() != null && ServiceLocator.getFacebookFacade().isLoggedIn())
        {
            ServiceLocator2.getHangmanApi().setSandbox(true);
        }
        ServiceLocator2.getInventoryDao().findAll();
        ServiceLocator2.getGameManager().init(context);
        ServiceLocator2.getSessionManager().init(context);
        ServiceLocator2.getChatCenter().setContext(context);
        ServiceLocator2.getCoinStore().init(context);
        ServiceLocator2.getInventoryProvider().setContext(context);
        ServiceLocator2.getSoundManager().initialize(context);
        ServiceLocator2.getFriendSuggester().setContext(context);
        ServiceLocator2.getMissionProvider().setContext(context);
    }

    @Override
    public void submitPending(ResultCallback4<Void> callback)
    {
        // Sends the log buffer entries on a background thread; ResetTask reports success to the
        // callback, which sync passes as null.
        ResetTask resettask = new ResetTask(this, getContext(), callback);
        ServiceLocator2.getHangmanApi().execute(getContext(), ServiceLocator.getLogBuffer().getEntries(), resettask, ThreadMode2.BackgroundThread);
    }

    @Override
    public void sync()
    {
        submitPending(((ResultCallback4) (null)));
    }

    /**
     * Returns at once; DbResetThread chooses and performs the reset on its own thread.
     */
    @Override
    public void resetDatabase(ResultCallback4<Void> callback)
    {
        (new DbResetThread(this, callback)).start();
    }

    @Override
    public boolean needsReset()
    {
        boolean gameDbReset = ServiceLocator.getConfigStore().getBoolean("GameDbReset", false);
        boolean dbReset = ServiceLocator.getConfigStore().getBoolean("DbReset", false);
        return gameDbReset || dbReset;
    }

    @Override
    public boolean requiresUpdate()
    {
        int minVersion = ServiceLocator.getConfigStore().getInt("MinimumClientVersion", -1);
        // A missing setting reads as -1, and any value of zero or less turns the check off; a
        // minimum of 120 against version code 118 needs an update, while 118 against 120 does not.
        return minVersion > 0 && minVersion > ServiceLocator.getConfigStore().getVersionCode();
    }

    @Override
    public void refresh()
    {
        load(((ResultCallback4) (null)));
    }

    @Override
    public void load(ResultCallback4<Map<String, Object>> callback)
    {
        FetchStatusTask statusTask = new FetchStatusTask(this, getContext(), callback);
        ServiceLocator2.getHangmanApi().requestStatus(getContext(), statusTask, ThreadMode2.BackgroundThreadCallbackToUI);
    }

    @Override
    public void setGameTypes(List<WFXPromoGameType> list)
    {
        xPromoGameTypes = list;
    }

    public List<WFXPromoGameType> getDefaultXPromoGameTypes()
    {
        return null;
    }

    @Override
    public List<WFXPromoGameType> getXPromoGameTypes()
    {
        // The feature flag overrides the list set by setGameTypes, and getDefaultXPromoGameTypes
        // returns null, so callers get null while the flag is on.
        if(ServiceLocator.getFeatureStore().isFeatureEnabled("use-default-xpromo-game-types")){
            return getDefaultXPromoGameTypes();
        }else {
            return xPromoGameTypes;
        }   
    }

    @Override
    public void downloadImage(String gameA, String gameB, String userId, ResultCallback4<LaunchResult> callback)
    {
        // LaunchTask receives gameB and userId and runs through a TaskExecutor started here.
        TaskExecutor taskexecutor = new TaskExecutor(getContext(), new LaunchTask(getContext(), gameB, userId, callback));
        taskexecutor.start();
    }

    @Override
    public void sendRequest(String s, String s1, String s2, String s3, ResultCallback4<String> callback)
    {
        InviteTask inviteTask = new InviteTask(this, getContext(), callback, callback);
        ServiceLocator2.getHangmanApi().sendRequest(getContext(), "request", "invite_user", null, s3, inviteTask, ThreadMode2.BackgroundThreadCallbackToUI);
    }

    @Override
    public void claimCredit(IncentivizedCredit credit, ResultCallback4<Boolean> callback)
    {
        CreditTask creditTask = new CreditTask(this, getContext(), callback, callback);
        ServiceLocator2.getHangmanApi().redeemCredit(getContext(), credit, creditTask, ThreadMode2.BackgroundThreadCallbackToUI);
    }

}
