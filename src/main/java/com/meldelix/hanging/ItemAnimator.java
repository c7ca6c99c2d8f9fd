/*
 * Abstract base for animating child view holders. recordPreLayoutInfo and recordPostLayoutInfo
 * snapshot a holder into a fresh ItemValue, and the abstract animate methods take such a pre and
 * post pair and report whether they animate. Subclasses call dispatchAnimationFinished as each
 * animation ends, so the onAnimationFinished hook runs and then the ResultCallback set through
 * setListener is told. buildChangeFlags derives a flag word from a holder's state, and
 * endAnimations runs and discards the stored finish callbacks.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementations of ItemAnimator can be used to implement custom animations for actions on ChildViews.
 */
public abstract class ItemAnimator {

    /**
     * Null until setListener is called; dispatchAnimationFinished skips the callback while it
     * stays null.
     */
    private ResultCallback listener = null;

    private ArrayList<FinishedCallback> finishedAnimations = new ArrayList<>();

    /**
     * These durations are private and have no setters here, so the getters return these defaults.
     */
    private long addDuration = 120;
    private long removeDuration = 120;
    private long moveDuration = 250;
    private long changeDuration = 250;

    public long getMoveDuration() {
        return moveDuration;
    }   // 250ms

    public long getAddDuration() {
        return addDuration;
    }   // 120

    public long getRemoveDuration() {
        return removeDuration;
    }    // 120

    public long getChangeDuration() {
        return changeDuration;
    }  // 250

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public ItemValue recordPreLayoutInfo(LayoutState state, ChildViewHolder viewHolder,
                                         int changeFlags,
                                         List<Object> payloads) {
        // The state, changeFlags and payloads arguments are not used; only the holder is copied,
        // into whatever ItemValue createItemHolderInfo makes.
        return createItemHolderInfo().setFromViewHolder(viewHolder);
    }

    public ItemValue recordPostLayoutInfo(LayoutState state, ChildViewHolder viewHolder) {
        return createItemHolderInfo().setFromViewHolder(viewHolder);
    }

    public static int buildChangeFlags(ChildViewHolder viewHolder) {
        // Keeps only the bits of mFlags covered by 0xe. For example, mFlags 0x7 gives 0x6.
        int flags = viewHolder.mFlags & 0xe;

        if (viewHolder.isInvalid()) {
            // An invalid holder's flags are replaced, not combined: the result is 4 whatever the
            // masked bits were.
            flags = 4;
        } else if ((flags & 4) == 0) {
            // The position check runs only when bit 4 is clear in the masked flags.
            final int oldPos = viewHolder.getOldPosition();
            final int pos = viewHolder.getAdapterPosition();
            // Position changed between layouts
            if (oldPos != -1 && pos != -1
                    && oldPos != pos) {
                // For example, mFlags 0x2, old position 3 and adapter position 5 give 0x802. If
                // either position is -1, or both are equal, the flags stay 0x2.
                flags |= 0x800;
            }
        }

        return flags;
    }

    /**
     * Notify the listener when the animation is finished.
     */
    public final void dispatchAnimationFinished(ChildViewHolder viewHolder) {
        // The subclass hook runs before the external listener, so the hook's work is done by the
        // time the listener hears of it.
        onAnimationFinished(viewHolder);
        if (listener != null) {
            listener.onResult(viewHolder);
        }
    }

    public void onAnimationFinished(ChildViewHolder item) {

    }

    public boolean canReuseViewHolder(ChildViewHolder viewHolder) {
        return true;
    }

    public final void endAnimations() {
        // The size is read once, so any callback appended while the loop runs is not run. The
        // clear that follows drops it along with the rest.
        int count = finishedAnimations.size();
        for (int i = 0; i < count; ++i) {
            finishedAnimations.get(i).run();
        }
        finishedAnimations.clear();
    }

    /**
     * Override this to make both record methods return a subclass of ItemValue.
     */
    public ItemValue createItemHolderInfo() {
        return new ItemValue();
    }

    public abstract void runPendingAnimations();

    public abstract boolean isRunning();

    public abstract boolean animateAppearance(ChildViewHolder item, ItemValue preInfo, ItemValue postInfo);

    public abstract boolean animateDisappearance(ChildViewHolder item, ItemValue preInfo, ItemValue postInfo);

    public abstract boolean animatePersistence(ChildViewHolder item, ItemValue preInfo, ItemValue postInfo);

    public abstract boolean animateChange(ChildViewHolder oldHolder, ChildViewHolder newHolder, ItemValue preInfo, ItemValue postInfo);

    public abstract void endAnimation(ChildViewHolder item);

    public abstract void cancelAll();

}
