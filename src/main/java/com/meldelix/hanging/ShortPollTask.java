/*
 * Timer task from PollScheduler.startActivePolling; each time it fires, it sends a Short poll
 * request to the sync service using the stored context.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.TimerTask;

class ShortPollTask extends TimerTask {
    final PollScheduler scheduler;
    final Context context;

    ShortPollTask(PollScheduler pScheduler, Context pContext) {
        scheduler = pScheduler;
        context = pContext;
    }

    @Override
    public void run() {
        PollScheduler.getInstance().requestPoll(context, PollReason.Short);
    }
}
