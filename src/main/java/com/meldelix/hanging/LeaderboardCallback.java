/*
 * Connects the leaderboard fetch to its loader: onResult passes the entries to
 * LeaderboardLoader.updateEntries, and onSuccess reports the loader's stored list to the caller.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

import java.util.List;

class LeaderboardCallback extends ServiceCallback {
    final LeaderboardLoader owner;

    LeaderboardCallback(LeaderboardLoader owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int threadId, Object data) {
        this.notifyComplete(threadId, (List)data);
    }

    @Override
    public void onResult(int threadId, Object data) {
        this.applyEntries(threadId, (List)data);
    }

    public void applyEntries(int threadId, List<WFLeaderboardEntry> entries) {
        this.owner.updateEntries(entries);
    }

    public void notifyComplete(int threadId, List<WFLeaderboardEntry> entries) {
        if(this.callback != null) {
            // Sends the loader's entries rather than the argument, so the caller sees the
            // reconciled list; this is null if no non-empty update has arrived yet.
            this.callback.onComplete(this.owner.entries);
        }

    }
}
