package org.anddev.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AndEngine (GLES1)'s texture manager: keeps the set of textures loaded for the engine.
 */
public class TextureManager {
    private final Set<ITexture> mTexturesLoaded = new HashSet<ITexture>();

    /** Returns true when the texture was not loaded before. */
    public synchronized boolean loadTexture(final ITexture pTexture) {
        return mTexturesLoaded.add(pTexture);
    }

    public synchronized boolean isTextureLoaded(final ITexture pTexture) {
        return mTexturesLoaded.contains(pTexture);
    }
}
