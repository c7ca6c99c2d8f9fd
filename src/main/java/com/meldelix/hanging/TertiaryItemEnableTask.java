/*
 * Runnable that TertiaryItemClickListener posts 500 ms after a click to switch its disabled row
 * view back on.
 */
package com.meldelix.hanging;

import android.view.View;

class TertiaryItemEnableTask implements Runnable {

    final View view;
    final TertiaryItemClickListener listener;

    TertiaryItemEnableTask(TertiaryItemClickListener tertiaryItemClickListener, View view) {
        this.listener = tertiaryItemClickListener;
        this.view = view;
    }

    public void run() {
        this.view.setEnabled(true);
    }

}
