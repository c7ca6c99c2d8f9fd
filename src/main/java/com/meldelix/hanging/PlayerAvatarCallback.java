/*
 * Puts a loaded avatar bitmap into the screen's player avatar view, whichever user it came for.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

import com.meldelix.wfframework.datamodel.WFUser;

class PlayerAvatarCallback implements AvatarReceiver {
	final GameScreen screen;

	PlayerAvatarCallback(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public void onAvatarLoaded(Bitmap bitmap, WFUser wfUser) {
		screen.playerAvatar.setImageBitmap(bitmap);
	}
}
