package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's options: full screen, orientation, camera, audio and wake lock.
 */
public class EngineOptions {
    private final boolean fullscreen;
    private final ScreenOrientation screenOrientation;
    private final SceneCamera camera;
    private final AudioOptions audioOptions = new AudioOptions();
    private WakeLockFlag wakeLockFlag = WakeLockFlag.SCREEN_ON;

    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation, SceneCamera camera) {
        this.fullscreen = fullscreen;
        this.screenOrientation = screenOrientation;
        this.camera = camera;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public SceneCamera getCamera() {
        return camera;
    }

    public AudioOptions getAudioOptions() {
        return audioOptions;
    }

    public WakeLockFlag getWakeLockFlag() {
        return wakeLockFlag;
    }

    public void setWakeLockFlag(WakeLockFlag wakeLockFlag) {
        this.wakeLockFlag = wakeLockFlag;
    }

    /**
     * Whether the engine's own music and sound managers are used. The game plays its sounds
     * through SoundPlayer, so neither is.
     */
    public static class AudioOptions {
        private final boolean musicEnabled = false;
        private final boolean soundEnabled = false;

        public boolean isMusicEnabled() {
            return musicEnabled;
        }

        public boolean isSoundEnabled() {
            return soundEnabled;
        }

    }
}
