package com.meldelix.hanging;

/**
 * The engine's move modifier. It is kept beside EaseFunction rather than with the rest of the engine
 * stand-in in stubs/, because it eases through that project type. It moves in a straight line from
 * one point to another, or along a cubic Bezier path through four control points, eased by the given
 * function (linear when none is given).
 */
public class MoveTween extends DurationTween {
	private final float[] pointsX;
	private final float[] pointsY;
	private final EaseFunction easeFunction;

	public MoveTween(float duration, float fromX, float toX, float fromY, float toY) {
		this(duration, fromX, toX, fromY, toY, (TweenCompleteListener<Tweenable>) null);
	}

	public MoveTween(float duration, float fromX, float toX, float fromY, float toY, TweenCompleteListener<Tweenable> listener) {
		super(duration, listener);
		this.pointsX = new float[] { fromX, toX };
		this.pointsY = new float[] { fromY, toY };
		this.easeFunction = EaseLinear.getInstance();
	}

	public MoveTween(float duration, float fromX, float toX, float fromY, float toY, EaseFunction easeFunction) {
		super(duration);
		this.pointsX = new float[] { fromX, toX };
		this.pointsY = new float[] { fromY, toY };
		this.easeFunction = easeFunction;
	}

	/**
	 * A cubic Bezier path: the move starts at (x1, y1), ends at (x4, y4), and bends towards the two
	 * points between.
	 */
	public MoveTween(float duration, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
			EaseFunction easeFunction) {
		super(duration);
		this.pointsX = new float[] { x1, x2, x3, x4 };
		this.pointsY = new float[] { y1, y2, y3, y4 };
		this.easeFunction = easeFunction;
	}

	@Override
	protected void applyTween(float dt, Tweenable obj) {
		float t = getDuration() <= 0 ? 1f : easeFunction.ease(getSecondsElapsed(), getDuration());
		obj.setPosition(valueAt(pointsX, t), valueAt(pointsY, t));
	}

	private static float valueAt(float[] points, float t) {
		if (points.length == 2) {
			return points[0] + (points[1] - points[0]) * t;
		}
		float u = 1 - t;
		return u * u * u * points[0] + 3 * u * u * t * points[1] + 3 * u * t * t * points[2] + t * t * t * points[3];
	}
}
