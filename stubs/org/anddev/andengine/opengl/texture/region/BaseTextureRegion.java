package org.anddev.andengine.opengl.texture.region;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.buffer.TextureRegionBuffer;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Stand-in for AndEngine (GLES1)'s base texture region: a rectangle of a texture, with the texture
 * coordinates of its corners kept in a buffer.
 */
public abstract class BaseTextureRegion {
    protected final ITexture mTexture;
    protected final TextureRegionBuffer mTextureRegionBuffer;
    protected int mX;
    protected int mY;
    protected int mWidth;
    protected int mHeight;

    public BaseTextureRegion(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY,
            final int pWidth, final int pHeight) {
        mTexture = pTexture;
        mX = pTexturePositionX;
        mY = pTexturePositionY;
        mWidth = pWidth;
        mHeight = pHeight;
        mTextureRegionBuffer = new TextureRegionBuffer(this);
        updateTextureRegionBuffer();
    }

    public int getTexturePositionX() {
        return mX;
    }

    public int getTexturePositionY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public ITexture getTexture() {
        return mTexture;
    }

    public abstract float getTextureCoordinateX1();

    public abstract float getTextureCoordinateY1();

    public abstract float getTextureCoordinateX2();

    public abstract float getTextureCoordinateY2();

    /** Reads the corners' texture coordinates into the buffer again. */
    protected void updateTextureRegionBuffer() {
        mTextureRegionBuffer.update();
    }

    /** Binds the texture and points GL at the region's texture coordinates. */
    public void onApply(final GL10 pGL) {
        getTexture().bind(pGL);
        GLHelper.texCoordPointer(pGL, mTextureRegionBuffer.getFloatBuffer());
    }

    protected abstract BaseTextureRegion deepCopy() throws IModifier.DeepCopyNotSupportedException;
}
