/*
 * A Runnable that, when run, asks its AvatarMessage view to show its pending message.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.game.views.AvatarMessage;

public class AvatarMessageHider implements Runnable {

	final AvatarMessage message;
	
	public AvatarMessageHider(AvatarMessage message) {
		this.message = message;
	}
	
	@Override
	public void run() {
		message.showPendingMessage();
	}

}
