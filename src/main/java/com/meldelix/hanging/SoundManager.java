/*
 * Plays short effects through a SoundPool and background music through a MediaPlayer, behind one
 * eagerly created instance. initialize must run before loadSound or any playback, since it creates
 * the pool and captures the context and audio manager. Effects are loaded under a caller's effect
 * id and played by that id; playback checks the ringer mode, and effects also check the
 * "enable_sounds" setting.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

public class SoundManager implements SoundPlayer2 {
    private static final SoundPlayer2 INSTANCE;
    static {
        INSTANCE = new SoundManager();
    }
    private Context context;
    private SparseArray<Integer> resourceIds;
    /**
     * Maps an effect id to the sound id returned by SoundPool.load, which play needs; a missing
     * entry means not loaded.
     */
    private SparseArray<Integer> streamIds;
    /**
     * Volumes are percentages divided by 100 at play time; they start at -1 until a setter runs.
     */
    private int effectVolume = -1;
    private int musicVolume = -1;
    private MediaPlayer musicPlayer = null;
    private SoundPool soundPool = null;
    private AudioManager audioManager = null;
    /**
     * Maps an effect id to its SoundPool stream id for looped effects, so the same looped effect
     * is not started twice.
     */
    private final SparseIntArray playingStreams = new SparseIntArray();

    public static SoundPlayer2 getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // The pool mixes at most 2 effects at once on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        streamIds = new SparseArray<Integer>();
        resourceIds = new SparseArray<Integer>();
        this.context = context;
    }

    public void playEffect(int effectId) {
        playSound(effectId, false);
    }

    public void playSound(int effectId, boolean looped) {
        if(isSoundLoaded(effectId)) {
            if(ServiceLocator.getConfigStore().getBoolean("enable_sounds", true) && isSoundAllowed()) {
                if(!looped || playingStreams.indexOfKey(effectId) < 0) {
                    // A loop count of -1 repeats until stopped and 0 plays once; effectVolume 80
                    // gives both channels 0.8.
                    int loops = looped ? -1 : 0;
                    if(audioManager != null && soundPool != null) {
                        float volume = (float)(this.effectVolume / 100.0);
                        int playId = soundPool.play(streamIds.get(effectId), volume, volume, 1, loops, 1.0f);
                        if (looped) {
                            playingStreams.put(effectId, playId);
                        }
                    }
                }
            }
        }
    }

    public void loadSound(Context context, int effectId, int globalId) {
        resourceIds.put(effectId, globalId);
        streamIds.put(effectId, soundPool.load(context, globalId, 1));
    }

    public boolean isSoundLoaded(int id) {
        Integer loadedId = streamIds.get(id);
        return loadedId != null;
    }

    public void playMusic(int resource) {
        // The current track is stopped and released first, so only one MediaPlayer is held at a
        // time.
        stopMusic();
        if(isSoundAllowed()) {
            float volume = (float)(this.musicVolume / 100.0);
            musicPlayer = MediaPlayer.create(context, resource);
            if(musicPlayer != null) {
                musicPlayer.setVolume(volume, volume);
                musicPlayer.setLooping(true);
                musicPlayer.start();
            }
        }
    }

    public boolean isMusicPlaying() {
        return musicPlayer != null && musicPlayer.isPlaying();
    }

    public void stopMusic() {
        if(musicPlayer != null) {
            if(musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public void setEffectVolume(int volume) {
        effectVolume = volume;
    }

    public Context getContext() {
        return context;
    }

    public boolean isSoundAllowed() {
        boolean soundAllowed = true;
        if(audioManager != null) {
            int ringerMode = audioManager.getRingerMode();
            // Silent and vibrate modes block all sound; without an audio manager, sound is
            // allowed.
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                soundAllowed = false;
            }
        }
        return soundAllowed;
    }
}
