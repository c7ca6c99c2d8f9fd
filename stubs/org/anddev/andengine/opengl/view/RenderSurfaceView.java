package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/**
 * Stand-in for AndEngine (GLES1)'s render surface: a plain view (no GL surface) that takes its size
 * from the engine's resolution policy and hands its touches to the engine. Nothing is drawn on
 * it: there is no OpenGL.
 */
public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(final Context pContext) {
        super(pContext);
    }

    public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setRenderer(final Engine pEngine) {
        mEngine = pEngine;
    }

    @Override
    protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        final IResolutionPolicy policy = mEngine == null ? null : mEngine.getEngineOptions().getResolutionPolicy();
        if (policy == null) {
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        } else {
            final int[] size = policy.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
            setMeasuredDimension(size[0], size[1]);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pEvent) {
        return mEngine != null && mEngine.onTouch(pEvent.getAction(), pEvent.getX(), pEvent.getY(), getWidth(), getHeight());
    }
}
