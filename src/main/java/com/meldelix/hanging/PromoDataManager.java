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

    /**
     * LastSync is always zeroed. The per-user first-sync flag and tracker sync data are cleared
     * only when a current user exists.
     */
    static void clearSyncState()
    {
        ServiceLocator.getAccountService().setLong("LastSync", 0L);
        if (ServiceLocator2.getSessionManager().hasCurrentUser())
        {
            ServiceLocator2.getSessionManager().getPreferences().setFirstTimeSyncCompleted(false);
            ServiceLocator2.getAnalyticsTracker().clearSyncData();
        }
    }

    @Override
    public void initialize(Context context, String accountId, String appkey, String secretkey)
    {
        // The context must be set here because sync, fetchStatus and the task methods read it
        // through getContext().
        super.setContext(context);
        ServiceLocator2.getAnalyticsTracker().open(context, "WFDatabase", accountId, 185);
        ServiceLocator2.getEventTracker().init(context, appkey, secretkey);
        // Seeds user id 4 named "Player 2" only when it is absent, so repeated initialize calls do
        // not save it again.
        if (ServiceLocator2.getAnalyticsTracker().findUserById(4L) == null)
        {
            ServiceLocator2.getAnalyticsTracker().saveUser(new WFUser(4L, "Player 2"), false);
        }
        if (ServiceLocator2.getSessionManager().hasCurrentUser())
        {
            ServiceLocator2.getEventTracker().setUser(ServiceLocator2.getSessionManager().getCurrentUser());
        }
        // Logged-in is set only with both a token and a live connection. Otherwise the tracker's
        // state is left as it was.
        if (ServiceLocator.getNetworkClient().getToken() != null && ServiceLocator.getNetworkClient().isConnected())
        {
            ServiceLocator2.getEventTracker().setLoggedIn(true);
        }
        ServiceLocator2.getLeaderboardManager().reset();
        ServiceLocator2.getNetworkManager().init(context);
        ServiceLocator2.getSessionManager().init(context);
        ServiceLocator2.getStateManager().init(context);
        ServiceLocator2.getChatManager().init(context);
        ServiceLocator2.getSocialManager().init(context);
        ServiceLocator2.getSoundManager().init(context);
        ServiceLocator2.getCacheManager().init(context);
        ServiceLocator2.getPushManager().init(context);
    }

    /**
     * Runs ResetTask on a background thread. callback may be null because ResetTask checks it
     * before completing.
     */
    public void sync(ResultCallback4<Void> callback)
    {
        ResetTask resettask = new ResetTask(this, getContext(), callback);
        ServiceLocator2.getEventTracker().execute(getContext(), ServiceLocator.getTaskRunner().getId(), resettask, ThreadMode2.BackgroundThread);
    }

    @Override
    public void sync()
    {
        sync(((ResultCallback4) (null)));
    }

    @Override
    public void reset(ResultCallback4<Void> callback)
    {
        (new DbResetThread(this, callback)).start();
    }

    @Override
    public boolean needsReset()
    {
        // True if either flag is set. DbResetThread clears each flag once its reset has run.
        boolean gameDbReset = ServiceLocator.getAccountService().getBoolean("GameDbReset", false);
        boolean dbReset = ServiceLocator.getAccountService().getBoolean("DbReset", false);
        return gameDbReset || dbReset;
    }

    @Override
    public boolean requiresUpdate()
    {
        // The default of -1, or any non-positive value, means there is no minimum. For example, a
        // minimum of 12 with installed version 10 returns true.
        int minVersion = ServiceLocator.getAccountService().getInt("MinimumClientVersion", -1);
        return minVersion > 0 && minVersion > ServiceLocator.getAccountService().getVersion();
    }

    @Override
    public void refresh()
    {
        fetchStatus(((ResultCallback4) (null)));
    }

    @Override
    public void fetchStatus(ResultCallback4<Map<String, Object>> callback)
    {
        FetchStatusTask statusTask = new FetchStatusTask(this, getContext(), callback);
        ServiceLocator2.getEventTracker().requestStatus(getContext(), statusTask, ThreadMode2.BackgroundThreadCallbackToUI);
    }

    @Override
    public void setXPromoGameTypes(List<WFXPromoGameType> list)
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
        // getDefaultXPromoGameTypes returns null, so this getter yields null while the preference
        // is set.
        if(ServiceLocator.getPreferences().getBoolean("use-default-xpromo-game-types")){
            return getDefaultXPromoGameTypes();
        }else {
            return xPromoGameTypes;
        }   
    }

    @Override
    public void requestLaunch(String gameA, String gameB, String userId, ResultCallback4<LaunchResult> callback)
    {
        TaskExecutor taskexecutor = new TaskExecutor(getContext(), new LaunchTask(this, getContext(), gameA, gameB, userId, null, callback, gameA, gameB, userId));
        taskexecutor.start3();
    }

    @Override
    public void inviteUser(String s, String s1, String s2, String s3, ResultCallback4<String> callback)
    {
        InviteTask inviteTask = new InviteTask(this, getContext(), callback, callback);
        ServiceLocator2.getEventTracker().sendRequest(getContext(), "request", "invite_user", null, s3, inviteTask, ThreadMode2.BackgroundThreadCallbackToUI);
    }

    @Override
    public void grantCredit(IncentivizedCredit credit, ResultCallback4<Boolean> callback)
    {
        CreditTask creditTask = new CreditTask(this, getContext(), callback, callback);
        ServiceLocator2.getEventTracker().redeemCredit(getContext(), credit, creditTask, ThreadMode2.BackgroundThreadCallbackToUI);
    }

}
