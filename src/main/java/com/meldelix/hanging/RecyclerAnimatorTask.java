/*
 * Runnable that runs the RecyclerView's item animator step, when an animator is set, and then
 * clears the flag that marks this runner as posted.
 */
package com.meldelix.hanging;

import android.support.v7.widget.RecyclerView;

public class RecyclerAnimatorTask implements Runnable {
    final RecyclerView recyclerView;
    public RecyclerAnimatorTask(RecyclerView recyclerView2) { this.recyclerView = recyclerView2; }


    public void run() {
        if (this.recyclerView.mItemAnimator != null) {
            this.recyclerView.mItemAnimator.a_4();
        }
        this.recyclerView.mPostedAnimatorRunner = false;
    }
}
