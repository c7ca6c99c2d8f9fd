/*
 * Draws five balloon sprites at fixed offsets and keeps how many are visible in step with a level
 * from 0 to 5. updateLevel hides the spent balloons and shows the rest. The balloon just lost is
 * either hidden at once or flown off with a sound, a two-segment path and a shrink, and
 * BalloonPopListener reports the end of that fly-off. heightTimer drives BalloonHeightUpdater,
 * which reads remaining and calls runSway on each visible balloon.
 */
package com.meldelix.hanging;

import java.util.List;
import java.util.Random;

public class BalloonGroup extends Actor {

	private static final float[] OFFSETS_X = {15f, 66f, -5f, 48f, 24f};
	private static final float[] OFFSETS_Y = {0f, 20f, 47f, 53f, 88f};
	
	/**
	 * Count of visible balloons; BalloonHeightUpdater sways indices 5 - remaining to 4, and
	 * getTopY picks its reference balloon from this count.
	 */
	int remaining = 5;
	Sprite[] balloons = new Sprite[5];
	private final boolean mirrored;
	private final Random random = new Random();
	private final TimerListener heightListener = new BalloonHeightUpdater(this);
	final Timer2 heightTimer;
	
	public BalloonGroup(float x, float y, List<TextureRegion> atlas, boolean onLeft, Renderer renderer) {
		super(x, y);
		// Atlas, offsets and balloons are all indexed 0 to 4, so any other count is rejected.
		if (atlas.size() != 5) {
			throw new IllegalArgumentException("Five TextureRegions are required by the BalloonEntity");
		}
		mirrored = onLeft;
		for (int i = 0 ; i < 5 ; i++) {
			this.balloons[i] = new Sprite(OFFSETS_X[i], OFFSETS_Y[i], atlas.get(i), renderer);
			this.balloons[i].setPivot(this.balloons[i].getWidth() / 2f, this.balloons[i].getHeight());
			this.balloons[i].setScale(0.8f);
			addChild(this.balloons[i]);
		}
		// BalloonHeightUpdater replaces this tiny interval with the longest sway duration each
		// time it fires.
		heightTimer = new Timer2(Float.MIN_VALUE, false, heightListener);
		addTimer(heightTimer);
	}
	
	void resetBalloon(int index, boolean visible) {
		Tweenable balloon = this.balloons[index];
		balloon.setVisible(visible);
		balloon.setScale(1f);
		balloon.setRotation(0f);
		balloon.setPosition(OFFSETS_X[index], OFFSETS_Y[index]);
	}
	
	private void showBalloon(int index) {
		this.balloons[index].setVisible(true);
	}
	
	private void hideBalloon(int index) {
		this.balloons[index].setVisible(false);
	}
	
	public void updateLevel(HangmanEntity owner, int level, boolean playSound, Runnable onComplete) {
		remaining = level;
		// Example, level 3: index 0 is hidden, 2 to 4 are shown and index 1 is handled below,
		// leaving three; level 5 shows all and pops none.
		for (int i = 0 ; i < 5 - (level + 1) ; i++) {
			hideBalloon(i);
		}
		for (int i = 5 - level ; i < 5 ; i++) {
			showBalloon(i);
		}
		// With sound, the lost balloon at 4 - level stays visible until its fly-off ends and the
		// pop listener passes onComplete on; without sound it is hidden and onComplete runs at
		// once.
		if (level < 5) {
			if (playSound) {
				popBalloon(owner, 5 - (level + 1), onComplete);
			} else {
				hideBalloon(5 - (level + 1));
				if (onComplete != null) {
					onComplete.run();
				}
			}
		} else if (onComplete != null) {
			onComplete.run();
		}							
	}
	
	private void popBalloon(HangmanEntity owner, int id, Runnable onComplete) {					 
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.BALLOON_FLY_OFF);
		final EaseLinear ease = EaseLinear.getInstance();
		final float x = this.getX();
		final float y = this.getY();

		final RotatingSprite balloon1;
		final RotatingSprite balloon2;

		// The paths are mirrored in x about the group's position, and the second segment starts
		// where the first ends.
		if (this.mirrored) {
			balloon1 = new RotatingSprite(
					0.6f,
					x                        ,   y,
					x +   98.0f, y + 172.0f,
					x + 223.0f      , y - 200.0f,
					x +    5.0f                 , y - 101.0f,							
					ease    
					);

			balloon2 = new RotatingSprite(
					0.6f,
					x +    5.0f               , y - 101.0f,
					x  - 500.0f, y +  37.0f,
					x -  64.0f      , y + 350.0f,
					802.0f         , -500.0f,							
					ease    
					);
		} else {
			balloon1 = new RotatingSprite(
					0.6f,
					x                        ,   y,
					x -   98.0f , y + 172.0f,
					x - 223.0f       , y - 200.0f,
					x -    5.0f                  , y - 101.0f,							
					ease    
					);

			balloon2 = new RotatingSprite(
					0.6f,
					x -    5.0f              , y - 101.0f,
					x  + 500.0f, y +  37.0f,
					x +  64.0f  , y + 350.0f,
					-100.0f           , -500.0f,							
					ease    
					);
		}
		MultiTween popBalloon = new MultiTween(
				new BalloonPopListener(this, id, owner, onComplete), 
				balloon1, 
				balloon2);
		popBalloon.setAutoRemove(true);
		// Shrinks from the group's scale to a third of it while the path runs.
		ScaleTween popGrow = new ScaleTween(1.2f, getScale(), getScale() / 3);
		popGrow.setAutoRemove(true);
		// Outside 0 to 4 no tween is attached, so neither BalloonPopListener nor onComplete fires.
		if (id >= 0 && id < 5) {
			this.balloons[id].addTween(popBalloon);
			this.balloons[id].addTween(popGrow);
		}
	}
	
	public float getTopY() {
		Sprite b;
		// remaining 4 or 5 uses balloon 1, 2 or 3 uses balloon 3, and 1 uses balloon 4, returning
		// that balloon's x plus its width; with none left the group's own x is returned.
		if (remaining >= 4) {
			b = balloons[1];									
		} else if (remaining >= 2) {
			b = balloons[3];
		} else if (remaining >= 1) {
			b = balloons[4];
		} else {
			return getX();
		} 
		return b.getX() + b.getWidth();
	}
	
	float runSway(Actor a) {
		// x1 and y1 fall in [0.5, 4.5) and z1 in [2, 3); the eight steps reuse them with the signs
		// of x1 and y1 alternating.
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
		a.addTween(sway);
		return sway.getDuration();
	}			
}
