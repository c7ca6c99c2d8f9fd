/*
 * Timer task from PollScheduler.startGamePollTimer; each time it fires, it starts a Short poll of
 * the sync service for the stored game id.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.TimerTask;

class GamePollTask extends TimerTask {
    final PollScheduler scheduler;
    final Context context;
    final long gameId;

    GamePollTask(PollScheduler pScheduler, Context pContext, long pGameId) {
        scheduler = pScheduler;
        context = pContext;
        gameId = pGameId;
    }

    @Override
    public void run() {
        PollScheduler.getInstance().requestPollForGame(context, gameId);
    }
}
