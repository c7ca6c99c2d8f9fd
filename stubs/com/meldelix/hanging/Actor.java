package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the 2D engine's entity: keeps position, scale, rotation, visibility, a z-index,
 * children, tweens and timers. Tweens and timers run on each engine update; the draw pass only calls
 * the onDraw hooks, nothing is drawn with OpenGL.
 */
public class Actor implements Tweenable {
    private static final Comparator<Actor> Z_ORDER = new Comparator<Actor>() {
        @Override
        public int compare(Actor a, Actor b) {
            return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
        }
    };

    private float x;
    private float y;
    private float scale = 1f;
    private float scaleCenterX;
    private float scaleCenterY;
    private float rotation;
    private boolean visible = true;
    private int zIndex;
    private Actor parent;
    private final List<Actor> children = new ArrayList<Actor>();
    private final List<Tween> tweens = new ArrayList<Tween>();
    private final List<Timer2> timers = new ArrayList<Timer2>();

    public Actor() {
        this(0, 0);
    }

    public Actor(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    @Override
    public void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void setPosition(float x, float y) {
        moveTo(x, y);
    }

    @Override
    public void setPosition(Tweenable other) {
        setPosition(other.getX(), other.getY());
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScaleCenterX(float scaleCenterX) {
        this.scaleCenterX = scaleCenterX;
    }

    public void setScaleCenterY(float scaleCenterY) {
        this.scaleCenterY = scaleCenterY;
    }

    public void setScaleCenter(float centerX, float centerY) {
        this.scaleCenterX = centerX;
        this.scaleCenterY = centerY;
    }

    /** Sets the point that scale and rotation act about (only scale is applied by this stand-in). */
    public void setPivot(float centerX, float centerY) {
        setScaleCenter(centerX, centerY);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public Actor getParent() {
        return parent;
    }

    // ---- children

    public void addChild(Actor child) {
        if (child.parent != null) {
            child.parent.children.remove(child);
        }
        child.parent = this;
        children.add(child);
    }

    public boolean removeChild(Actor child) {
        boolean removed = children.remove(child);
        if (removed) {
            child.parent = null;
        }
        return removed;
    }

    public void detachChildren() {
        for (Actor child : children) {
            child.parent = null;
        }
        children.clear();
    }

    /** Orders the children by z-index; equal indexes keep their order. */
    public void sortChildren() {
        Collections.sort(children, Z_ORDER);
    }

    // ---- tweens and timers

    @Override
    public void addTween(Tween tween) {
        tweens.add(tween);
    }

    @Override
    public void removeTweens(TweenFilter filter) {
        for (Tween tween : new ArrayList<Tween>(tweens)) {
            if (filter.accept(tween)) {
                tweens.remove(tween);
            }
        }
    }

    @Override
    public void clearTweens() {
        tweens.clear();
    }

    public void addTimer(Timer2 timer) {
        timers.add(timer);
    }

    /**
     * One engine step: timers, then tweens, then the children. A finished tween is dropped when it
     * is set to auto-remove.
     */
    public void onUpdate(float secondsElapsed) {
        for (Timer2 timer : new ArrayList<Timer2>(timers)) {
            timer.onUpdate(secondsElapsed);
        }
        for (Tween tween : new ArrayList<Tween>(tweens)) {
            if (!tweens.contains(tween)) {
                continue;
            }
            tween.update(secondsElapsed, this);
            if (tween.isFinished() && tween.isAutoRemove()) {
                tweens.remove(tween);
            }
        }
        for (Actor child : new ArrayList<Actor>(children)) {
            child.onUpdate(secondsElapsed);
        }
    }

    /** The draw pass: calls onDraw on every visible entity, parents before children. */
    public void draw(SurfaceContext context, SceneCamera camera) {
        if (!visible) {
            return;
        }
        onDraw(context, camera);
        for (Actor child : new ArrayList<Actor>(children)) {
            child.draw(context, camera);
        }
    }

    protected void onDraw(SurfaceContext context, SceneCamera camera) {
    }

    // ---- coordinates (translation and scale; rotation is left out of hit tests)

    /** Converts a point in this entity's space to its parent's space. */
    public float[] toParentCoords(float localX, float localY) {
        return new float[] {
                x + scaleCenterX + (localX - scaleCenterX) * scale,
                y + scaleCenterY + (localY - scaleCenterY) * scale };
    }

    public float[] toLocalCoords(float sceneX, float sceneY) {
        float[] p = parent == null ? new float[] { sceneX, sceneY } : parent.toLocalCoords(sceneX, sceneY);
        float s = scale == 0 ? Float.MIN_VALUE : scale;
        return new float[] {
                scaleCenterX + (p[0] - x - scaleCenterX) / s,
                scaleCenterY + (p[1] - y - scaleCenterY) / s };
    }
}
