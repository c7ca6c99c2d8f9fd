package com.meldelix.gwf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import com.meldelix.hanging.Constants;
import com.meldelix.hanging.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Static-only player for the SoundId clips. Call init first: before it and after cleanUp,
 * playSound does nothing and stopSound returns at once. Each SoundId has at most one MediaPlayer
 * at a time.
 */
public class SoundManager implements Constants
{
    public static final int MAX_SEQUENCE_SOUNDS = 8;
    public static final int DEFAULT_VOLUME_MUSIC = 100;
    public static final int DEFAULT_VOLUME_SFX = 100;
    public static final int PLAY_REPEAT = -1;

    /**
     * Each constant pairs a raw resource with a flag that decides whether the music volume or the
     * sound-effect volume applies.
     */
    public enum SoundId
    {
        // BACKGROUND SOUND FILES
        bg_lava5(R.raw.bg_lava5, false),
        music_lavascene1(R.raw.music_lavascene1, true),
        
        // SOUND EFFECT FILES
        sfx_avatarpicker3(R.raw.sfx_avatarpicker3, false),
        sfx_balloonflyoff3_250ms(R.raw.sfx_balloonflyoff3_250ms, false),
        sfx_bloopshuffle5(R.raw.sfx_bloopshuffle5, false),
        sfx_bonustilepop4_1s(R.raw.sfx_bonustilepop4_1s, false),
        sfx_buypoints1(R.raw.sfx_buypoints1, false),
        sfx_click2(R.raw.sfx_click2, false),
        sfx_correctsequence1_1(R.raw.sfx_correctsequence1_1, false),
        sfx_correctsequence1_2(R.raw.sfx_correctsequence1_2, false),
        sfx_correctsequence1_3(R.raw.sfx_correctsequence1_3, false),
        sfx_correctsequence1_4(R.raw.sfx_correctsequence1_4, false),
        sfx_correctsequence1_5(R.raw.sfx_correctsequence1_5, false),
        sfx_correctsequence1_6(R.raw.sfx_correctsequence1_6, false),
        sfx_correctsequence1_7(R.raw.sfx_correctsequence1_7, false),
        sfx_correctsequence1_8(R.raw.sfx_correctsequence1_8, false),
        sfx_dropbloop(R.raw.sfx_dropbloop, false),
        sfx_gamelost1(R.raw.sfx_gamelost1, false),
        sfx_gamewon1(R.raw.sfx_gamewon1, false),
        sfx_historycorrect1(R.raw.sfx_historycorrect1, false),
        sfx_historyincorrect1(R.raw.sfx_historyincorrect1, false),
        sfx_incorrectsequence1_1(R.raw.sfx_incorrectsequence1_1, false),
        sfx_incorrectsequence1_2(R.raw.sfx_incorrectsequence1_2, false),
        sfx_incorrectsequence1_3(R.raw.sfx_incorrectsequence1_3, false),
        sfx_incorrectsequence1_4(R.raw.sfx_incorrectsequence1_4, false),
        sfx_incorrectsequence1_5(R.raw.sfx_incorrectsequence1_5, false),
        sfx_incorrectsequence1_6(R.raw.sfx_incorrectsequence1_6, false),
        sfx_incorrectsequence1_7(R.raw.sfx_incorrectsequence1_7, false),
        sfx_incorrectsequence1_8noballoon(R.raw.sfx_incorrectsequence1_8noballoon, false),
        sfx_levelup1(R.raw.sfx_levelup1, false),
        sfx_menuclose3(R.raw.sfx_menuclose3, false),
        sfx_menuopen3(R.raw.sfx_menuopen3, false),
        sfx_multiplybadge4_1s(R.raw.sfx_multiplybadge4_1s, false),
        sfx_pickupbloop1(R.raw.sfx_pickupbloop1, false),
        sfx_roulette4(R.raw.sfx_roulette4, false),
        sfx_roulette4_ping(R.raw.sfx_roulette4_ping, false),
        sfx_scoreflyup4_shorter(R.raw.sfx_scoreflyup4_shorter, false),
        sfx_scoreflyup5_pointscharge(R.raw.sfx_scoreflyup5_pointscharge, false),
        sfx_submitwordinvalid6(R.raw.sfx_submitwordinvalid6, false),
        sfx_submitwordvalid4_3(R.raw.sfx_submitwordvalid4_3, false),
        sfx_uselifeline1(R.raw.sfx_uselifeline1, false),
        sfx_voicebubble1(R.raw.sfx_voicebubble1, false);
        
        private int mResourceId;
        private boolean mIsMusic;
        
        private SoundId(int resourceId, boolean isMusic)
        {
            mResourceId = resourceId;
            mIsMusic = isMusic;
        }
        
        public int getResourceId() { return mResourceId; }
        public boolean isMusic() { return mIsMusic; }
    }
    
    /** Stores mapping between SoundId (enum) and corresponding MediaPlayer */
    private static Map<SoundId, MediaPlayer> mMusicMediaPlayerMap;
    private static Context mContext;
    private static PowerManager mPowerManager;
    private static ArrayBlockingQueue<Runnable> mSoundQueue;
    private static AudioManager mManager;
    private static MediaPlayer.OnCompletionListener mPlayerListener;
    /**
     * Both stay 0 until init loads the settings, and playSound skips any sound whose volume is 0.
     */
    private static float mVolumeSfx = 0.0f;
    private static float mVolumeMusic = 0.0f;
    
    // -----------------------------------------------------------------------
    // Run In Same Thread 
    // -----------------------------------------------------------------------
    private static ThreadPoolExecutor mPlayerPool = null;
    // -----------------------------------------------------------------------
    
    /**
     * Initializes the SoundManager for later use
     * @param context
     */
    public static void init(Context context) 
    {
        // Keeping the application context avoids holding an Activity in a static field.
        mContext = context.getApplicationContext();
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Must come after mContext is set, because the loader does nothing while mContext is null.
        loadAudioSettingsFromDB();
        mManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMusicMediaPlayerMap = new HashMap<SoundId, MediaPlayer>();
        mPlayerListener = new PlayerListener();
        
        // -------------------------------------------------------------------
        // Run in Same Worker Thread
        // -------------------------------------------------------------------
        mSoundQueue = new ArrayBlockingQueue<Runnable>(10);
        
        // One worker thread plays sounds in request order. With the worker busy and 10 tasks
        // waiting, execute throws RejectedExecutionException. Core and maximum size are both 1, so
        // the 10-second keep-alive never ends the worker.
        mPlayerPool = new ThreadPoolExecutor(1, 1, 10, 
                        TimeUnit.SECONDS, mSoundQueue);
        // -------------------------------------------------------------------
    }

    /**
     * Changes the overall volume for both sound effect and background music
     * @param volumeSfx must be in the range 0-100 (percentage)
     * @param volumeMusic must be in the range 0-100 (percentage)
     */
    public static void updateSettings(int volumeSfx, int volumeMusic) {
        // Keep volume within range
        volumeSfx = Math.max(Math.min(volumeSfx, 100), 0);
        volumeMusic = Math.max(Math.min(volumeMusic, 100), 0);
        
        // Example: 150 clamps to 100 and gives 1.0, 40 gives 0.4, and -5 gives 0.0.
        mVolumeSfx = ((float) volumeSfx) / 100.0f;
        mVolumeMusic = ((float) volumeMusic) / 100.0f;
    }
    
    /**
     * Gets the application volume for sound effects without taking into
     * account the system volume. For volume with system volume factor in
     * use getSFXVolume().
     * @return a float ranging from 0.0 to 1.0
     */
    public static float getVolumeSfx() {
        return mVolumeSfx;
    }
    
    /**
     * Gets the application volume for music without taking into
     * account the system volume. For volume with system volume factor in
     * use getMusicVolume().
     * @return a float ranging from 0.0 to 1.0
     */
    public static float getVolumeMusic() {
        return mVolumeMusic;
    }
    
    /**
     * Updates SoundManager setting variables with values stored in the preferences
     */
    private static void loadAudioSettingsFromDB() {
        if(mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences("hwf_prefs", android.content.Context.MODE_PRIVATE);
            
            int volumeSfx = prefs.getInt("sound_effect_volume", 
                    SoundManager.DEFAULT_VOLUME_SFX);
            
            int volumeMusic = prefs.getInt("music_volume", 
                    SoundManager.DEFAULT_VOLUME_MUSIC);
            
            SoundManager.updateSettings(volumeSfx, volumeMusic);
        }
    }
    
    /**
     * Call when the application is shutting down. 
     * The SoundManager should not be used after a call to cleanup.
     */
    public static void cleanUp()
    {
        // Done first, so any playSound call made from here on returns without queuing anything.
        if (mPlayerPool != null) { 
            mPlayerPool.shutdown();
            mPlayerPool = null;
        }
        
        if (mManager != null) {
            mManager.unloadSoundEffects();
            mManager = null;
        }
        
        if (mMusicMediaPlayerMap != null) {
            synchronized (mMusicMediaPlayerMap) {
            for (SoundId soundId : mMusicMediaPlayerMap.keySet()) {
                // stopSound only overwrites existing keys with null, which is not a structural
                // change, so iterating keySet here does not throw ConcurrentModificationException.
                stopSound(soundId);
            }
            
            mMusicMediaPlayerMap.clear();
            mMusicMediaPlayerMap = null;
            }
        }
        
        mPowerManager = null;
        mContext = null;
    }
    
    /**
     * Plays the sound denoted by the SoundId
     * @param sound The SoundId denoting which file to play
     */
    public static void playSound(final SoundId sound)
    {
        playSound(sound, false);
    }
    
    /**
     * Plays the sound denoted by the SoundId
     * @param sound The SoundId denoting which file to play
     * @param repeat whether the sound loops
     */
    public static void playSound(final SoundId sound, final boolean repeat)
    {
        // Nothing is queued before init, after cleanUp, or while the pool is shutting down.
        if (mPlayerPool == null || mPlayerPool.isShutdown() || mPlayerPool.isTerminating() || mPlayerPool.isTerminated()) { 
            return; 
        }
            
        try { 
            mPlayerPool.execute(new Runnable()
            {
                public void run()
                {
                    // Same lock as stopSound, so stopping and replacing the player for one SoundId
                    // never interleave.
                    final Map<SoundId, MediaPlayer> map = mMusicMediaPlayerMap;
                    if (map == null) {
                        return;
                    }
                    synchronized(map) {
                        if (mMusicMediaPlayerMap != map) {
                            return;
                        }
                        // With the screen off the request is dropped, and any earlier player for
                        // this sound keeps running.
                        if (mPowerManager.isScreenOn())
                        {
                            // Stopped before the volume check, so a new request at volume 0 still
                            // silences the earlier instance.
                            SoundManager.stopSound(sound);
                            boolean isMusic = sound.isMusic();
                            
                            // if volume is 0, then exit out and avoid playing 
                            if ((isMusic && (mVolumeMusic == 0.0f)) ||
                                (!isMusic && (mVolumeSfx == 0.0f)))
                            { 
                                return; 
                            }
    
                            MediaPlayer player = null;
                            try { 
                                player = MediaPlayer.create(mContext, sound.getResourceId());
                                player.setOnCompletionListener(mPlayerListener);
                                player.setOnErrorListener(mErrorListener);
                                // A looping player never completes, so the completion listener
                                // does not release it; it runs until stopSound, cleanUp or an
                                // error.
                                player.setLooping(repeat);
                                float volume = isMusic ? getMusicVolume() : getSFXVolume();
                                player.setVolume(volume, volume);
                                player.start();
                            } catch (Exception e) {
                                if(player != null) {
                                    player.release();
                                }
                            }
                            // Kept so stopSound and cleanUp can reach it; if create or setup
                            // failed, the stored value may be null.
                            mMusicMediaPlayerMap.put(sound, player);
                        }
                    }
                }
            });
        } catch(RejectedExecutionException ex) {
            // The sound queue is full; the sound is skipped
        }
    }
    
    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener, which would release the player a second time.
     */
    private static MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener()
    {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            Log.d("SoundManager", "Error: " + what + "," + extra);
            if(mp != null) {
                mp.release();
            }
            return true;
        }
    };
    
    /**
     * Stops a particular sound effect if it is currently playing 
     * @param sound enumerated type denoting which sound to stop
     */
    public static void stopSound(SoundId sound)
    {
        if (mMusicMediaPlayerMap != null)
        {
            synchronized(mMusicMediaPlayerMap)
            {
                final MediaPlayer player = mMusicMediaPlayerMap.get(sound);
                if (player != null )
                {
                    // Any exception from stopping or releasing is ignored, and the entry is
                    // cleared either way.
                    try {
                        if(player.isPlaying()) {
                            player.stop();
                        }
                        player.release();
                    } 
                    catch (Exception e) {
                        
                    }
                }
                // Set to null rather than removed, so the key stays in the map for the loop in
                // cleanUp.
                mMusicMediaPlayerMap.put(sound, null);
            }
        }
    }
    
    /**
     * Releases a non-looping player once it finishes; the map entry still refers to it until the
     * next playSound or stopSound for that SoundId.
     */
    private static class PlayerListener implements MediaPlayer.OnCompletionListener 
    {

        @Override
        public void onCompletion(MediaPlayer mp)
        {
            mp.release();   
        }
        
    }
    
    /**
     * Gets the current volume for sound effects
     * @return float that denotes the volume (scaled value: 0.0 - 1.0)
     */
    public static float getSFXVolume() 
    {
        // Example: a stream volume of 5 out of 15 gives about 0.33, and with mVolumeSfx at 0.6 the
        // result is 0.2.
        return getSystemVolume() * mVolumeSfx;
    }

    /**
     * Gets the current volume for music to be used with MediaPlayer.setVolume()
     * @return float that denotes the volume (scaled value: 0.0 - 1.0)
     */
    public static float getMusicVolume() 
    {
        return getSystemVolume() * mVolumeMusic;
    }


    /**
     * Gets the current volume of the system (android)
     * @return float that denotes the volume (scaled value: 0.0 - 1.0)
     */
    public static float getSystemVolume() 
    {
        float volume;
        
        // Before init and after cleanUp the system factor is 1.0, so only the application volume
        // applies.
        if(mManager != null) 
        {
            float actualVolume = (float) mManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) mManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = actualVolume / maxVolume;
        }
        else 
        {
            volume = 1.0f;
        }
        
        return volume;
    }
}
