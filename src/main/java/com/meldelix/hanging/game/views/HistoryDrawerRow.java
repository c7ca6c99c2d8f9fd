package com.meldelix.hanging.game.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meldelix.hanging.R;

/**
 * A history row that holds two items, bound to the layout's player1 and player2 views.
 */
public class HistoryDrawerRow extends LinearLayout {

    private final HistoryDrawerItem mItem1;
    private final HistoryDrawerItem mItem2;

    /**
     * Initializes a new HistoryDrawerRow and inflates its layout
     * @param context our application context
     */
    public HistoryDrawerRow(Context context) {
        super(context);

        // The layout must be inflated before the lookups; the items are found once and kept for
        // the row's lifetime.
        LayoutInflater.from(context).inflate(R.layout.history_drawer_row, this);

        mItem1 = (HistoryDrawerItem) findViewById(R.id.HistoryDrawerRow_player1);
        mItem2 = (HistoryDrawerItem) findViewById(R.id.HistoryDrawerRow_player2);
    }

    /**
     * @return a reference to the first drawer row item for this row
     */
    public HistoryDrawerItem getItem1View() {
        return mItem1;
    }

    /**
     * @return a reference to the second drawer row item for this row
     */
    public HistoryDrawerItem getItem2View() {
        return mItem2;
    }
}
