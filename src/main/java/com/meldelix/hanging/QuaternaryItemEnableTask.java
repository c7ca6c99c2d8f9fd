/*
 * Runnable posted with a 500 ms delay by QuaternaryItemClickListener; it re-enables the row view
 * that the listener disabled.
 */
package com.meldelix.hanging;

import android.view.View;

class QuaternaryItemEnableTask implements Runnable {

    final View view;
    final QuaternaryItemClickListener listener;

    QuaternaryItemEnableTask(QuaternaryItemClickListener quaternaryItemClickListener, View view) {
        this.listener = quaternaryItemClickListener;
        this.view = view;
    }

    public void run() {
        this.view.setEnabled(true);
    }

}
