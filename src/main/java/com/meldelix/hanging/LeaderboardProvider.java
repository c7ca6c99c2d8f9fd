/*
 * Contract for leaderboard access: an enabled check and a callback-based fetch for a list of
 * friend ids.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

import java.util.List;

public interface LeaderboardProvider {
    boolean isLeaderboardEnabled();
    void fetchLeaderboard(Context context, List<String> friendIds, ResultCallback4<List<WFLeaderboardEntry>> callback);
}
