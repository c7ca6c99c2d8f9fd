/*
 * Runnable that QuinaryItemClickListener posts 500 ms after a click to switch its disabled row
 * view back on.
 */
package com.meldelix.hanging;

import android.view.View;

class QuinaryItemEnableTask implements Runnable {

    final View view;
    final QuinaryItemClickListener listener;

    QuinaryItemEnableTask(QuinaryItemClickListener quinaryItemClickListener, View view) {
        this.listener = quinaryItemClickListener;
        this.view = view;
    }

    public void run() {
        this.view.setEnabled(true);
    }

}
