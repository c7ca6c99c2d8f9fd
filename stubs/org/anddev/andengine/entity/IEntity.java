package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Stand-in for AndEngine (GLES1)'s entity: a node of the scene with position, scale, rotation,
 * colour and alpha, children, update handlers and modifiers.
 */
public interface IEntity extends IUpdateHandler {
    float getX();

    float getY();

    void setPosition(float pX, float pY);

    float getScaleX();

    float getScaleY();

    void setScale(float pScale);

    void setScale(float pScaleX, float pScaleY);

    float getRotation();

    void setRotation(float pRotation);

    float getAlpha();

    void setAlpha(float pAlpha);

    void setColor(float pRed, float pGreen, float pBlue);

    boolean isVisible();

    void setVisible(boolean pVisible);

    IEntity getParent();

    void setParent(IEntity pEntity);

    void attachChild(IEntity pEntity);

    boolean detachChild(IEntity pEntity);

    int getChildCount();

    IEntity getChild(int pIndex);

    void registerUpdateHandler(IUpdateHandler pUpdateHandler);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    void onDraw(GL10 pGL, Camera pCamera);
}
