/*
 * Hosts a game drawn on a render surface and ties its engine to the fragment lifecycle.
 * onCreateView builds the renderer, creates and initializes the scene, applies engine options and
 * attaches the surface view; when the surface first appears, createGame chains the resources,
 * scene and game-created callbacks, which end in reloadResources and a posted engine start. The
 * running, paused, creationStarted and pendingReload flags are shared between surface callbacks
 * and lifecycle methods, and several methods touching them are synchronized on the fragment.
 * onResume takes a wake lock or keeps the screen on; onPause releases it and pauses the engine.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that is used to show a game rendered using RenderSurfaceView. 
 */
public abstract class GameFragment2 extends AbstractGameFragment implements LifecycleListener3, SurfaceListener
{
  protected GameRenderer renderer;
  protected RenderSurfaceView surfaceView;
  protected GameEngine scene;
  /**
   * Set when the first surface creation starts game creation, so later surfaces never start it
   * again.
   */
  private boolean creationStarted;
  /**
   * Set when a surface is recreated while creation is still under way; reloadResources consumes it
   * by stopping the engine.
   */
  private boolean pendingReload;
  /**
   * True from reloadResources until markResourcesUnloaded in onDestroy; decides whether a new
   * surface restarts the engine.
   */
  private boolean running;
  /**
   * Cleared only by startEngine and set by pauseEngine.
   */
  private boolean paused;
  /**
   * Only assigned when the engine's flag is not SCREEN_ON.
   */
  private PowerManager.WakeLock wakeLock;

  @Override
  protected ExpandableRowView getChatView()
  {
    return getGameSurface();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // Starting paused means onPause does not pause an engine that was never started, and
    // createGame(true) may start it.
    paused = true;
  }

  /**
   * Create the renderer view and set up the engine.
   * 
   * @param inflater
   *          Inflater using the context of the activity.
   * @param container
   *          Container view that holds all the views for the fragment.
   * @param savedInstanceState
   *          State information from the last time the fragment was created.
   * @return Initialized renderer view.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The renderer must exist before setupScene, which reaches it through getGameSurface for
    // options, the scene and the surface view.
    renderer = createRenderer();
    renderer.setDelegate(this);
    renderer.setDataSource(this);
    setupScene();

    return renderer;
  }

  protected GameRenderer getGameSurface()
  {
    return renderer;
  }

  protected abstract GameRenderer createRenderer();

  public EngineOptions getEngineOptions()
  {
    return getGameSurface().getEngineOptions();
  }

  public GameEngine createScene(EngineOptions engineOptions)
  {
    return getGameSurface().initScene(engineOptions);
  }

  public void setResourcesCallback(ResourcesCallback pOnCreateResourcesCallback)
  {
    getGameSurface().setResourcesCallback(pOnCreateResourcesCallback);
  }

  public void setSceneCallback(SceneCreatedCallback pOnCreateSceneCallback)
  {
    getGameSurface().setSceneCallback(pOnCreateSceneCallback);
  }

  public void populateScene(Scene pScene, GameCreatedCallback3 pOnPopulateSceneCallback)
  {
    getGameSurface().populateScene(pScene, pOnPopulateSceneCallback);
  }

  @Override
  public synchronized void onSurfaceCreated(SurfaceContext surfaceContext)
  {
    surfaceContext.makeCurrent();

    // Three cases: once creation has finished the engine is stopped and restarted if paused; on
    // the first surface creation starts; while creation is still running a reload is deferred.
    if (running)
    {
      stopEngine();
      if (paused && running)
      {
        startEngine();
      }
    }
    else if (!creationStarted)
    {
      creationStarted = true;
      createGame();
    }
    else
    {
      // reload once game creation has completed.
      pendingReload = true;
    }
  }

  @Override
  public synchronized void onSurfaceChanged(SurfaceContext surfaceContext, int width, int height)
  {
    // ignore changes
  }

  protected synchronized void createGame()
  {
    // Each handler holds the next one, so they fire resources, then scene, then game created; only
    // the first is handed to the renderer here, and a failure doing so is logged.
    GameCreatedCallback3 gameCreated = new GameCreatedHandler(this);
    SceneCreatedHandler sceneCreated = new SceneCreatedHandler(this, gameCreated);
    GameSceneCallback resourcesCallback = new GameSceneCallback(this, sceneCreated);

    try
    {
      setResourcesCallback(resourcesCallback);
    }
    catch (final Throwable t)
    {
      Logger2.error(getClass().getSimpleName() + ".onCreateGame failed. @(Thread: '" + Thread.currentThread().getName() + "')", t);
    }
  }

  public synchronized void reloadResources()
  {
    // Setting running first sends any later surface creation down the stop-and-restart path
    // instead of deferring a reload.
    running = true;
    if (pendingReload)
    {
      // Cleared before stopping, so a failed stop is logged and not retried.
      pendingReload = false;

      try
      {
        stopEngine();
      }
      catch (final Throwable t)
      {
        Logger2.error(getClass().getSimpleName() + ".onReloadResources failed. @(Thread: '" + Thread.currentThread().getName() + "')", t);
      }
    }
  }

  protected void setupScene()
  {
    // The scene must be created and initialized before applyEngineOptions, which reads its
    // options; the surface view is then found by id inside the renderer.
    scene = createScene(getEngineOptions());
    scene.initialize();
    applyEngineOptions();

    surfaceView = (RenderSurfaceView) getGameSurface().findViewById(getGameSurface().getRenderSurfaceViewId());
    surfaceView.attach(scene, this);
    getGameSurface().setRenderSurface(surfaceView);
  }

  @Override
  public synchronized void onResume()
  {
    super.onResume();

    // Takes the wake lock or keeps the screen on, as the engine options say.
    acceptInvite();

    surfaceView.onResume();
  }

  public synchronized void startEngine()
  {
    scene.start();
    // paused is cleared only after scene.start returns.
    paused = false;
  }

  public synchronized void createGame(boolean createGame)
  {
    // Starts the engine only when asked, currently paused, and creation has completed.
    if (createGame && paused && running)
    {
      startEngine();
    }
  }

  public void stopEngine()
  {
    scene.stop();
  }

  @Override
  public void onPause()
  {
    super.onPause();

    surfaceView.onPause();

    releaseWakeLock();
    
    // An engine that was never started is left alone, so paused stays true.
    if (!paused)
    {
      pauseEngine();
    }
  }

  public synchronized void pauseEngine()
  {
    paused = true;
    scene.pause();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // A null scene, as when onCreateView never ran, skips dispose.
    if(scene != null)
    {
      scene.dispose();
    }

    try
    {
      releaseAudioManagers();
    }
    catch (final Throwable t)
    {
      Logger2.error(getClass().getSimpleName() + ".onDestroyResources failed. @(Thread: '" + Thread.currentThread().getName() + "')", t);
    }

    markResourcesUnloaded();

    // The scene is cleared last so the steps above can still reach it.
    scene = null;
  }

  public void releaseAudioManagers()
  {
    // Only the managers enabled in the audio options are released.
    if (scene.getEngineOptions().getAudioOptions().isMusicEnabled())
    {
      getMusicManager().release();
    }
      
    if (scene.getEngineOptions().getAudioOptions().isSoundEnabled())
    {
      getSoundManager().release();
    }
  }

  public synchronized void markResourcesUnloaded()
  {
    // After this, a surface created again with creation already started only sets pendingReload.
    running = false;
  }

  public SoundManager2 getSoundManager()
  {
    return scene.getSoundManager();
  }

  public MusicManager getMusicManager()
  {
    return scene.getMusicManager();
  }

  void markFirstTimeExperienceDone()
  {
    // The engine start is queued on the renderer view rather than run during this call.
    postToRenderer(new ResumeEngineTask(this));
  }

  /**
   * Acquire the WakeLock to prevent the device from going to sleep.
   */
  private void acceptInvite()
  {
    acquireWakeLock(scene.getEngineOptions().getWakeLockFlag());
  }

  /**
   * Keep the screen on or acquire a wake lock, depending on the flag.
   */
  private void acquireWakeLock(WakeLockFlag lockFlag)
  {
    // SCREEN_ON takes no wake lock, so releaseWakeLock then does nothing.
    if (lockFlag == WakeLockFlag.SCREEN_ON)
    {
      DisplayUtils.keepScreenOn(getActivity());
    }
    else
    {
      // The lock joins the flag's value with ON_AFTER_RELEASE; if acquire throws SecurityException
      // for a missing permission, it is logged and the lock stays unheld.
      this.wakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(lockFlag.getFlag()
          | PowerManager.ON_AFTER_RELEASE, "AndEngine");
      try
      {
        this.wakeLock.acquire();
      }
      catch (SecurityException se)
      {
        Logger2
            .error(
                "You have to add\n\t<uses-permission android:name=\"android.permission.WAKE_LOCK\"/>\nto your AndroidManifest.xml !",
                se);
      }
    }
  }

  private void releaseWakeLock()
  {
    // The isHeld check skips a lock whose acquire failed or that was already released.
    if (this.wakeLock != null && this.wakeLock.isHeld())
    {
      this.wakeLock.release();
    }
  }

  private void applyEngineOptions()
  {
    EngineOptions engineOptions = scene.getEngineOptions();

    if (engineOptions.isFullscreen())
    {
      DisplayUtils.setFullscreen(getActivity());
    }

    // Volume keys control the music stream when music or sound is enabled.
    if (engineOptions.getAudioOptions().isMusicEnabled() || engineOptions.getAudioOptions().isSoundEnabled())
    {
      getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    switch (engineOptions.getScreenOrientation())
    {
      case LANDSCAPE_FIXED:
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        break;
      case LANDSCAPE_SENSOR:
        // Sensor orientations need Gingerbread; older devices log and fall back to the fixed
        // orientation, and orientations not listed leave the request unchanged.
        if (SdkInfo.hasGingerbread)
        {
          getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
          Logger2.error(ScreenOrientation.class.getSimpleName() + "." + ScreenOrientation.LANDSCAPE_SENSOR + " is not supported on this device. Falling back to " + ScreenOrientation.class.getSimpleName() + "." + ScreenOrientation.LANDSCAPE_FIXED);
          getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        break;
      case PORTRAIT_FIXED:
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        break;
      case PORTRAIT_SENSOR:
        if (SdkInfo.hasGingerbread)
        {
          getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        else
        {
          Logger2.error(ScreenOrientation.class.getSimpleName() + "." + ScreenOrientation.PORTRAIT_SENSOR + " is not supported on this device. Falling back to " + ScreenOrientation.class.getSimpleName() + "." + ScreenOrientation.PORTRAIT_FIXED);
          getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        break;
    }
  }

  protected void postToRenderer(Runnable task)
  {
    getGameSurface().post(task);
  }
}
