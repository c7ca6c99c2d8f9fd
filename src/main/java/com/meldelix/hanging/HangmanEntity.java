/*
 * Builds the hanging figure from a head, two arm sprites and a BalloonGroup, and shifts it 120
 * units in y for each balloon lost. setLevel places the figure and can play a one-step move
 * followed by BalloonSelectListener's pop, a chain that ends in startDropAnimation and
 * PostResultRunnable. Two self-rearming timers run alongside: swayTimer through SwayTimerHandler,
 * and blinkTimer through BlinkTimerHandler, which reads targetOffset and eyesClosed as set by
 * rerollOffset. show and hide scale the figure between 0.8 and 1.33.
 */
package com.meldelix.hanging;

import android.util.Pair;

import java.util.List;
import java.util.Random;

public class HangmanEntity extends Actor {

	final FigureSprite headSprite;
	/**
	 * Tile of the open-eyed head, chosen by rerollOffset; its closed frame is the next tile.
	 */
	int targetOffset = 0;
	final BalloonGroup balloons;
	
	private final LimbSprite leftArm;
	private final LimbSprite rightArm;
	
	final Timer2 swayTimer;
	final Timer2 blinkTimer;
	
	private final TiledTextureRegion headAtlas;
	private final TiledTextureRegion leftArmAtlas;
	private final TiledTextureRegion rightArmAtlas;
	private final float baseY;
	private final int span;
		
	private final Random random = new Random();
	private final TimerListener blinkListener = new BlinkTimerHandler(this);
	private final TimerListener swayListener = new SwayTimerHandler(this);
	
	private boolean shown = false;
	/**
	 * Starts at -1 so the constructor's setLevel applies unless newLevel is also -1.
	 */
	private int level = -1;
	boolean eyesClosed = false;
	/**
	 * The balloon group's y in parent coordinates, set here and refreshed by PostResultRunnable
	 * after a pop.
	 */
	float balloonsY;
	
	public HangmanEntity(float x, float y, int newLevel, TiledTextureRegion head, TiledTextureRegion left, TiledTextureRegion right, List<TextureRegion> balloons, boolean focused, Renderer renderer) {
		super(x, y);
		baseY = y;
		span = head.getFrameCount() / 4;
		headAtlas = head;
		leftArmAtlas = left;
		rightArmAtlas = right;		
		head.setFrame(0);
		// Each part is placed at its frame-0 width minus 135 and height minus 66.
		float headX = head.getFrameRegion(head.getFrame()).getWidth() - 135;
		float headY = head.getFrameRegion(head.getFrame()).getHeight() - 66;
		left.setFrame(0);
		float leftArmX = left.getFrameRegion(left.getFrame()).getWidth() - 135;
		float leftArmY = left.getFrameRegion(left.getFrame()).getHeight() - 66;
		right.setFrame(0);
		float rightArmX = right.getFrameRegion(right.getFrame()).getWidth() - 135;
		float rightArmY = right.getFrameRegion(right.getFrame()).getHeight() - 66;
		headSprite = new FigureSprite(headX, headY, headAtlas, renderer);
		addChild(headSprite);
		this.balloons = new BalloonGroup(-43f, -122f, balloons, focused, renderer);
		this.balloons.setZIndex(1);
		this.addChild(this.balloons);
		// takeNext must be false here, because the animated path calls rerollOffset, which
		// restarts blinkTimer, and blinkTimer is not yet assigned.
		this.setLevel(newLevel, false, null);
		leftArm = new LimbSprite(leftArmX, leftArmY - 1, leftArmAtlas, renderer);
		leftArm.setFrameDuration(167L);
		addChild(leftArm);
		rightArm = new LimbSprite(rightArmX, rightArmY, rightArmAtlas, renderer);		
		swayTimer = new Timer2(Float.MIN_VALUE, false, swayListener);
		addTimer(swayTimer);
		// The huge interval is replaced by rerollOffset below with a delay of 2 to 5, and the
		// timer is started there.
		blinkTimer = new Timer2(Float.MAX_VALUE, false, blinkListener);
		addTimer(blinkTimer);
		rerollOffset(true);
		// Overrides the y set by setLevel above.
		this.setY(focused ? 0 : this.balloons.getTopY());
		this.setX(x);
		this.setScale(0.8f);
		final float[] xy = this.toParentCoords(0, this.balloons.getY());
		this.balloonsY = xy[1];
		// Applies the z-index set on the balloons above.
		sortChildren();
	}
	
	public Pair<Float, Float> getArmPosition(boolean left) {
		final float leftArmX = leftArm.getX();
		// Both sides come from the left arm sprite: its left edge, or its right edge when left is
		// false, in parent coordinates.
		final float[] xy = toParentCoords(leftArmX + (left ? 0 : leftArm.getWidth()), leftArm.getY());
		return new Pair<Float, Float>(xy[0], xy[1]);
	}
	
	public float getBalloonsY() {
		return balloonsY;
	}
	
	public int getLevel() {
		return level;
	}
	
	public float getBottomY() {
		return this.toParentCoords(0, leftArm.getY() + leftArm.getHeight())[1];
	}
	
	public void reroll(boolean eyesOpen) {
		rerollOffset(eyesOpen);
	}
	
	public void setLevel(int newLevel, boolean takeNext, Runnable onComplete) {
		// An unchanged level does nothing and onComplete is not run; onComplete is also used only
		// on the animated path.
		if (level != newLevel) {
			level = newLevel;
			int drawLevel = level;
			if (takeNext && level < 5) {
				// increase the draw level by one so the new balloon appears to be there
				drawLevel = level + 1;
			}
			// Example: level 2 with takeNext shows 3 balloons at baseY + 240, then the tween below
			// moves 120 to baseY + 360, the spot for level 2, before the pop.
			this.setPosition(this.getX(), baseY + ((5 - drawLevel) * 120));
			this.balloons.updateLevel(this, drawLevel, false, null);
			// move by one balloon step, then pop the extra balloon
			if (drawLevel != level) {
				rerollOffset(false);
				MoveTween popBalloon = new MoveTween(
						0.25f, getX(), getX(), getY(), getY() + 120, new BalloonSelectListener(this, newLevel, onComplete));
				popBalloon.setAutoRemove(true);
				this.addTween(popBalloon);
			}			
		}
	}
	
	public void startDropAnimation(Runnable onComplete) {
		// The figure falls only at level 0 or below: the head and left arm are swapped for the
		// right arm, which moves to y 900 over 167 * 0.167 ≈ 27.9, and then onComplete runs.
		if (level <= 0) {
			rightArm.setFrameDuration(167L);
			removeChild(headSprite);
			removeChild(leftArm);
			addChild(rightArm);
			MoveTween scream = new MoveTween(rightArm.getFrameDuration() * 0.167f, getX(), getX(), getY(), 900.0f, new RunnableCompleteListener(this, onComplete));			
			scream.setAutoRemove(true);
			addTween(scream);
		} else if (onComplete != null) {
			onComplete.run();
		}
	}
	
	public float show(Runnable onComplete) {
		float duration = 0;
		// shown flips when the tween starts, not when it ends; if the figure is already shown,
		// this returns 0 and runs onComplete at once.
		if (shown) {
			if (onComplete != null) {
				onComplete.run();
			}
		} else {
			ScaleTween show = new ScaleTween(0.4f, this.getScale(), 1.33f);
			show.setAutoRemove(true);
			show.addModifierListener(new ShowCompleteListener(this, onComplete));
			addTween(show);
			shown = true;
			duration = show.getDuration();
		}
		return duration;
	}
	
	public float hide(Runnable onComplete) {
		float duration = 0;
		if (!shown) {
			if (onComplete != null) {
				onComplete.run();
			}
		} else {
			ScaleTween hide = new ScaleTween(0.4f, this.getScale(), 0.8f);
			hide.setAutoRemove(true);
			hide.addModifierListener(new HideCompleteListener(this, onComplete));
			addTween(hide);
			shown = false;
			duration = hide.getDuration();
		}		
		return duration;
	}
	
	final float runSwayAnimation() {
		final float x1 = (random.nextFloat() * 4f) + 0.5f;
		final float y1 = (random.nextFloat() * 4f) + 0.5f;
		final float z1 = (float) (random.nextFloat() + 2f);
		
		final MultiTween sway = new MultiTween(
				new Vector3(z1, -x1, -y1), 
				new Vector3(z1, x1, y1), 
				new Vector3(z1, x1, y1),  
				new Vector3(z1, -x1, -y1), 
				new Vector3(z1, x1, -y1), 
				new Vector3(z1, -x1, y1),
				new Vector3(z1, x1, -y1),
				new Vector3(z1, -x1, y1)				
		);
		sway.setAutoRemove(true);
		addTween(sway);
		return sway.getDuration();
	}
	
	private void rerollOffset(boolean eyesOpen) {
		synchronized (this) {			
			// Example with 16 head frames: span is 4, so eyes open picks 0, 2, 4 or 6 and the
			// other group picks 8, 10, 12 or 14; the odd tile after each is its blink frame.
			int targetGroup = eyesOpen ? 0 : span * 2;
			targetOffset = targetGroup + (random.nextInt(span) * 2);
			headSprite.setCurrentTileIndex(targetOffset);
			// Reset so that the next blink tick closes the eyes from the new tile.
			eyesClosed = false;
		}
		restartBlinkTimer();
	}
	
	private void restartBlinkTimer() {
		this.blinkTimer.setInterval(this.randomBlinkDelay());
		this.blinkTimer.start();
	}
	
	final float randomBlinkDelay() {
		return 2f + (random.nextFloat() * 3f);
	}
	
	public boolean isShown() {
		return this.shown;
	}
}
