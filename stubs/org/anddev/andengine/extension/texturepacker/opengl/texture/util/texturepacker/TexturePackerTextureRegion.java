package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine (GLES1)'s TexturePacker extension: a region of a texture pack, with its id
 * and where its picture sat in the sprite it was cut from (the source offset).
 */
public class TexturePackerTextureRegion extends TextureRegion {
    private final int mID;
    private final int mSourceX;
    private final int mSourceY;

    public TexturePackerTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
        this(pTexture, pX, pY, pWidth, pHeight, 0, 0, 0);
    }

    public TexturePackerTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight,
            final int pID, final int pSourceX, final int pSourceY) {
        super(pTexture, pX, pY, pWidth, pHeight);
        mID = pID;
        mSourceX = pSourceX;
        mSourceY = pSourceY;
    }

    public int getID() {
        return mID;
    }

    public int getSourceX() {
        return mSourceX;
    }

    public int getSourceY() {
        return mSourceY;
    }

    @Override
    public TexturePackerTextureRegion deepCopy() {
        return new TexturePackerTextureRegion(mTexture, mX, mY, mWidth, mHeight, mID, mSourceX, mSourceY);
    }
}
