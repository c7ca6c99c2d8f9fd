/*
 * Runnable that SecondaryItemClickListener posts 500 ms after a click to switch its disabled row
 * view back on.
 */
package com.meldelix.hanging;

import android.view.View;

class SecondaryItemEnableTask implements Runnable {

    final View view;
    final SecondaryItemClickListener listener;

    SecondaryItemEnableTask(SecondaryItemClickListener secondaryItemClickListener, View view) {
        this.listener = secondaryItemClickListener;
        this.view = view;
    }

    public void run() {
        this.view.setEnabled(true);
    }

}
