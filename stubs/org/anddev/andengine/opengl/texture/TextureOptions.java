package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for AndEngine (GLES1)'s texture options: how a texture is filtered when scaled.
 */
public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions(true);

    private final boolean mFiltered;

    private TextureOptions(final boolean pFiltered) {
        mFiltered = pFiltered;
    }

    public boolean isFiltered() {
        return mFiltered;
    }
}
