/*
 * Copies the signed-in user's XP, coins, avatar and level from a server reply into `CurrentUser`
 * and saves them. It then asks the listener to open the given game.
 */
package com.meldelix.hanging.game.handler;

import android.os.Handler;
import android.os.Message;

import com.meldelix.hanging.Constants;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.WordGame;

public class HangingUserDataHandler extends Handler implements Constants {
	
	private WordGame mGame;
	private ShowGameListener mListener;
	
	public HangingUserDataHandler(WordGame game,ShowGameListener listener){
		this.mGame = game;
		this.mListener = listener;
	}
	
	public void handleMessage(Message msg) {
		// Any response code other than 200 skips every update and reports failure.
		if(msg.getData().getInt("ResponseCode") == 200) {
			CurrentUser.mCurrentUser.setXp(msg.getData().getInt("HangingXp"));
			CurrentUser.mCurrentUser.setCoin(msg.getData().getInt("HangingCoin"));
			CurrentUser.mCurrentUser.setAvatar(msg.getData().getString("HangingAvatar"));
			CurrentUser.mCurrentUser.setLevel(msg.getData().getInt("HangingLevel"));
			CurrentUser.mCurrentUser.saveToDatabase();
			
			// Pass-and-play games never request the dialog; other games request it only when the
			// opponent's avatar is unset or the text "null".
			if(mGame.isPassAndPlay())
				mListener.showGameScreen(mGame.mPrimaryKey,false);
			else{
				// Launching game screen
				if((mGame.mOpponent.getAvatar() == null) || (mGame.mOpponent.getAvatar().equalsIgnoreCase("null")))
					mListener.showGameScreen(mGame.mPrimaryKey,true);
				else
					mListener.showGameScreen(mGame.mPrimaryKey,false);
			}
		}	else
			mListener.failToShowGameScreen();
	}

}
