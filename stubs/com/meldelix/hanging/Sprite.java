package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 2D engine's sprite: an entity with a size and a texture region. Scale acts about
 * the centre unless set otherwise. Nothing is drawn with OpenGL.
 */
public class Sprite extends Actor implements Bounds, TouchArea {
    private TextureRegion region;
    private float width;
    private float height;
    private final List<TouchListener> touchListeners = new ArrayList<TouchListener>();

    public Sprite(float x, float y, TextureRegion region, Renderer renderer) {
        this(x, y, region.getWidth(), region.getHeight(), region, renderer);
    }

    public Sprite(float x, float y, float width, float height, TextureRegion region, Renderer renderer) {
        super(x, y);
        this.region = region;
        this.width = width;
        this.height = height;
        setScaleCenter(width / 2f, height / 2f);
    }

    protected void setTextureRegion(TextureRegion region) {
        this.region = region;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public boolean contains(float sceneX, float sceneY) {
        float[] local = toLocalCoords(sceneX, sceneY);
        return local[0] >= 0 && local[0] < width && local[1] >= 0 && local[1] < height;
    }

    /** Touch listeners hear a release inside the sprite. Without listeners the event is not consumed. */
    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        if (touchListeners.isEmpty() || !isVisible()) {
            return false;
        }
        if (event.isActionUp() && localX >= 0 && localX < width && localY >= 0 && localY < height) {
            for (TouchListener listener : new ArrayList<TouchListener>(touchListeners)) {
                listener.onTouch(this, localX, localY);
            }
        }
        return true;
    }
}
