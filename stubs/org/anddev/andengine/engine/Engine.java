package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.util.Debug;

/**
 * Stand-in for AndEngine (GLES1)'s engine: while started it runs about 60 frames a second on the
 * main thread; each frame updates its update handlers, the scene and the camera by the seconds
 * passed, then runs the draw pass. There is no GL: the draw pass gets none and draws nothing.
 * Touches on the surface reach the scene in scene coordinates.
 */
public class Engine {
    private static final long FRAME_MILLIS = 16;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            final long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
            onDrawFrame(null);
            mHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public Engine(final EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public Camera getCamera() {
        return mEngineOptions.getCamera();
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void start() {
        if (!mRunning) {
            Debug.d("Engine started");
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.post(mFrame);
        }
    }

    public void stop() {
        if (mRunning) {
            Debug.d("Engine stopped");
            mRunning = false;
            mHandler.removeCallbacks(mFrame);
        }
    }

    /** One step of the game world. */
    public void onUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
        getCamera().onUpdate(pSecondsElapsed);
    }

    public void onDrawFrame(final GL10 pGL) {
        onDrawScene(pGL);
    }

    protected void onDrawScene(final GL10 pGL) {
        if (mScene != null) {
            mScene.onDraw(pGL, getCamera());
        }
    }

    /** Hands a touch on the surface, in surface pixels, to the scene in scene coordinates. */
    public boolean onTouch(final int pAction, final float pSurfaceX, final float pSurfaceY, final int pSurfaceWidth,
            final int pSurfaceHeight) {
        if (mScene == null || pSurfaceWidth == 0 || pSurfaceHeight == 0) {
            return false;
        }
        final float[] scene = getCamera().convertSurfaceToScene(pSurfaceX, pSurfaceY, pSurfaceWidth, pSurfaceHeight);
        return mScene.onSceneTouchEvent(new TouchEvent(pAction, scene[0], scene[1], pSurfaceX, pSurfaceY));
    }
}
