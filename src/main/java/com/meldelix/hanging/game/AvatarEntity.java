/*
 * Draws a player avatar hanging from balloons. The avatar drops one step and loses a balloon for
 * each failed word, and falls off the screen when no balloons remain. The constructor places it
 * lower the fewer balloons it starts with, builds the head, body and balloon children, and
 * registers two timers. The wobble timer starts a self-cancelling drift sequence and rearms itself
 * for the length of that sequence. The blink timer alternates the head between an expression tile
 * and the tile after it, and setRandomHead restarts it. comeUpForward and goBackDown scale the
 * avatar between 0.8 and 1.33 and return the animation time so callers can wait for it.
 */
package com.meldelix.hanging.game;

import android.app.Activity;
import android.util.Pair;

import com.meldelix.hanging.andengine.MultiAnimatedSprite;
import com.meldelix.hanging.andengine.MultiTiledSprite;
import com.meldelix.hanging.andengine.MultiTiledTextureRegion;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.pool.EntityDetachRunnablePoolUpdateHandler;

public class AvatarEntity extends Entity {

	private static final int BALLOON_DROP_OFFSET = 120;

	private final MultiTiledSprite mHeadSprite;
	private final MultiAnimatedSprite mBodySprite;
	
	private final MultiAnimatedSprite mFallingSprite;
	
	private final BalloonEntity mBalloonEntity;

	private int mExpressionIndex = 0;
	private boolean mBlinking = false;
	private final Random mRandom = new Random();
	
	// Timer for wobble animations
	private final TimerHandler mWobbleTimer;
	/**
	 * Closed eyes last 0.25 s, then the open tile is restored and the next blink is scheduled 2 to
	 * 5 s later.
	 */
	private final ITimerCallback mBlinkTimerCallback = new ITimerCallback() {
		public void onTimePassed(final TimerHandler pTimerHandler) {
			float nextDuration;
			if (!mBlinking) {
				mHeadSprite.setCurrentTileIndex(mExpressionIndex+1);
				nextDuration = 0.25f;
				mBlinking = true;
			}
			else {
				mHeadSprite.setCurrentTileIndex(mExpressionIndex);
				nextDuration = getNextBlinkStart();
				mBlinking = false;
			}
			
			mBlinkTimer.setTimerSeconds(nextDuration);
			mBlinkTimer.reset();
		}
	};
	
	// Timer for blink animations
	private final TimerHandler mBlinkTimer;
	/**
	 * The timer starts at 0 s, so the first wobble begins on the first update; rearming it for the
	 * sequence's full length starts each new wobble as the previous one ends.
	 */
	private final ITimerCallback mWobbleTimerCallback = new ITimerCallback() {	  
	      public void onTimePassed(final TimerHandler pTimerHandler) {
	    	  float duration = wobble();
	    	  mWobbleTimer.setTimerSeconds(duration);
	    	  mWobbleTimer.reset();	    	  
	      }
	};
	
	private boolean mIsForward = false;
	private float mBalloonTop;
		
	private final MultiTiledTextureRegion mExpressionTiledRegion;
	private final MultiTiledTextureRegion mBodyTiledRegion;
	private final MultiTiledTextureRegion mFallingTiledRegion;
	
	private int mBalloonCount;
	private final int mExpressionCount;
		
	public AvatarEntity(final float pX, final float pY, final int balloonCount, 
			final MultiTiledTextureRegion expressionTiledRegion, final MultiTiledTextureRegion bodyTiledRegion,
			final MultiTiledTextureRegion fallingTiledRegion, final TexturePackTextureRegionLibrary balloonTextureRegionLibrary, boolean isPlayerOne) {
		super(pX, pY);
		
		mBalloonCount = balloonCount;
		// The head tiles are read as pairs of open and blink tiles, with the happy pairs first and
		// the sad pairs after them. For example, 24 tiles give 6 expressions: happy indices
		// 0,2,…,10, sad indices 12,…,22, each with its blink tile at index+1.
		mExpressionCount = expressionTiledRegion.getTileCount() / 4;
		// Each missing balloon below five lowers the start by 120 px; 3 balloons place the avatar
		// 240 px below pY.
		setPosition(getX(), getY() + (5 - mBalloonCount) * BALLOON_DROP_OFFSET);
		
		mExpressionTiledRegion = expressionTiledRegion;
		mBodyTiledRegion = bodyTiledRegion;
		mFallingTiledRegion = fallingTiledRegion;
		
		mHeadSprite = new MultiTiledSprite(0, 261, mExpressionTiledRegion);
		// Shifts the head up by its own height so its bottom edge sits at y=261, just above the
		// body.
		mHeadSprite.setPosition(0, mHeadSprite.getY() - mHeadSprite.getHeight());
		attachChild(mHeadSprite);
		
		float bodyOffset = mHeadSprite.getWidth() - 122;
		mBodySprite = new MultiAnimatedSprite(bodyOffset + 10, 260, mBodyTiledRegion);
		mBodySprite.animate(167);
		attachChild(mBodySprite);
		
		// Created now but attached only when the last balloon is gone.
		mFallingSprite = new MultiAnimatedSprite(mHeadSprite.getX(), mHeadSprite.getY(), mFallingTiledRegion);
		
		mBalloonEntity = new BalloonEntity(40, 0, mBalloonCount, balloonTextureRegionLibrary, isPlayerOne);
		attachChild(mBalloonEntity);
		
		mWobbleTimer = new TimerHandler(0, false, mWobbleTimerCallback);
		registerUpdateHandler(mWobbleTimer);
		
		// Float.MAX_VALUE keeps the timer idle until setRandomHead calls startBlinking just below.
		mBlinkTimer = new TimerHandler(Float.MAX_VALUE, false, mBlinkTimerCallback);
		registerUpdateHandler(mBlinkTimer);
		
		setRandomHead(true);
		
		// Player one scales around its left edge and the other player around the balloon's right
		// edge, both at the body's top, so growing pushes the avatar away from that corner.
		setScaleCenterX(isPlayerOne ? 0 : mBalloonEntity.getRightEdge());
		setScaleCenterY(mBodySprite.getY());
		setScale(0.8f);
		
		// Cached in scene coordinates and refreshed after each balloon removal, because the avatar
		// moves down as it loses balloons.
		mBalloonTop = convertLocalToSceneCoordinates(0, mBalloonEntity.getY())[1];
	}
	
	public Pair<Float, Float> getMouthCoordinates(boolean isPlayerOne) {
		// Scene position of the body's top left or top right corner
		float[] out = convertLocalToSceneCoordinates(mBodySprite.getX()+(isPlayerOne ? 0 : mBodySprite.getWidth()), mBodySprite.getY());
		return new Pair<Float, Float>(out[0], out[1]);
	}

	public float getBalloonTop() {
		return mBalloonTop;
	}
	
	public float getBodyBottom() {
		return convertLocalToSceneCoordinates(0, mBodySprite.getY()+mBodySprite.getHeight())[1];
	}
	
	public float getHeadTop() {
		return convertLocalToSceneCoordinates(0, mHeadSprite.getY())[1];
	}

	
	public int getBalloonCount() {
		return mBalloonCount;
	}
	
	public void letterGuessed(boolean correct) {
		if (correct) {
    	  	setRandomHead(true);
		}
    	else {
    	  	setRandomHead(false);
    	}
	}
	
	/**
	 * Lowers the avatar 120 px over 0.25 s and then asks the balloon entity to remove one balloon.
	 * onComplete is sent to the UI thread of the given activity, and the cached balloon top is
	 * then recomputed.
	 */
	public void wordFailed(Activity activity, EntityDetachRunnablePoolUpdateHandler entityDetachHandler, Runnable onComplete) {
		setRandomHead(false);
		mBalloonCount--;
		IEntityModifier fallModifier = new MoveModifier(0.25f, 
			getX(), getX(), 
			getY(), getY()+BALLOON_DROP_OFFSET,
			new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					mBalloonEntity.removeBalloon(AvatarEntity.this, entityDetachHandler, new Runnable() {

						@Override
						public void run() {
							activity.runOnUiThread(onComplete);
							
							mBalloonTop = convertLocalToSceneCoordinates(0, mBalloonEntity.getY())[1];
						}});
				}});

		fallModifier.setRemoveWhenFinished(true);
		registerEntityModifier(fallModifier);
	}
	
	public void onBalloonRemoved(Runnable onComplete) {
		// At zero balloons the head and body are replaced by the falling animation, which moves to
		// y=900. The fall lasts tileCount × 0.167 s to match the 167 ms frame time, so 12 tiles
		// take about 2 s and end with one pass of the frames.
		if (mBalloonCount <= 0) 
		{
			mFallingSprite.animate(167);
			detachChild(mHeadSprite);
			detachChild(mBodySprite);
			attachChild(mFallingSprite);
			float totalDuration = mFallingSprite.getTextureRegion().getTileCount() * 0.167f;
			IEntityModifier fallModifier = new MoveModifier(totalDuration, 
					getX(), getX(), 
					getY(), 900,
					new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							if (onComplete != null) {
								onComplete.run();
							}
						}});
			
			fallModifier.setRemoveWhenFinished(true);
			registerEntityModifier(fallModifier);
		}
		else if (onComplete != null) {
			onComplete.run();
		}
	}
	
	public float comeUpForward() {
		IEntityModifier growModifier = new ScaleModifier(0.4f, getScaleX(), 1.33f);
		growModifier.setRemoveWhenFinished(true);
		registerEntityModifier(growModifier);
		mIsForward = true;
		return growModifier.getDuration();
	}
	
	public float goBackDown() {
		IEntityModifier backDownModifier = new ScaleModifier(0.4f, getScaleX(), 0.8f);
		backDownModifier.setRemoveWhenFinished(true);
		registerEntityModifier(backDownModifier);
		mIsForward = false;
		return backDownModifier.getDuration();
	}
	
	/**
	 * x and y fall in [0.5, 4.5) px and each step lasts 2 to 3 s. The eight moves cancel out in
	 * both axes, so the avatar returns to its start after 16 to 24 s.
	 */
	private float wobble() {
		float x = (mRandom.nextFloat() * 4f) + 0.5f;
		float y = (mRandom.nextFloat() * 4f) + 0.5f;
		float duration = mRandom.nextFloat() + 2f;
		SequenceEntityModifier sequence = new SequenceEntityModifier(
				new MoveByModifier(duration, -x, -y),
				new MoveByModifier(duration, x, y),
				new MoveByModifier(duration, x, y),
				new MoveByModifier(duration, -x, -y),
				new MoveByModifier(duration, x, -y),
				new MoveByModifier(duration, -x, y),
				new MoveByModifier(duration, x, -y),
				new MoveByModifier(duration, -x, y));

		sequence.setRemoveWhenFinished(true);
		registerEntityModifier(sequence);
		return sequence.getDuration();
	}
	
	private void setRandomHead(boolean happy) {
		// The lock on this keeps the index, the tile and the blink flag changing together.
		synchronized (this) {
			
			int startOffset = happy ? 0 : mExpressionCount*2;
			
			// Picks an even offset inside the happy or the sad half, so the index never lands on a
			// blink tile.
			mExpressionIndex = startOffset + (mRandom.nextInt(mExpressionCount) * 2);
			mHeadSprite.setCurrentTileIndex(mExpressionIndex);
			mBlinking = false;
		}
		
		startBlinking();
	}
	
	private void startBlinking() {
		mBlinkTimer.setTimerSeconds(getNextBlinkStart());
		mBlinkTimer.reset();
	}
	
	private float getNextBlinkStart() {
		return 2.0f + mRandom.nextFloat() * 3.0f;
	}
	
	public boolean isForward() {
		return mIsForward;
	}
}
