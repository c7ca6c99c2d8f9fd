/*
 * A low-priority thread that runs GameApplication.runOnceASessionTasks; onPause creates and starts
 * a new one on each call.
 */
package com.meldelix.hanging;

class OnceASessionThread extends Thread {

    final GameApplication app;

    OnceASessionThread(GameApplication app){
        this.app = app;
    }

    @Override
    public void run() {
        setName("zTrackOnceASessionThread");
        setPriority(Thread.MIN_PRIORITY);
        app.runOnceASessionTasks();
    }

}
