/*
 * Runnable posted by PrimaryItemClickListener that turns its row view back on, ending the click
 * lock.
 */
package com.meldelix.hanging;

import android.view.View;

class PrimaryItemEnableTask implements Runnable {
    final View view;
    final PrimaryItemClickListener listener;

    PrimaryItemEnableTask(PrimaryItemClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    public void run() {
        this.view.setEnabled(true);
    }
}
