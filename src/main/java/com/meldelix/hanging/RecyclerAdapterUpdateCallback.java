/*
 * Connects adapter update operations to a RecyclerView's internal state. The position-offset
 * callbacks shift stored view holder positions and set the change flags that the next layout
 * reads. Both dispatch passes forward each operation to the layout manager by its command code.
 */
package com.meldelix.hanging;

import android.support.v7.widget.RecyclerView;

public class RecyclerAdapterUpdateCallback implements AdapterHelperCallback {
    final RecyclerView recyclerView;

    public RecyclerAdapterUpdateCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ChildViewHolder findViewHolder(int position) {
        ChildViewHolder holder = this.recyclerView.findViewHolderForPosition(position, true);
        // A holder whose item view the child helper reports hidden is treated as absent, so only
        // holders that are not hidden are returned.
        return holder != null && !this.recyclerView.mChildHelper.isHidden(holder.itemView)?holder:null;
    }

    @Override
    public void offsetPositionsForAdd(int positionStart, int itemCount) {
        this.recyclerView.offsetPositionRecordsForRemove(positionStart, itemCount, true);
        this.recyclerView.mItemsAddedOrRemoved = true;
        this.recyclerView.mState.deletedItemCount += itemCount;
    }

    @Override
    public void offsetPositionsForRemovingInvisible(int positionStart, int itemCount) {
        // The false flag differs from offsetPositionsForAdd, which passes true and also adds
        // itemCount to the state's deleted count.
        this.recyclerView.offsetPositionRecordsForRemove(positionStart, itemCount, false);
        this.recyclerView.mItemsAddedOrRemoved = true;
    }

    @Override
    public void markViewHoldersUpdated(int positionStart, int itemCount, Object payload) {
        this.recyclerView.viewRangeUpdate(positionStart, itemCount, payload);
        // Content updates set mItemsChanged; the structural callbacks set mItemsAddedOrRemoved
        // instead.
        this.recyclerView.mItemsChanged = true;
    }

    @Override
    public void onDispatchFirstPass(Message2 op) {
        this.dispatchUpdate(op);
    }

    void dispatchUpdate(Message2 op) {
        // Codes 1, 2, 4 and 8 map to add, remove, update and move, and any other code is ignored.
        // For a move, itemCount fills the destination position argument and the count passed is 1.
        switch(op.cmd) {
            case 1:
                this.recyclerView.mLayout.onItemsAdded(this.recyclerView, op.positionStart, op.itemCount);
                break;
            case 2:
                this.recyclerView.mLayout.onItemsRemoved(this.recyclerView, op.positionStart, op.itemCount);
                break;
            case 4:
                this.recyclerView.mLayout.onItemsUpdated(this.recyclerView, op.positionStart, op.itemCount, op.payload);
                break;
            case 8:
                this.recyclerView.mLayout.onItemsMoved(this.recyclerView, op.positionStart, op.itemCount, 1);
        }
    }

    @Override
    public void onDispatchSecondPass(Message2 op) {
        this.dispatchUpdate(op);
    }

    @Override
    public void offsetPositionsForInsert(int positionStart, int itemCount) {
        this.recyclerView.offsetPositionRecordsForInsert(positionStart, itemCount);
        this.recyclerView.mItemsAddedOrRemoved = true;
    }

    @Override
    public void offsetPositionsForMove(int from, int to) {
        this.recyclerView.offsetPositionRecordsForMove(from, to);
        this.recyclerView.mItemsAddedOrRemoved = true;
    }
}
