/*
 * Shows a loaded avatar bitmap in the screen's opponent avatar view; the user argument is not
 * read.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

import com.meldelix.wfframework.datamodel.WFUser;

class OpponentAvatarCallback implements AvatarReceiver {
    final GameScreen screen;

    OpponentAvatarCallback(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public void onAvatarLoaded(Bitmap bitmap, WFUser wfUser) {
        this.screen.opponentAvatar.setImageBitmap(bitmap);
    }
}
