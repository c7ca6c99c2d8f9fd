/*
 * Runnable that SenaryItemClickListener posts 500 ms after a click to switch its disabled row view
 * back on.
 */
package com.meldelix.hanging;

import android.view.View;

class SenaryItemEnableTask implements Runnable {

    final View view;
    final SenaryItemClickListener listener;

    SenaryItemEnableTask(SenaryItemClickListener senaryItemClickListener, View view) {
        this.listener = senaryItemClickListener;
        this.view = view;
    }

    public void run() {
        this.view.setEnabled(true);
    }

}
