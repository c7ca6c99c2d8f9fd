/*
 * Turns an item's pre-layout and post-layout positions into calls to four abstract primitives:
 * remove, move, change and add. Each animate* entry point compares x and y to choose the primitive
 * and returns that primitive's boolean unchanged. Start and finish notifications go through final
 * dispatch methods into empty hooks that subclasses may override. Each finish dispatcher also
 * calls dispatchAnimationFinished.
 */
package com.meldelix.hanging;

import android.view.View;

public abstract class BaseItemAnimator extends ItemAnimator {

    // While change animations are on, only invalid view holders may be reused.
    boolean animateChanges = true;
    /**
     * With change animations off, any holder is reusable. With them on, the result is
     * holder.isInvalid().
     */
    @Override
    public boolean canReuseViewHolder(ChildViewHolder holder) {
        return !animateChanges || holder.isInvalid();
    }

    /**
     * Moves the item if it still exists and its position changed, otherwise animates its removal.
     */
    @Override
    public boolean animateDisappearance(ChildViewHolder holder, ItemValue preLayoutInfo, ItemValue
            postLayoutInfo) {
        final int fromLeft = preLayoutInfo.x;
        final int fromTop = preLayoutInfo.y;
        final View itemView = holder.itemView;
        // Without post-layout info, the view's current left and top serve as the destination, so
        // the move test compares against where the view sits now.
        final int toLeft = postLayoutInfo == null ? itemView.getLeft() : postLayoutInfo.x;
        final int toTop = postLayoutInfo == null ? itemView.getTop() : postLayoutInfo.y;
        final boolean ret;
        // A removed holder always takes the remove path, even if its position changed. For
        // example, pre (0,100) and post (0,200) move the item only when it is not removed, and
        // equal positions remove it.
        if (!holder.isRemoved() && (fromLeft != toLeft || fromTop != toTop)) {
            // old item exists, but has moved
            itemView.layout(toLeft, toTop, toLeft + itemView.getWidth(),
                    toTop + itemView.getHeight());
            // The view has already been laid out at its destination with its width and height
            // kept. The move primitive still gets both the old and the new corner.
            ret = animateMoveImpl(holder, fromLeft, fromTop, toLeft, toTop);
        } else {
            // old item has been removed
            ret = animateRemove(holder);
        }
        return ret;
    }


    /**
     * Both layout infos are dereferenced here, so neither may be null. An unmoved item gets no
     * animation: its move is reported finished at once, and false is returned.
     */
    @Override
    public boolean animatePersistence(ChildViewHolder holder, ItemValue preLayoutInfo,
                                        ItemValue postLayoutInfo) {
        final boolean ret;
        if (preLayoutInfo.x != postLayoutInfo.x || preLayoutInfo.y != postLayoutInfo.y) {
            // it moved
            ret = animateMoveImpl(holder, preLayoutInfo.x, preLayoutInfo.y,
                    postLayoutInfo.x, postLayoutInfo.y);
        } else {
            dispatchMoveFinished(holder);
            ret = false;
        }
        return ret;
    }


    /**
     * Null pre-layout info short-circuits to an add without reading postLayoutInfo. With
     * pre-layout info, postLayoutInfo must be non-null, and an unchanged position is also animated
     * as an add.
     */
    @Override
    public boolean animateAppearance(ChildViewHolder holder, ItemValue preLayoutInfo, ItemValue
            postLayoutInfo) {
        final boolean ret;
        if (preLayoutInfo != null && (preLayoutInfo.x != postLayoutInfo.x ||
                preLayoutInfo.y != postLayoutInfo.y)) {
            // it moved
            ret = animateMoveImpl(holder, preLayoutInfo.x, preLayoutInfo.y,
                    postLayoutInfo.x, postLayoutInfo.y);
        } else {
            // it didn't move
            ret = animateAdd(holder);
        }
        return ret;
    }


    @Override
    public boolean animateChange(ChildViewHolder oldHolder, ChildViewHolder newHolder,
                                   ItemValue preLayoutInfo, ItemValue postLayoutInfo) {
        final int fromLeft = preLayoutInfo.x;
        final int fromTop = preLayoutInfo.y;
        final int toLeft, toTop;
        // An ignored new holder gets its start corner as its destination, so the change runs in
        // place and postLayoutInfo is never read. Otherwise the change runs to the post-layout
        // corner.
        if (newHolder.shouldIgnore()) {
            toLeft = preLayoutInfo.x;
            toTop = preLayoutInfo.y;
        } else {
            toLeft = postLayoutInfo.x;
            toTop = postLayoutInfo.y;
        }
        return animateChangeImpl(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }

    // Callback dispatch helpers.

    public final void dispatchRemoveFinished(ChildViewHolder item) {
        // The subclass hook runs before the general finished notification. The method is final, so
        // every subclass keeps that order.
        onRemoveFinished(item);
        dispatchAnimationFinished(item);
    }


    public final void dispatchMoveFinished(ChildViewHolder item) {
        onMoveFinished(item);
        dispatchAnimationFinished(item);
    }


    public final void dispatchAddFinished(ChildViewHolder item) {
        onAddFinished(item);
        dispatchAnimationFinished(item);
    }


    public final void dispatchChangeFinished(ChildViewHolder item, boolean oldItem) {
        onChangeFinished(item, oldItem);
        dispatchAnimationFinished(item);
    }


    /**
     * The starting dispatchers only call their hook. Unlike the finish dispatchers, they send no
     * general notification.
     */
    public final void dispatchAddStarting(ChildViewHolder item) {
        onAddStarting(item);
    }


    public final void dispatchMoveStarting(ChildViewHolder item) {
        onMoveStarting(item);
    }


    public final void dispatchRemoveStarting(ChildViewHolder item) {
        onRemoveStarting(item);
    }


    public final void dispatchChangeStarting(ChildViewHolder item, boolean oldItem) {
        onChangeStarting(item, oldItem);
    }


    /**
     * These hooks do nothing unless overridden. The change hooks also receive the oldItem flag
     * that was passed to their dispatcher.
     */
    public void onAddStarting(ChildViewHolder item) {
    }


    public void onRemoveFinished(ChildViewHolder item) {
    }


    public void onRemoveStarting(ChildViewHolder item) {
    }


    public void onAddFinished(ChildViewHolder item) {
    }


    public void onMoveStarting(ChildViewHolder item) {
    }


    public void onMoveFinished(ChildViewHolder item) {
    }


    public void onChangeStarting(ChildViewHolder item, boolean oldItem) {
    }


    public void onChangeFinished(ChildViewHolder item, boolean oldItem) {
    }


    /**
     * The four abstract primitives return the boolean that the animate* entry points pass back to
     * their caller.
     */
    public abstract boolean animateRemove(ChildViewHolder holder);


    public abstract boolean animateMoveImpl(ChildViewHolder holder, int fromX, int fromY, int toX, int toY);


    public abstract boolean animateChangeImpl(ChildViewHolder oldHolder,
                                               ChildViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop);


    public abstract boolean animateAdd(ChildViewHolder holder);
}
