/*
 * Holds each entity's state in plain fields and converts points up the parent chain. The update
 * and draw passes loop over copies of their lists, so entries added or removed during a pass take
 * effect on the next one.
 */
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Stand-in for AndEngine (GLES1)'s entity: keeps position, scale (about its scale centre), rotation
 * (about its rotation centre), colour, alpha, visibility and children; each update runs its update
 * handlers, then its modifiers (dropping finished ones set to be removed), then its children. The
 * draw pass only walks the visible children: nothing is drawn with OpenGL.
 */
public class Entity implements IEntity {
    private float mX;
    private float mY;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mScaleCenterX;
    private float mScaleCenterY;
    private float mRotation;
    private float mRotationCenterX;
    private float mRotationCenterY;
    private float mRed = 1;
    private float mGreen = 1;
    private float mBlue = 1;
    private float mAlpha = 1;
    private boolean mVisible = true;
    private IEntity mParent;
    private final List<IEntity> mChildren = new ArrayList<IEntity>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    public Entity() {
        this(0, 0);
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public float getScaleY() {
        return mScaleY;
    }

    @Override
    public void setScale(final float pScale) {
        setScale(pScale, pScale);
    }

    @Override
    public void setScale(final float pScaleX, final float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    public void setScaleCenterX(final float pScaleCenterX) {
        mScaleCenterX = pScaleCenterX;
    }

    public void setScaleCenterY(final float pScaleCenterY) {
        mScaleCenterY = pScaleCenterY;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
        mRotationCenterX = pRotationCenterX;
        mRotationCenterY = pRotationCenterY;
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(final float pAlpha) {
        mAlpha = pAlpha;
    }

    @Override
    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(final IEntity pEntity) {
        mParent = pEntity;
    }

    // ---- children

    @Override
    public void attachChild(final IEntity pEntity) {
        if (pEntity.getParent() != null) {
            pEntity.getParent().detachChild(pEntity);
        }
        pEntity.setParent(this);
        mChildren.add(pEntity);
    }

    @Override
    public boolean detachChild(final IEntity pEntity) {
        final boolean removed = mChildren.remove(pEntity);
        if (removed) {
            pEntity.setParent(null);
        }
        return removed;
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChild(final int pIndex) {
        return mChildren.get(pIndex);
    }

    // ---- handlers and modifiers

    @Override
    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    @Override
    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
        return mEntityModifiers.remove(pEntityModifier);
    }

    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    // ---- coordinates

    /** The scene coordinates of a point given in this entity's own coordinates. */
    @Override
    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        // Scale about the scale centre, rotate about the rotation centre, then move by the position.
        float x = mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
        float y = mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
        if (mRotation != 0) {
            final double radians = Math.toRadians(mRotation);
            final float cos = (float) Math.cos(radians);
            final float sin = (float) Math.sin(radians);
            final float dx = x - mRotationCenterX;
            final float dy = y - mRotationCenterY;
            x = mRotationCenterX + dx * cos - dy * sin;
            y = mRotationCenterY + dx * sin + dy * cos;
        }
        x += mX;
        y += mY;
        return mParent == null ? new float[] { x, y } : mParent.convertLocalToSceneCoordinates(x, y);
    }

    // ---- update and draw

    @Override
    public final void onUpdate(final float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    protected void onManagedUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Only restores visibility and resets the modifiers and handlers; AndEngine's reset also
     * restores scale, rotation, colour and alpha and resets the children.
     */
    @Override
    public void reset() {
        mVisible = true;
        for (final IEntityModifier modifier : mEntityModifiers) {
            modifier.reset();
        }
        for (final IUpdateHandler handler : mUpdateHandlers) {
            handler.reset();
        }
    }

    @Override
    public final void onDraw(final GL10 pGL, final Camera pCamera) {
        if (mVisible) {
            onManagedDraw(pGL, pCamera);
        }
    }

    /**
     * Only passes the draw on to the children; AndEngine's entity applies its transform and colour
     * to GL and draws itself here, which this stub never does.
     */
    protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
        for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
            child.onDraw(pGL, pCamera);
        }
    }
}
