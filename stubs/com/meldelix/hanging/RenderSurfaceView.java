package com.meldelix.hanging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the 2D engine's GL surface view: a plain view that, while resumed, runs the engine's
 * frames on the main thread about 30 times a second, reports the surface to its listener and passes
 * touches on in camera coordinates. Nothing is drawn with OpenGL.
 */
public class RenderSurfaceView extends View {
    private static final long FRAME_MILLIS = 33;

    private final SurfaceContext surfaceContext = new SurfaceContext();
    private GameEngine engine;
    private SurfaceListener listener;
    private boolean resumed;
    private boolean surfaceCreated;
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;

    /**
     * In this stub, frames run on the main thread and are reposted every 33 ms. A GL surface view
     * instead renders on its own GL thread, continuously by default, so here touches and engine
     * updates never run at the same time.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (resumed) {
                drawFrame();
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attach(GameEngine engine, SurfaceListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    public void onResume() {
        if (engine == null) {
            throw new IllegalStateException("attach must be called first");
        }
        resumed = true;
        engine.onResume();
        removeCallbacks(frame);
        post(frame);
    }

    public void onPause() {
        resumed = false;
        removeCallbacks(frame);
        if (engine != null) {
            engine.onPause();
        }
    }

    private void drawFrame() {
        if (!surfaceCreated) {
            surfaceCreated = true;
            listener.onSurfaceCreated(surfaceContext);
        }
        if (getWidth() != surfaceWidth || getHeight() != surfaceHeight) {
            surfaceWidth = getWidth();
            surfaceHeight = getHeight();
            listener.onSurfaceChanged(surfaceContext, surfaceWidth, surfaceHeight);
        }
        surfaceContext.makeCurrent();
        try {
            engine.onUpdate(surfaceContext);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (engine == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        SceneCamera camera = engine.getCamera();
        float x = camera.getX() + event.getX() * camera.getWidth() / getWidth();
        float y = camera.getY() + event.getY() * camera.getHeight() / getHeight();
        engine.onTouch(new TouchEvent(event.getActionMasked(), x, y));
        return true;
    }
}
