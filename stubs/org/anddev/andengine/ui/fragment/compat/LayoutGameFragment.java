package org.anddev.andengine.ui.fragment.compat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * Stand-in for AndEngine (GLES1)'s layout game fragment (support library): the engine is made in
 * onCreate; the view is the subclass's layout, whose render surface gets the engine. On the first
 * resume the resources and the scene are loaded; the engine runs while the fragment is resumed (it
 * pauses with the fragment when set to) and stops when the fragment is destroyed. With the SCREEN_ON
 * wake lock option the surface keeps the screen on.
 */
public abstract class LayoutGameFragment extends Fragment {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private boolean mGameLoaded;
    private boolean mShouldPauseRendering;

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onLoadEngine();
    }

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
        final View view = pInflater.inflate(getLayoutID(), pContainer, false);
        mRenderSurfaceView = (RenderSurfaceView) view.findViewById(getRenderSurfaceViewID());
        mRenderSurfaceView.setRenderer(mEngine);
        mRenderSurfaceView.setKeepScreenOn(mEngine.getEngineOptions().getWakeLockOptions() == WakeLockOptions.SCREEN_ON);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mGameLoaded) {
            onLoadResources();
            mEngine.setScene(onLoadScene());
            onLoadComplete();
            mGameLoaded = true;
        }
        mEngine.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShouldPauseRendering && mEngine != null) {
            mEngine.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEngine != null) {
            mEngine.stop();
        }
    }

    public void setShouldPauseRendering(final boolean pShouldPauseRendering) {
        mShouldPauseRendering = pShouldPauseRendering;
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }
}
