/*
 * Runnable that starts the frame animation held as an image view's background; that background
 * must be an AnimationDrawable, or the cast throws ClassCastException.
 */
package com.meldelix.hanging;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStartTask implements Runnable {

    final GameListAdapter owner;
    final ImageView imageView;

    AnimationStartTask(GameListAdapter adapter, ImageView view) {
        this.owner = adapter;
        this.imageView = view;
    }

    public void run() {
        ((AnimationDrawable) this.imageView.getBackground()).start();
    }

}
