/*
 * When run, loads the fade_out animation and starts it on the message view. The listener it
 * attaches holds this fader, so it can reach both the view and the item to remove.
 */
package com.meldelix.hanging;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldelix.hanging.game.views.AvatarMessage;

public class AvatarMessageFader implements Runnable {
	
	final AvatarMessage message;
	final AvatarMessageItem item;
	
	public AvatarMessageFader(AvatarMessage message, AvatarMessageItem item) {
		this.message = message;
		this.item = item;
	}
	
	@Override
	public void run() {
		Animation anim = AnimationUtils.loadAnimation(message.getContext(), R.anim.fade_out);
		anim.setAnimationListener(new AvatarMessageFadeListener(this));
		message.startAnimation(anim);
	}

}
