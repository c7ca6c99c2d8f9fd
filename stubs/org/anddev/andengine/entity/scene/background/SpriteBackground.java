package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.BaseSprite;

/**
 * Stand-in for AndEngine (GLES1)'s sprite background: a sprite behind the scene, over a clear
 * colour unless the colour is switched off.
 */
public class SpriteBackground {
    private final BaseSprite mSprite;
    private boolean mColorEnabled = true;

    public SpriteBackground(final BaseSprite pSprite) {
        mSprite = pSprite;
    }

    public void setColorEnabled(final boolean pColorEnabled) {
        mColorEnabled = pColorEnabled;
    }

    public boolean isColorEnabled() {
        return mColorEnabled;
    }

    public BaseSprite getSprite() {
        return mSprite;
    }

    public void onUpdate(final float pSecondsElapsed) {
        mSprite.onUpdate(pSecondsElapsed);
    }

    public void onDraw(final GL10 pGL, final Camera pCamera) {
        mSprite.onDraw(pGL, pCamera);
    }
}
