/*
 * Applies a RecyclerView's pending update operations, but only after its first layout is complete
 * and while no layout is requested.
 */
package com.meldelix.hanging;

import android.support.v7.widget.RecyclerView;

public class RecyclerLayoutRunnable implements Runnable {
    final RecyclerView view;

    public RecyclerLayoutRunnable(final RecyclerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mFirstLayoutComplete) {
            if (!view.isLayoutRequested()) {
                // While layout is frozen the updates are not run; mLayoutRequestEaten is set
                // instead.
                if (view.mLayoutFrozen) {
                    view.mLayoutRequestEaten = true;
                } else {
                    view.consumePendingUpdateOperations();
                }
            }
        }
    }
}
