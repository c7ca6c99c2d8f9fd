package com.meldelix.hanging.game.views.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.hanging.game.model.HwfRound;
import com.meldelix.hanging.game.views.HistoryDrawerItem;
import com.meldelix.hanging.game.views.HistoryDrawerRow;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter class for HistoryDrawer <br>
 * each row represent a HistoryDrawerItem <br>
 * One HwfRound maps to one HistoryDrawerItem <br>
 * two HistoryDrawerItem are displayed by one HistoryDrawerRow
 */
public class HistoryDrawerAdapter extends BaseAdapter {
    
    /**
     * Holds the application context rather than the caller's, so an adapter that outlives an
     * activity does not keep it alive. Every row view is built from this context.
     */
    private final Context mContext;
    /**
     * Each player's rounds are kept in arrival order. Row i pairs the i-th round of player 1 with
     * the i-th round of player 2.
     */
    private final List<HwfRound> mPlayer1Rounds;
    private final List<HwfRound> mPlayer2Rounds;
    /**
     * The round waiting to be animated, and the item view that getView last bound to it. addRound
     * and getView set them; animateLastRound uses them once and clears them.
     */
    private HwfRound mLastAddedRound;
    private HistoryDrawerItem mLastAddedView;

    public HistoryDrawerAdapter(final Context context) {
        mLastAddedRound = null;
        mLastAddedView = null;
        mContext = context.getApplicationContext();
        mPlayer1Rounds = new ArrayList<HwfRound>();
        mPlayer2Rounds = new ArrayList<HwfRound>();
    }

    public void addRound(final HwfRound round) {
        addRound(round, true);
        notifyDataSetChanged(); // update UI
    }

    public void addRounds(final List<? extends HwfRound> rounds) {
        for (final HwfRound round : rounds) {
            addRound(round, false);
        }
        notifyDataSetChanged(); // update UI
    }

    /**
     * Only a single-round add marks its round for animation. A bulk add clears the mark, including
     * one left by an earlier single add.
     */
    private void addRound(final HwfRound round, final boolean willAnimate) {
        if (round.isPlayer1()) {
            mPlayer1Rounds.add(round);
        } else {
            mPlayer2Rounds.add(round);
        }
        mLastAddedRound = willAnimate ? round : null;
    }

    /**
     * Matches by identity, not equals, and only within the list of the round's own player. A null
     * round gives false.
     */
    public boolean hasRound(final HwfRound round) {
        if (round != null) {
            final List<HwfRound> playerList = round.isPlayer1() ? mPlayer1Rounds
                    : mPlayer2Rounds;
            for (final HwfRound roundCheck : playerList) {
                if (round == roundCheck) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Animates only if a row was bound to the marked round and that recycled view still shows it.
     * Both fields are cleared either way, so a round animates at most once.
     */
    public void animateLastRound(final Runnable animationEndRunnable) {
        if (mLastAddedRound != null && mLastAddedView != null && mLastAddedView.isShowingRound(mLastAddedRound)) {
            mLastAddedView.animateIn(animationEndRunnable);
        }
        mLastAddedRound = null;
        mLastAddedView = null;
    }

    /**
     * Returns the view for a single row in the HistoryDrawer.
     * 
     * @param position
     *            index of the row
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // determine HistoryDrawerItemRow object
        HistoryDrawerRow roundRow;
        if (convertView == null) {
            roundRow = new HistoryDrawerRow(mContext);
        } else {
            roundRow = (HistoryDrawerRow) convertView;
        }
        
        // get rounds for each item
        final Pair<HwfRound, HwfRound> pair = getItem(position);
        if (pair != null) {
            // call updateFields for HistoryDrawerItem
            roundRow.getItem1View().updateFields(pair.first, pair.first == mLastAddedRound);
            roundRow.getItem2View().updateFields(pair.second, pair.second == mLastAddedRound);

            // Remembers which item view now shows the marked round, so animateLastRound can reach
            // it.
            if (mLastAddedRound != null) {
                if (pair.first == mLastAddedRound) {
                    mLastAddedView = roundRow.getItem1View();
                } else if (pair.second == mLastAddedRound) {
                    mLastAddedView = roundRow.getItem2View();
                }
            }
        } else {
            roundRow.getItem1View().updateFields(null, false);
            roundRow.getItem2View().updateFields(null, false);
        }
        
        return roundRow;
    }

    /**
     * Returns the number of rows in the HistoryDrawer.
     * 
     * @return the number of rows in the HistoryDrawer
     */
    @Override
    public int getCount() {
        // The row count follows the longer list. For example, 3 rounds for player 1 and 2 for
        // player 2 give 3 rows, and the last row's second slot is empty.
        return Math.max(mPlayer1Rounds.size(), mPlayer2Rounds.size());
    }

    /**
     * Returns the item at the specified position.
     * 
     * @param position
     *            the position of the item to return
     * @return a Pair of the two players' rounds at the given position; a side
     *         without a round at that position is null
     */
    @Override
    public Pair<HwfRound, HwfRound> getItem(final int position) {
        // A position past the end of one list gives null for that side instead of throwing.
        final HwfRound round1 = position < mPlayer1Rounds.size() ? mPlayer1Rounds
                .get(position) : null;
        final HwfRound round2 = position < mPlayer2Rounds.size() ? mPlayer2Rounds
                .get(position) : null;
        final Pair<HwfRound, HwfRound> pair = new Pair<HwfRound, HwfRound>(round1,
                round2);
        return pair;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Tells whether items in the HistoryDrawer are enabled.
     * 
     * @return <code>false</code> by default
     */
    @Override
    public boolean areAllItemsEnabled() {
        // Rows are display only, so no row can be clicked or selected.
        return false;
    }

    /**
     * Tells whether a specific item in the HistoryDrawer adapter is enabled.
     * 
     * @param position
     *            of the item to check
     * @return <code>false</code> by default
     */
    @Override
    public boolean isEnabled(final int position) {
        return false;
    }
}
