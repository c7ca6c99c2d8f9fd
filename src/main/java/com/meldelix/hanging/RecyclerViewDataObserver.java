/*
 * Reacts to adapter change notifications by getting the RecyclerView to lay out again. Each of the
 * five notification handlers first calls assertNotInLayoutOrScroll. A whole-data change marks the
 * layout state's structure as changed, flags the data set as changed after layout, and requests a
 * layout unless the adapter helper already holds pending updates. Range changes are passed to the
 * adapter helper. Only when it returns true does triggerLayout run, which either posts the view's
 * child-update runnable on the next animation frame or marks an adapter update during measure and
 * requests a layout.
 */
package com.meldelix.hanging;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewDataObserver extends DataObserver
{
    final RecyclerView recyclerView;

    private RecyclerViewDataObserver(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
    }

    public RecyclerViewDataObserver(RecyclerView recyclerView, RecyclerLayoutRunnable recycle)
    {
        this(recyclerView);
    }

    @Override
    public void onChanged()
    {
        recyclerView.assertNotInLayoutOrScroll(null);
        if (recyclerView.mAdapter.hasStableIds())
        {
            LayoutState.setStructureChanged(recyclerView.mState, true);
            recyclerView.setDataSetChangedAfterLayout();
        }
        else
        {
            LayoutState.setStructureChanged(recyclerView.mState, true);
            recyclerView.setDataSetChangedAfterLayout();
        }
        if (!recyclerView.mAdapterHelper.hasPendingUpdates())
        {
            recyclerView.requestLayout();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
    {
        recyclerView.assertNotInLayoutOrScroll(null);
        if (recyclerView.mAdapterHelper.onItemRangeChanged(positionStart, itemCount, payload))
        {
            triggerLayout();
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount)
    {
        recyclerView.assertNotInLayoutOrScroll(null);
        if (recyclerView.mAdapterHelper.onItemRangeInserted(positionStart, itemCount))
        {
            triggerLayout();
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount)
    {
        recyclerView.assertNotInLayoutOrScroll(null);
        if (recyclerView.mAdapterHelper.onItemRangeRemoved(positionStart, itemCount))
        {
            triggerLayout();
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
    {
        recyclerView.assertNotInLayoutOrScroll(null);
        if (recyclerView.mAdapterHelper.onItemRangeMoved(fromPosition, toPosition, itemCount))
        {
            triggerLayout();
        }
    }

    void triggerLayout()
    {
        // Posting on animation happens only when updates are set to post on animation, the view
        // has a fixed size and it is attached; otherwise the update is applied during the next
        // measure.
        if (recyclerView.mPostUpdatesOnAnimation && recyclerView.mHasFixedSize && recyclerView.mIsAttached)
        {
            ViewCompat.postOnAnimation(recyclerView, recyclerView.mUpdateChildViewsRunnable);
        }
        else
        {
            recyclerView.mAdapterUpdateDuringMeasure = true;
            recyclerView.requestLayout();
        }
    }
}
