package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine (GLES1)'s region factory: places a source in an atlas and gives the region
 * it covers.
 */
public final class BitmapTextureAtlasTextureRegionFactory {
    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static TextureRegion createFromSource(final BitmapTextureAtlas pBitmapTextureAtlas,
            final IBitmapTextureAtlasSource pBitmapTextureAtlasSource, final int pTexturePositionX,
            final int pTexturePositionY) {
        pBitmapTextureAtlas.addTextureAtlasSource(pBitmapTextureAtlasSource, pTexturePositionX, pTexturePositionY);
        return new TextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY,
                pBitmapTextureAtlasSource.getWidth(), pBitmapTextureAtlasSource.getHeight());
    }
}
