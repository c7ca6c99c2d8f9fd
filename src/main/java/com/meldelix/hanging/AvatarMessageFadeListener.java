/*
 * When the fade-out started by AvatarMessageFader ends, this listener hides the message view and
 * removes the faded item from that view's pending list. If any items are still pending, it shows
 * the first one. The start and repeat callbacks do nothing.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;

import com.meldelix.hanging.game.views.AvatarMessage;

class AvatarMessageFadeListener implements Animation.AnimationListener {
	
	final AvatarMessageFader fader;
	
	AvatarMessageFadeListener(AvatarMessageFader fader) {
		this.fader = fader;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.fader.message.setVisibility(View.INVISIBLE);
		//remove from pending messages
		AvatarMessage.getMessages(this.fader.message).remove(this.fader.item);
		//check for more pending messages
		if(AvatarMessage.getMessages(this.fader.message).size() != 0) {
			// The list is read again after the removal, so index 0 is the next item waiting to be
			// shown.
			AvatarMessage.showItem(this.fader.message, (AvatarMessageItem) AvatarMessage.getMessages(this.fader.message).get(0));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
