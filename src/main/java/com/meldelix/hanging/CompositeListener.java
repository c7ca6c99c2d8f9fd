/*
 * A delayed tween that is also a tween listener, and passes each onUpdate keyframe on to every
 * listener added to it.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

public class CompositeListener<T extends Tweenable> extends DelayedTween<T> implements TweenListener<T> {
	private final List<TweenListener<T>> listeners = new ArrayList<TweenListener<T>>();
	
	public CompositeListener(float waitTime, float actionTime) {
		super(waitTime, actionTime);
	}

	@Override
	public void onUpdate(Keyframe<T> keyframe) {
		for(TweenListener<T> listener: listeners) {
			listener.onUpdate(keyframe);
		}
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice per update.
	 */
	public void addListener(TweenListener<T> listener) {
		listeners.add(listener);
	}
}
