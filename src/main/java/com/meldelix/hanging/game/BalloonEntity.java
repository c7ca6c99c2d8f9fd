/*
 * Draws a cluster of up to five balloon sprites that drift about and can be popped off one at a
 * time. The constructor fills the sprite array from its end, so the live balloons always sit at
 * indices MAX_BALLOONS - mBalloonCount through 4. A zero-second timer starts a wobble loop that
 * keeps re-arming itself for the longest wobble. removeBalloon flies the lowest-indexed live
 * balloon away, then detaches it, lowers the count and calls back into the avatar.
 */
package com.meldelix.hanging.game;

import com.meldelix.hanging.andengine.RotateCubicBezierMoveModifier;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;
import org.anddev.andengine.util.pool.EntityDetachRunnablePoolItem;
import org.anddev.andengine.util.pool.EntityDetachRunnablePoolUpdateHandler;

public class BalloonEntity extends Entity {
	public static final int MAX_BALLOONS = 5;
	/**
	 * Per-slot tables: which texture region, and which offset inside this entity, each array slot
	 * uses.
	 */
	private static final int[] BALLOON_INDEXES = { 2, 4, 0, 1, 3 };
	private static final float[] BALLOON_X_POS = { 15, 54, 0, 40, 24 };
	private static final float[] BALLOON_Y_POS = { 0, 18, 40, 48, 76 };

	private Sprite[] mBalloons = new Sprite[MAX_BALLOONS];
	private int mBalloonCount;
	private final Random mRandom = new Random();
	private final boolean mOnLeft;
	private final TimerHandler mWobbleTimer;
	private final ITimerCallback mWobbleTimerCallback = new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			float maxDuration = 0;

			// Only occupied slots are visited, from the first live index to the end.
			for (int i = (MAX_BALLOONS - mBalloonCount); i < MAX_BALLOONS; i++) {
				if (mBalloons[i] != null) {
					final float duration = wobble(mBalloons[i]);
					if (duration > maxDuration) {
						maxDuration = duration;
					}
				}
			}

			// Re-arming for the longest wobble means no balloon gets a new wobble sequence stacked
			// on one still running.
			mWobbleTimer.setTimerSeconds(maxDuration);
			mWobbleTimer.reset();
		}
	};

	public BalloonEntity(float x, float y, int balloonCount, TexturePackTextureRegionLibrary balloonLibrary,
			boolean isPlayer1) {
		super(x, y);
		mBalloonCount = balloonCount;
		mOnLeft = isPlayer1;
		// balloonCount must be 0 to 5; for example, 3 fills slots 2, 3 and 4 with deep-copied
		// regions 0, 1 and 3.
		for (int i = (MAX_BALLOONS - mBalloonCount); i < MAX_BALLOONS; i++) {
			mBalloons[i] = new Sprite(BALLOON_X_POS[i], BALLOON_Y_POS[i], balloonLibrary.get(BALLOON_INDEXES[i])
					.deepCopy());
			attachChild(mBalloons[i]);
		}

		// A zero-second, non-repeating timer fires on the first update and starts the
		// self-renewing wobble loop.
		mWobbleTimer = new TimerHandler(0, false, mWobbleTimerCallback);
		registerUpdateHandler(mWobbleTimer);
	}

	public void removeBalloon(final AvatarEntity avatar,
			final EntityDetachRunnablePoolUpdateHandler entityDetachHandler, final Runnable onCompleteAction) {
		IEaseFunction easeFunction = EaseLinear.getInstance();
		final float x = this.getX();
		final float y = this.getY();

		IEntityModifier balloonTiltModifier, balloonFlyawayModifer;
		// The path mirrors on the x axis so the balloon swings away from its own side of the
		// screen; both legs take 0.6 s.
		if (mOnLeft) {
			balloonTiltModifier = new RotateCubicBezierMoveModifier(0.6f, x, y, x + 98, y + 172, x + 223, y - 200,
					x + 5, y - 101, easeFunction);
			balloonFlyawayModifer = new RotateCubicBezierMoveModifier(0.6f, x + 5, y - 101, x - 500, y + 37, x - 64,
					y + 350, 802.0f, -500.0f, easeFunction);
		} else {
			balloonTiltModifier = new RotateCubicBezierMoveModifier(0.6f, x, y, x - 98, y + 172, x - 223, y - 200,
					x - 5, y - 101, easeFunction);
			balloonFlyawayModifer = new RotateCubicBezierMoveModifier(0.6f, x - 5, y - 101, x + 500, y + 37, x + 64,
					y + 350, -100.0f, -500.0f, easeFunction);
		}

		SequenceEntityModifier balloonModifer = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				final EntityDetachRunnablePoolItem remover = entityDetachHandler.obtainPoolItem();
				// The slot is recomputed from mBalloonCount at finish time, so it is the animated
				// sprite only if the count has not changed since the call.
				remover.setEntity(mBalloons[MAX_BALLOONS - mBalloonCount]);
				entityDetachHandler.postPoolItem(remover);
				mBalloons[MAX_BALLOONS - mBalloonCount] = null;
				mBalloonCount--;
				avatar.onBalloonRemoved(onCompleteAction);
			}

		}, balloonTiltModifier, balloonFlyawayModifer);
		balloonModifer.setRemoveWhenFinished(true);

		// Lasts 1.2 s, the same as the two 0.6 s path legs, shrinking the balloon to a third of
		// its scale, for example from 1 to 0.333.
		ScaleModifier scaleModifier = new ScaleModifier(1.2f, getScaleX(), getScaleX() / 3);
		scaleModifier.setRemoveWhenFinished(true);

		final int currentBalloon = MAX_BALLOONS - mBalloonCount;
		// With no balloons left, currentBalloon is 5, so nothing animates and the completion
		// callback never runs.
		if (currentBalloon >= 0 && currentBalloon < MAX_BALLOONS) {
			mBalloons[currentBalloon].registerEntityModifier(balloonModifer);
			mBalloons[currentBalloon].registerEntityModifier(scaleModifier);
		}
	}

	public float getRightEdge() {
		final Sprite balloon;

		// Chooses the rightmost live sprite: slot 1 exists when at least 4 remain, slot 3 when 2
		// or 3 remain, and slot 4 when 1 remains.
		if (mBalloonCount >= 4) {
			balloon = mBalloons[1];
		} else if (mBalloonCount >= 2) {
			balloon = mBalloons[3];
		} else if (mBalloonCount >= 1) {
			balloon = mBalloons[4];
		} else {
			return getX();
		}

		return balloon.getX() + balloon.getWidth();
	}

	private float wobble(Entity entity) {
		final float offsetX = (mRandom.nextFloat() * 4) + 0.5f;
		final float offsetY = (mRandom.nextFloat() * 4) + 0.5f;
		// Each step lasts 2 to 3 s, and each offset is 0.5 to 4.5 px.
		final float newDuration = mRandom.nextFloat() + 2f;

		// The eight moves cancel out on both axes (x: -+ +- +- +-, y: -+ +- -+ -+), so the balloon
		// returns to where it started.
		SequenceEntityModifier balloonWobble = new SequenceEntityModifier(new MoveByModifier(newDuration, -offsetX,
				-offsetY), new MoveByModifier(newDuration, offsetX, offsetY), new MoveByModifier(newDuration, offsetX,
				offsetY), new MoveByModifier(newDuration, -offsetX, -offsetY), new MoveByModifier(newDuration, offsetX,
				-offsetY), new MoveByModifier(newDuration, -offsetX, offsetY),
				new MoveByModifier(newDuration, offsetX, -offsetY), new MoveByModifier(newDuration, -offsetX, offsetY));
		balloonWobble.setRemoveWhenFinished(true);
		entity.registerEntityModifier(balloonWobble);

		// Eight equal steps, so the total runs 16 to 24 s.
		return balloonWobble.getDuration();
	}
}
