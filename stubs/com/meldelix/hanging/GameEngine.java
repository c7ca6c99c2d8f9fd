package com.meldelix.hanging;

import android.os.SystemClock;

/**
 * Stand-in for the 2D engine: owns the managers and the current scene. Each frame the render surface
 * calls onUpdate, which, while the engine is started, steps the scene's tweens and timers by the time
 * since the last frame and runs the draw hooks. Nothing is drawn with OpenGL.
 */
public class GameEngine {
    private final EngineOptions engineOptions;
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final ShaderManager shaderManager = new ShaderManager();
    private final SoundManager2 soundManager = new SoundManager2();
    private final MusicManager musicManager = new MusicManager();
    private final Renderer renderer = new Renderer();
    private Scene scene;
    private boolean running;
    private long lastFrame = -1;

    public GameEngine(EngineOptions engineOptions) {
        this.engineOptions = engineOptions;
    }

    public EngineOptions getEngineOptions() {
        return engineOptions;
    }

    public SceneCamera getCamera() {
        return engineOptions.getCamera();
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public ShaderManager getShaderProgramManager() {
        return shaderManager;
    }

    public SoundManager2 getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public synchronized void setScene(Scene scene) {
        this.scene = scene;
    }

    /** Prepares the engine before the surface exists. */
    public void initialize() {
        lastFrame = -1;
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            lastFrame = -1;
        }
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void pause() {
        running = false;
    }

    /** The render surface resumed. */
    public synchronized void onResume() {
        lastFrame = -1;
    }

    /** The render surface paused. */
    public synchronized void onPause() {
    }

    public synchronized void dispose() {
        running = false;
        scene = null;
        textureManager.clear();
        fontManager.clear();
    }

    /** One frame. */
    public void onUpdate(SurfaceContext context) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        float seconds = lastFrame < 0 ? 0f : (now - lastFrame) / 1000f;
        lastFrame = now;
        Scene current;
        synchronized (this) {
            current = running ? scene : null;
        }
        if (current != null) {
            current.step(seconds, context, getCamera());
        }
    }

    /** A touch in scene coordinates; only a running engine with a scene takes it. */
    public boolean onTouch(TouchEvent event) {
        Scene current;
        synchronized (this) {
            current = running ? scene : null;
        }
        return current != null && current.onSceneTouch(event);
    }
}
