/*
 * Fetches leaderboard entries and reconciles them with the locally stored leaderboard table,
 * keeping the result in entries for LeaderboardCallback to report. Leaderboards are disabled here,
 * so fetchLeaderboard makes no request unless a subclass enables them.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardLoader implements LeaderboardProvider
{
    /**
     * Null until a non-empty update arrives.
     */
    List<WFLeaderboardEntry> entries;

    @Override
    public boolean isLeaderboardEnabled() {
        return false;
    }

    @Override
    public void fetchLeaderboard(Context context, List<String> userIds, ResultCallback4<List<WFLeaderboardEntry>> callback) {
        if(this.isLeaderboardEnabled()) {
            LeaderboardCallback serviceCallback = new LeaderboardCallback(this, context, callback);
            ServiceLocator2.getHangmanApi().fetchLeaderboardEntries(context, null, userIds, serviceCallback, ThreadMode2.BackgroundThread);
        }
    }

    final void updateEntries(List<WFLeaderboardEntry> entries) {
        // Null or empty input leaves both the table and entries unchanged.
        if(entries != null && entries.size() != 0) {
            List<WFLeaderboardEntry> updated = new ArrayList<WFLeaderboardEntry>();
            // Server ids of the stored entries, used to decide which incoming entries already
            // exist.
            List<Long> garbage = new ArrayList<Long>();
            List<WFLeaderboardEntry> knownEntries = ServiceLocator2.getLeaderboardEntryTable().findAll();
            if (knownEntries != null) {
                for (WFLeaderboardEntry known : knownEntries) {
                    garbage.add(Long.valueOf(known.getServerId()));
                }
            }

            for (WFLeaderboardEntry leader : entries) {
                // An entry that is already stored is kept as the stored object and removed from
                // knownEntries, so whatever remains there is stale. For example, stored ids 1, 2
                // and 3 with incoming 2 and 4 keep 2, insert 4, and delete 1 and 3.
                if (garbage.contains(Long.valueOf(leader.getServerId()))) {
                    for (WFLeaderboardEntry known : knownEntries) {
                        if (known.getServerId() == leader.getServerId()) {
                            updated.add(known);
                            knownEntries.remove(known);
                            break;
                        }
                    }
                    continue;
                }
                ServiceLocator2.getLeaderboardEntryTable().insert(leader);
                updated.add(leader);
            }

            // Stored entries that the server no longer returns are deleted
            if (knownEntries != null) {
                for (WFLeaderboardEntry leaderboard : knownEntries) {
                    ServiceLocator2.getLeaderboardEntryTable().deleteById(leaderboard.getPrimaryKey());
                }
            }

            this.entries = this.filterEntries(updated);
        }
    }

    /**
     * Hook for subclasses; here it returns the list unchanged.
     */
    protected List<WFLeaderboardEntry> filterEntries(List<WFLeaderboardEntry> entries) {
        return entries;
    }
}
