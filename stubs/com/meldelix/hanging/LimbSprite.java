package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's animated sprite: with a frame duration set, it steps through the
 * frames of its tiled region on each engine update, looping.
 */
public class LimbSprite extends FigureSprite {
    private long frameDuration;
    private float frameTime;

    public LimbSprite(float x, float y, TiledTextureRegion tiles, Renderer renderer) {
        super(x, y, tiles, renderer);
    }

    public long getFrameDuration() {
        return frameDuration;
    }

    /** Milliseconds per frame; 0 stops the animation. */
    public void setFrameDuration(long frameDuration) {
        this.frameDuration = frameDuration;
        this.frameTime = 0;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (frameDuration > 0 && getTileCount() > 1) {
            frameTime += secondsElapsed * 1000f;
            while (frameTime >= frameDuration) {
                frameTime -= frameDuration;
                setCurrentTileIndex((getCurrentTileIndex() + 1) % getTileCount());
            }
        }
        super.onUpdate(secondsElapsed);
    }
}
