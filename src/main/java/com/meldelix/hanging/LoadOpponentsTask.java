/*
 * Builds the recent opponents rows on a background thread. Before it runs, it opens the fragment's
 * progress dialog. In the background it copies the given id-to-time map, newest first, into
 * lastPlayedTimes, records both players of every game returned for status 0, and appends dividers
 * and rows to items. Opponents with no active game go under time sections; active-game opponents
 * go last, under their own header. Users missing from the session cache are fetched, and the
 * dialog closes once no fetch is left.
 */
package com.meldelix.hanging;

import android.os.AsyncTask;
import android.os.Process;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class LoadOpponentsTask extends AsyncTask<Map<String, String>, Void, Void> {
    final RecentOpponentsFragment fragment;

    LoadOpponentsTask(RecentOpponentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Map<String, String>[] params) {
        return loadOpponents(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    @Override
    protected void onPreExecute() {
        this.fragment.showProgressDialog();
        super.onPreExecute();
    }

    protected Void loadOpponents(Map<String, String>... params) {
        // Lowers the priority of this worker thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The comparator reads the passed map, so iteration runs newest first. Ids with equal
        // times are ordered by id, so the TreeMap keeps each of them.
        final LastPlayedComparator byTime = new LastPlayedComparator(this.fragment, params[0]);
        this.fragment.lastPlayedTimes = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = byTime.compare(a, b);
                return c != 0 ? c : a.compareTo(b);
            }
        });
        this.fragment.lastPlayedTimes.putAll(params[0]);
        synchronized (this.fragment.items) {
            // Cleared under the list's lock, because UserLoadCallback walks the same list while
            // holding it.
            this.fragment.items.clear();
        }
        for (WFGame activeGame : ServiceLocator2.getGameManager().getGamesByStatus(0)) {
            this.fragment.activeGameUserIds.add(activeGame.getCreatedByUserId());
            this.fragment.activeGameUserIds.add(activeGame.getOpponentId());
        }
        // Upper bounds of the sections, in days: under 7 is this week and under 14 is last week.
        // The last bound can't be reached, so every older day count lands in the final section.
        int[] endDays = {7, 14, Integer.MAX_VALUE};
        String[] headers = {this.fragment.getResources().getString(R.string.txt_this_week), this.fragment.getResources().getString(R.string.txt_last_week), this.fragment.getResources().getString(R.string.txt_more_than_two_weeks)};
        List<String> activeUserIds = new ArrayList<>();
        int headerIndex = 0;
        boolean addedHeader = false;
        for (String userIdStr : this.fragment.lastPlayedTimes.keySet()) {
            // Active-game opponents are set aside in newest-first order and never enter the time
            // sections.
            if (this.fragment.activeGameUserIds.contains(Long.valueOf(userIdStr))) {
                activeUserIds.add(userIdStr);
            } else {
                WFUser opponent = ServiceLocator2.getSessionManager().getUserById(Long.valueOf(userIdStr));
                long lastPlayedTime = this.fragment.getLastPlayedTime(Long.valueOf(userIdStr).longValue()).getTime();
                // Whole days since last play, rounded down: 47 hours gives 1.
                long daysSince = (Calendar.getInstance().getTimeInMillis() - lastPlayedTime) / 86400000;
                // keys are sorted newest first, so the section index only moves forward
                for (int categoryIndex = headerIndex; categoryIndex < 3; categoryIndex++) {
                    // A day count at or past the current bound moves on to the next section and
                    // re-arms its header. With 10 days, 10 >= 7 moves to index 1; then 10 < 14
                    // adds the last-week header once, followed by the row.
                    if (daysSince >= ((long) endDays[headerIndex])) {
                        headerIndex++;
                        addedHeader = false;
                    } else {
                        if (!addedHeader) {
                            RecentOpponentItem header = new RecentOpponentItem(this.fragment, headers[headerIndex]);
                            synchronized (this.fragment.items) {
                                this.fragment.items.add(header);
                            }
                            addedHeader = true;
                        }
                        // The opponent is null when the session has no cached user; setting the id
                        // lets UserLoadCallback find this row later.
                        RecentOpponentItem item = new RecentOpponentItem(this.fragment, opponent);
                        item.setUserId(Long.valueOf(userIdStr).longValue());
                        synchronized (this.fragment.items) {
                            this.fragment.items.add(item);
                        }
                        break;
                    }
                }
                // Each fetch raises pendingLoads, which keeps the progress dialog open after this
                // task ends.
                if (opponent == null) {
                    this.fragment.loadOpponentUser(userIdStr);
                }
            }
        }
        // The current-opponents header is added only when there is at least one such opponent,
        // after every time section.
        if (activeUserIds.size() > 0) {
            RecentOpponentItem header2 = new RecentOpponentItem(this.fragment, this.fragment.getResources().getString(R.string.hwf_txt_current_opponents));
            synchronized (this.fragment.items) {
                this.fragment.items.add(header2);
            }
            for (String userIdStr2 : activeUserIds) {
                WFUser opponent2 = ServiceLocator2.getSessionManager().getUserById(Long.valueOf(userIdStr2));
                RecentOpponentItem item2 = new RecentOpponentItem(this.fragment, opponent2);
                item2.setUserId(Long.valueOf(userIdStr2).longValue());
                synchronized (this.fragment.items) {
                    this.fragment.items.add(item2);
                }
                if (opponent2 == null) {
                    this.fragment.loadOpponentUser(userIdStr2);
                }
            }
        }
        return null;
    }

    protected void onLoadFinished(Void result) {
        // While fetches are still pending, this does nothing; UserLoadCallback shows the list and
        // closes the dialog when the last fetch returns.
        if (this.fragment.pendingLoads == 0) {
            this.fragment.recentOpponentsView.show();
            this.fragment.dismissProgressDialog();
        }
        super.onPostExecute(result);
    }
}
