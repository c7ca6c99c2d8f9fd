package com.meldelix.hanging.andengine;

import android.content.Context;
import android.util.AttributeSet;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * RenderSurfaceView that is created with the application context instead of
 * the context passed in.
 */
public class ApplicationRenderSurfaceView extends RenderSurfaceView {
    /**
     * The superclass always receives the application context, whatever context the caller passes.
     */
    public ApplicationRenderSurfaceView(Context context) {
        super(context.getApplicationContext());
    }

    public ApplicationRenderSurfaceView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }
}
