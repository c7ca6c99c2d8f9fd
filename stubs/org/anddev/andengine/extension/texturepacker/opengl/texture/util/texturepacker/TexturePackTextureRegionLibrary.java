package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.util.SparseArray;

/**
 * Stand-in for AndEngine (GLES1)'s TexturePacker extension: a texture pack's regions by id.
 */
public class TexturePackTextureRegionLibrary {
    private final SparseArray<TexturePackerTextureRegion> mRegions = new SparseArray<TexturePackerTextureRegion>();

    public void put(final TexturePackerTextureRegion pRegion) {
        mRegions.put(pRegion.getID(), pRegion);
    }

    public TexturePackerTextureRegion get(final int pID) {
        return mRegions.get(pID);
    }
}
