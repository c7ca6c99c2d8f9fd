/*
 * Applies avatar names, received as a Bundle keyed by server id, to the signed-in user or to the
 * given game's opponent. The handler then tells the listener whether to open that game.
 */
package com.meldelix.hanging.game.handler;

import android.os.Handler;
import android.os.Message;

import com.meldelix.hanging.Constants;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.WordGame;

import java.util.Set;

public class HangingAvatarDataHandler extends Handler implements Constants {
	private WordGame mGame;
	private ShowGameListener mListener;
	
	public HangingAvatarDataHandler(WordGame g, ShowGameListener listener){
		this.mGame = g;
		this.mListener = listener;
	}
	
	public void handleMessage(Message msg) {
		
		try{
			Set<String> keystring = msg.getData().keySet();
			// A non-numeric key throws and ends the loop, but the listener below is still called.
			for(String keyu:keystring){
				int serverId = Integer.parseInt(keyu);
				String avatar = msg.getData().getString(keyu);
				if(avatar == null)
					avatar = null;
				else
					avatar = avatar.replace("\"", "");
				// The signed-in user's avatar is replaced and saved only while it is unset or the
				// text "null"; an existing avatar is kept.
				if((CurrentUser.mCurrentUser.mServerId == serverId) && ((CurrentUser.mCurrentUser.getAvatar() == null) || (CurrentUser.mCurrentUser.getAvatar().equalsIgnoreCase("null"))) ){
					CurrentUser.mCurrentUser.setAvatar(avatar);
					CurrentUser.mCurrentUser.saveToDatabase();
				}else if((mGame != null) && (mGame.mOpponentServerId == serverId))
					 mGame.mOpponent.setAvatar(avatar);
			}	
		}catch (Exception ex) {
		}
		
		// With no game the listener is told the screen cannot be shown, even if avatars were
		// applied.
		if(mGame != null)
			mListener.showGameScreen(mGame.mPrimaryKey,false);
		else
			mListener.failToShowGameScreen();
	}
}
