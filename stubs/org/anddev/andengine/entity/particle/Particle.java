package org.anddev.andengine.entity.particle;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine (GLES1)'s particle: a sprite that moves by its velocity and acceleration,
 * counts its lifetime and dies when a modifier says so.
 */
public class Particle extends Sprite {
    private float mVelocityX;
    private float mVelocityY;
    private float mAccelerationX;
    private float mAccelerationY;
    private float mLifeTime;
    private boolean mDead;

    public Particle(final float pX, final float pY, final TextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);
    }

    public float getLifeTime() {
        return mLifeTime;
    }

    public boolean isDead() {
        return mDead;
    }

    public void setDead(final boolean pDead) {
        mDead = pDead;
    }

    public void setVelocity(final float pVelocityX, final float pVelocityY) {
        mVelocityX = pVelocityX;
        mVelocityY = pVelocityY;
    }

    public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
        mAccelerationX = pAccelerationX;
        mAccelerationY = pAccelerationY;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        if (mDead) {
            return;
        }
        mLifeTime += pSecondsElapsed;
        mVelocityX += mAccelerationX * pSecondsElapsed;
        mVelocityY += mAccelerationY * pSecondsElapsed;
        setPosition(getX() + mVelocityX * pSecondsElapsed, getY() + mVelocityY * pSecondsElapsed);
        super.onManagedUpdate(pSecondsElapsed);
    }
}
