package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * Stand-in for AndEngine (GLES1)'s texture region: texture coordinates are its edges divided by the
 * texture's size.
 */
public class TextureRegion extends BaseTextureRegion {
    public TextureRegion(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY,
            final int pWidth, final int pHeight) {
        super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
    }

    @Override
    public float getTextureCoordinateX1() {
        return (float) mX / mTexture.getWidth();
    }

    @Override
    public float getTextureCoordinateY1() {
        return (float) mY / mTexture.getHeight();
    }

    @Override
    public float getTextureCoordinateX2() {
        return (float) (mX + mWidth) / mTexture.getWidth();
    }

    @Override
    public float getTextureCoordinateY2() {
        return (float) (mY + mHeight) / mTexture.getHeight();
    }

    @Override
    public TextureRegion deepCopy() {
        return new TextureRegion(mTexture, mX, mY, mWidth, mHeight);
    }
}
