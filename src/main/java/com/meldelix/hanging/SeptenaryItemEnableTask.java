/*
 * Runnable that SeptenaryItemClickListener posts 500 ms after a click to switch its disabled row
 * view back on.
 */
package com.meldelix.hanging;

import android.view.View;

class SeptenaryItemEnableTask implements Runnable {

    final View view;
    final SeptenaryItemClickListener listener;

    SeptenaryItemEnableTask(SeptenaryItemClickListener septenaryItemClickListener, View view) {
        this.listener = septenaryItemClickListener;
        this.view = view;
    }

    public void run() {
        this.view.setEnabled(true);
    }

}
