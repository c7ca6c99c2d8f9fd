package org.anddev.andengine.entity.sprite;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

/**
 * Stand-in for AndEngine (GLES1)'s base sprite: an entity of a given size showing a texture region.
 * Its GL hooks run only in a draw pass given a GL, which the stand-in engine never has.
 */
public class BaseSprite extends Entity {
    private final BaseTextureRegion mTextureRegion;
    private float mWidth;
    private float mHeight;

    public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight,
            final BaseTextureRegion pTextureRegion) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
        mTextureRegion = pTextureRegion;
    }

    public BaseTextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setWidth(final float pWidth) {
        mWidth = pWidth;
    }

    public void setHeight(final float pHeight) {
        mHeight = pHeight;
    }

    /** Sets up GL before the sprite is drawn. */
    protected void onInitDraw(final GL10 pGL) {
    }

    @Override
    protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
        if (pGL != null) {
            onInitDraw(pGL);
            mTextureRegion.onApply(pGL);
        }
        super.onManagedDraw(pGL, pCamera);
    }
}
