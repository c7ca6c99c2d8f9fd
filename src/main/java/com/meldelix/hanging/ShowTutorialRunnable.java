/*
 * Holds a tutorial, its context and its callback so TutorialManager can post dialog creation to
 * the main looper; run then calls showDialog on that thread.
 */
package com.meldelix.hanging;

import android.content.Context;

class ShowTutorialRunnable implements Runnable {
    final TutorialManager manager;
    final Context context;
    final TutorialSpec tutorial;
    final IntResultCallback callback;

    ShowTutorialRunnable(TutorialManager pManager, Context pContext, TutorialSpec pTutorial, IntResultCallback pCallback) {
        manager = pManager;
        context = pContext;
        tutorial = pTutorial;
        callback = pCallback;
    }

    @Override
    public void run() {
        manager.showDialog(context, tutorial, callback);
    }
}
