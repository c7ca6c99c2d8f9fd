package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's tiled sprite: shows one frame of a tiled texture region at a time.
 */
public class FigureSprite extends Sprite {
    private final TiledTextureRegion tiles;
    private int currentTileIndex;

    public FigureSprite(float x, float y, TiledTextureRegion tiles, Renderer renderer) {
        super(x, y, tiles.getFrameRegion(0), renderer);
        this.tiles = tiles;
    }

    public int getCurrentTileIndex() {
        return currentTileIndex;
    }

    /** Indexes outside the region's frames are ignored. */
    public void setCurrentTileIndex(int index) {
        if (index >= 0 && index < tiles.getFrameCount()) {
            currentTileIndex = index;
            setTextureRegion(tiles.getFrameRegion(index));
        }
    }

    public int getTileCount() {
        return tiles.getFrameCount();
    }
}
