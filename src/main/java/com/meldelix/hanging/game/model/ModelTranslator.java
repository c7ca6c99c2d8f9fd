/*
 * Builds an HwfAppModel from a WordGame by replaying its moves in order. The constructor names
 * both players, then either starts a first round when there are no moves or feeds every stored
 * move through updateAppModel. Later moves can be passed to updateAppModel directly, and move ids
 * already applied are skipped. Along the way it sets the game's display state for some move types
 * and flags the model as out of sync when a guess move names a different word from the current
 * round.
 */
package com.meldelix.hanging.game.model;

import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.WordGame;
import com.meldelix.hanging.game.WordMove;

public class ModelTranslator {
	
	private boolean mIsOutOfSync = false;
	private WordGame mWordGame;
	private HwfAppModel mAppModel = new HwfAppModel();
	
	public ModelTranslator(WordGame wordGame) {
		mWordGame = wordGame;
		seedAppModel();
	}
	
	public HwfAppModel getAppModel() {
		return mAppModel;
	}

	private void seedAppModel() {
		mAppModel.setIsPassAndPlay(mWordGame.isPassAndPlay());
		mAppModel.getPlayer1().setName(mWordGame.getUsernameForUserServerId(CurrentUser.mCurrentUser.mServerId));
		mAppModel.getPlayer2().setName(mWordGame.opponentName());
		int moveCount = mWordGame.mMoves.size();
		if (moveCount == 0) {
			// no moves yet: the local player starts unless this is pass and play or display state 2
			if (mAppModel.isPassAndPlay() ||
				mWordGame.mDisplayState == 2)
			{
				mAppModel.startNewRound(false);
				mAppModel.setMode(0);
			} else {
				mAppModel.startNewRound(true);
				mAppModel.setMode(1);
			}
		} else {
			// The pass-and-play player flag flips after every two moves: moves 0 and 1 use false,
			// 2 and 3 use true, and 4 and 5 use false again.
			boolean pNpPlayer1 = false;
			int count = 0;
			for (int i = 0; i < mWordGame.mMoves.size(); i++) {
				WordMove move = mWordGame.mMoves.get(i);
				if (count > 1) {
					if (pNpPlayer1) {
						pNpPlayer1 = false;
					} else {
						pNpPlayer1 = true;
					}
					count = 0;
				}
				updateAppModel(move, pNpPlayer1);
				count++;
			}
		}
	}
	
	public void updateAppModel(WordMove move, boolean pNpPlayer1) {
		// Each server id is applied at most once, so feeding in the same move again leaves the
		// model unchanged.
		if (!mAppModel.hasMove(move.mServerId)) {
			mAppModel.addMoveId(move.mServerId);
			// move type 102: a word was created
			if (move.x1 == 102) {
				// The round goes to player 1 when someone other than the current user created the
				// word; pass and play uses the alternating flag instead.
				boolean player1 = CurrentUser.mCurrentUser.mServerId != move.mUserId;
				if (mAppModel.isPassAndPlay()) {
					player1 = pNpPlayer1;
				}
				mAppModel.startNewRound(player1);
				mAppModel.setMode(1);
				mAppModel.addWordToRound(move.mText.toUpperCase());
				// x2 packs two bytes, with bits 8 to 15 holding the bonus index and bits 0 to 7
				// the bonus type; for example, 0x0302 gives index 3 and type 2.
				mAppModel.getCurrentRound().setBonusIndex((move.x2 >> 8) & 0xFF);
				mAppModel.getCurrentRound().setBonusTypeId(move.x2 & 0xFF);
			// move type 103: guesses for the current word, text is "word||letters"
			} else if (move.x1 == 103) {
				mAppModel.setMode(0);
				if (mAppModel.getCurrentRound() != null && move.mText.indexOf("||") >= 0) {
					String wordBeingGuessed = move.mText.substring(0, move.mText.indexOf("||")).toLowerCase();
					String wordCreated = mAppModel.getCurrentRound().getWord().getFullWord().toString().toLowerCase();
					if (!wordBeingGuessed.equals(wordCreated)) {
						mIsOutOfSync = true;
					}
				}
				if (move.mText.length() > 0) {
					// Each character after the separator is replayed as an uppercase guess that
					// costs a strike on a miss.
					String guesses = move.mText.substring(move.mText.indexOf("||") + 2, move.mText.length());
					for (int x = 0; x<guesses.length(); x++) {
						if (mAppModel.getCurrentRound() != null) {
							mAppModel.getCurrentRound().isLetterInWord(guesses.substring(x, x+1).toUpperCase(), true, false);
						}
					}
				}
				if (mAppModel.getCurrentRound() != null) {
					if (move.y2 != -1) {
						mAppModel.getCurrentRound().useLifeLine(move.y2);
					}
					// A guess move that ends without solving the word costs the round's owner a
					// balloon.
					if (!mAppModel.getCurrentRound().isWordGuessed()) {
						if (mAppModel.getCurrentRound().isPlayer1()) {
							mAppModel.getPlayer1().removeBalloon();
						} else {
							mAppModel.getPlayer2().removeBalloon();
						}
					}
				}
			} else if (move.x1 == 97){
				mWordGame.mDisplayState = 6;
			} else if (move.x1 == 99){
				if (!mWordGame.isPassAndPlay()) {
					if (move.mUserId == CurrentUser.mCurrentUser.mServerId) {
						mWordGame.mDisplayState = 5;
					} else {
						mWordGame.mDisplayState = 4;
					}
				}
			}  
		} 
	}
	public boolean isOutOfSync()
	{
		return mIsOutOfSync;
	}
}
