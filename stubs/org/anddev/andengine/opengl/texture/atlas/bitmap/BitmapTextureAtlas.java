package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;

/**
 * Stand-in for AndEngine (GLES1)'s bitmap texture atlas: a texture made of sources placed at given
 * spots. Its bitmap is drawn with Android's Canvas on request; nothing goes to OpenGL.
 */
public class BitmapTextureAtlas extends BitmapTexture {
    private final List<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();
    private final List<int[]> mPlaces = new ArrayList<int[]>();

    public BitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat,
            final TextureOptions pTextureOptions) {
        // No size check here, unlike AndEngine (GLES1), which throws IllegalArgumentException
        // unless both sizes are powers of two.
        super(pWidth, pHeight, pBitmapTextureFormat, pTextureOptions);
    }

    public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final int pTexturePositionX,
            final int pTexturePositionY) {
        if (pTexturePositionX < 0 || pTexturePositionY < 0
                || pTexturePositionX + pSource.getWidth() > getWidth()
                || pTexturePositionY + pSource.getHeight() > getHeight()) {
            throw new IllegalArgumentException("The source does not fit into the texture atlas.");
        }
        mSources.add(pSource);
        mPlaces.add(new int[] { pTexturePositionX, pTexturePositionY });
    }

    /** The atlas's picture: each source's bitmap at its place. */
    public Bitmap createBitmap() {
        // Not in AndEngine, which sends the sources to a GL texture; this stub draws them on a
        // fresh bitmap on each call.
        final Bitmap.Config config = getBitmapTextureFormat().getBitmapConfig();
        final Bitmap atlas = Bitmap.createBitmap(getWidth(), getHeight(), config);
        final Canvas canvas = new Canvas(atlas);
        for (int i = 0; i < mSources.size(); i++) {
            canvas.drawBitmap(mSources.get(i).onLoadBitmap(config), mPlaces.get(i)[0], mPlaces.get(i)[1], null);
        }
        return atlas;
    }
}
