/*
 * Holds the listeners, the completed flag and auto-remove for subclasses such as DurationTween,
 * which set completed and call notifyStarted and notifyFinished; listeners are notified from a
 * copy of the list, so a listener may remove itself while being called.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the 2D engine's modifier base: listeners, the completed flag and auto-remove.
 */
public abstract class BaseModifier<T> implements TweenSource<T> {
    /** Longest duration first. */
    public static final Comparator<TweenSource<?>> DURATION_COMPARATOR = new Comparator<TweenSource<?>>() {
        @Override
        public int compare(TweenSource<?> a, TweenSource<?> b) {
            return Float.compare(b.getDuration(), a.getDuration());
        }
    };

    protected boolean completed;
    private boolean autoRemove = true;
    private final List<TweenCompleteListener<T>> listeners = new ArrayList<TweenCompleteListener<T>>();

    public BaseModifier() {
    }

    public BaseModifier(TweenCompleteListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean isFinished() {
        return completed;
    }

    @Override
    public boolean isAutoRemove() {
        return autoRemove;
    }

    @Override
    public void setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
    }

    @Override
    public float getSecondsElapsed() {
        return 0;
    }

    @Override
    public void addModifierListener(TweenCompleteListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean removeModifierListener(TweenCompleteListener<T> listener) {
        return listeners.remove(listener);
    }

    protected void notifyStarted(T item) {
        for (TweenCompleteListener<T> listener : new ArrayList<TweenCompleteListener<T>>(listeners)) {
            listener.onModifierStarted(this, item);
        }
    }

    protected void notifyFinished(T item) {
        for (TweenCompleteListener<T> listener : new ArrayList<TweenCompleteListener<T>>(listeners)) {
            listener.onModifierFinished(this, item);
        }
    }

    protected void checkModifiers(TweenSource<T>[] modifiers) {
        for (TweenSource<T> modifier : modifiers) {
            if (modifier == null) {
                throw new IllegalArgumentException("Illegal 'null' modifier");
            }
        }
    }
}
