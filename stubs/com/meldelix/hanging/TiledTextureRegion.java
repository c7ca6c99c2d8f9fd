package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's tiled texture region: a list of frame regions with a current frame.
 * Its own size is that of the first frame.
 */
public class TiledTextureRegion extends TextureRegion {
    private final TextureRegion[] frames;
    private int frame;

    public TiledTextureRegion(TextureRegion... frames) {
        super(frames[0].getTexture(), frames[0].getX(), frames[0].getY(), frames[0].getWidth(), frames[0].getHeight());
        this.frames = frames.clone();
    }

    public int getFrameCount() {
        return frames.length;
    }

    public TextureRegion getFrameRegion(int index) {
        return frames[index];
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        if (frame >= 0 && frame < frames.length) {
            this.frame = frame;
        }
    }

    @Override
    public TiledTextureRegion copy() {
        TiledTextureRegion copy = new TiledTextureRegion(frames);
        copy.frame = frame;
        return copy;
    }
}
