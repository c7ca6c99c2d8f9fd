package org.anddev.andengine.opengl.texture.bitmap;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/**
 * Stand-in for AndEngine (GLES1)'s bitmap texture: a texture of a given size, pixel format and
 * options. Nothing is uploaded to OpenGL.
 */
public class BitmapTexture implements ITexture {
    private final int mWidth;
    private final int mHeight;
    private final BitmapTextureFormat mBitmapTextureFormat;
    private final TextureOptions mTextureOptions;

    public enum BitmapTextureFormat {
        /**
         * Only RGB_565 here, whereas AndEngine's enum also offers other pixel formats, RGBA_8888
         * among them.
         */
        RGB_565(Bitmap.Config.RGB_565);

        private final Bitmap.Config mBitmapConfig;

        BitmapTextureFormat(final Bitmap.Config pBitmapConfig) {
            mBitmapConfig = pBitmapConfig;
        }

        public Bitmap.Config getBitmapConfig() {
            return mBitmapConfig;
        }
    }

    public BitmapTexture(final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat,
            final TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
        mBitmapTextureFormat = pBitmapTextureFormat;
        mTextureOptions = pTextureOptions;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public BitmapTextureFormat getBitmapTextureFormat() {
        return mBitmapTextureFormat;
    }

    public TextureOptions getTextureOptions() {
        return mTextureOptions;
    }

    @Override
    public void bind(final GL10 pGL) {
        // No GL texture is made by the stand-in.
    }
}
