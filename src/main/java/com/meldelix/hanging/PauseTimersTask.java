/*
 * Pauses WebView timers, which apply process-wide, through a throwaway WebView; onDestroy posts
 * this task to the main thread.
 */
package com.meldelix.hanging;

import android.webkit.WebView;

class PauseTimersTask implements Runnable {

    final GameApplication app;

    PauseTimersTask(GameApplication app){
        this.app = app;
    }

    @Override
    public void run() {
        WebView wv = new WebView(app.getApplicationContext());
        wv.pauseTimers();
    }

}
