package org.anddev.andengine.entity.scene;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine (GLES1)'s scene: the root entity the engine updates, with a background
 * and a touch listener that is handed the scene's touch events.
 */
public class Scene extends Entity {
    private SpriteBackground mBackground;
    private IOnSceneTouchListener mOnSceneTouchListener;

    /** Told of each touch on the scene. */
    public interface IOnSceneTouchListener {
        boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
    }

    public Scene() {
        super(0, 0);
    }

    public void setBackground(final SpriteBackground pBackground) {
        mBackground = pBackground;
    }

    public SpriteBackground getBackground() {
        return mBackground;
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public IOnSceneTouchListener getOnSceneTouchListener() {
        return mOnSceneTouchListener;
    }

    /** Hands a touch to the listener; false when there is none or it did not take it. */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        if (mBackground != null) {
            mBackground.onUpdate(pSecondsElapsed);
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    @Override
    protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
        if (mBackground != null) {
            mBackground.onDraw(pGL, pCamera);
        }
        super.onManagedDraw(pGL, pCamera);
    }
}
