/*
 * Forwards GameActionListener events to RecyclerView internals. A moved piece recycles the holder
 * through the recycler and starts a disappearance animation, and a captured piece starts an
 * appearance animation. A turn change goes to the item animator, and onInit removes and recycles
 * the holder's item view through the layout.
 */
package com.meldelix.hanging;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewAnimatorAdapter implements GameActionListener {
    final RecyclerView recyclerView;

    public RecyclerViewAnimatorAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onPieceMoved(ChildViewHolder holder, ItemValue oldValue,
            ItemValue newValue) {
        this.recyclerView.mRecycler.c(holder);
        recyclerView.animateDisappearance(holder, oldValue, newValue);
    }

    @Override
    public void onPieceCaptured(ChildViewHolder holder, ItemValue oldValue,
            ItemValue newValue) {
        recyclerView.animateAppearance(holder, oldValue, newValue);
    }

    @Override
    public void onTurnChanged(ChildViewHolder holder, ItemValue oldValue,
            ItemValue newValue) {
        holder.setIsRecyclable(false);

        // Which item-animator call is made depends on mDataSetHasChangedAfterLayout; in either
        // branch, the animation runner is posted only when that call returns true.
        if (recyclerView.mDataSetHasChangedAfterLayout) {
            if (recyclerView.mItemAnimator.a(holder, holder, oldValue, newValue))
                recyclerView.postAnimationRunner();
        } else if (recyclerView.mItemAnimator.c(holder, oldValue, newValue)) {
            recyclerView.postAnimationRunner();
        }
    }

    @Override
    public void onInit(ChildViewHolder holder) {
        recyclerView.mLayout.removeAndRecycleView(holder.itemView,
                recyclerView.mRecycler);
    }
}
