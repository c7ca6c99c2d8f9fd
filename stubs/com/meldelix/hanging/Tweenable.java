package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's entity interface: position, scale, rotation, visibility, parent and
 * tweens. Nothing is drawn with OpenGL.
 */
public interface Tweenable {
    float getX();

    float getY();

    void setX(float x);

    void setY(float y);

    /** Plain move with no side effects. */
    void moveTo(float x, float y);

    /** Places the entity; subclasses may lay out their parts here. */
    void setPosition(float x, float y);

    void setPosition(Tweenable other);

    float getScale();

    void setScale(float scale);

    float getRotation();

    void setRotation(float rotation);

    boolean isVisible();

    void setVisible(boolean visible);

    Actor getParent();

    void addTween(Tween tween);

    void removeTweens(TweenFilter filter);

    void clearTweens();
}
