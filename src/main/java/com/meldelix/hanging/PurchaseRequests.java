/*
 * Client methods that start this game's web-service tasks. Each builds a task, attaches the
 * client's user and sandbox flag, and passes it to runTask with the caller's thread mode,
 * returning runTask's result. Coin purchases go through CoinPurchaseTask, public-data lookups
 * through UserIdsTask, and avatar saves through AvatarUpdateTask.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;

import java.util.List;

public class PurchaseRequests extends HangmanClient {

    public int buyLifeline(Context context, final String productIdentifier, final long userId, final long gameId,
            Callback4<WFBuyCoinProductResult> callback, ThreadMode2 mode) {

        // Records buy_lifeline in the state store before the purchase task is run.
        ServiceLocator.getStateStore().add("buy_lifeline");
        WebServiceTask<WFBuyCoinProductResult> task = new CoinPurchaseTask(context, productIdentifier, userId, gameId, callback);
        task.setUser(user);
        // The authenticated flag comes from sandboxMode, the same way in all three methods.
        task.setAuthenticated(sandboxMode);
        return runTask(context, task, mode);
    }

    public int fetchUserData(Context context, final Callback4<List<HangingPublicData>> callback, ThreadMode2 mode, List<Long> userIds) {
        WebServiceTask<List<HangingPublicData>> task = new UserIdsTask(context, getGameType(), callback, userIds);
        task.setUser(user);
        task.setAuthenticated(sandboxMode);
        return runTask(context, task, mode);
    }

    /**
     * Update users current avatar config.
     */
    public int saveAvatarData(Context context, final Callback4<Void> task, ThreadMode2 mode, String avatar, String balloonSet, String backgroundSet) {
        AvatarUpdateTask updateTask = new AvatarUpdateTask(context, getGameType(), task, avatar, balloonSet, backgroundSet);
        updateTask.setUser(user);
        updateTask.setAuthenticated(sandboxMode);
        return runTask(context, updateTask, mode);
    }
}
