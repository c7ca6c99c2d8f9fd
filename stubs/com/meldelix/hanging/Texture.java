package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 2D engine's texture: its size and the regions a texture description names. Loading
 * registers it with its TextureManager; no pixels are uploaded.
 */
public class Texture {
    private final TextureManager textureManager;
    private final int width;
    private final int height;
    private final List<TextureRegion> regions = new ArrayList<TextureRegion>();

    public Texture(TextureManager textureManager, int width, int height) {
        this.textureManager = textureManager;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public TextureRegion addRegion(int x, int y, int regionWidth, int regionHeight) {
        TextureRegion region = new TextureRegion(this, x, y, regionWidth, regionHeight);
        regions.add(region);
        return region;
    }

    public int getRegionCount() {
        return regions.size();
    }

    public TextureRegion getRegion(int index) {
        return regions.get(index);
    }

    public void load() {
        textureManager.loadTexture(this);
    }

}
