/*
 * A sound manager singleton that adds one looping background track played from a file. play stops
 * any current track, looks for the file on the device and then in the sounds/ assets, and starts
 * it looping at the user's music volume. The base class's music, effect and sound calls first
 * reset their volume from the saved preferences.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;

public class SoundPlayer extends SoundManager {
	private static final SoundPlayer instance = new SoundPlayer();
	private MediaPlayer mediaPlayer = null;
	
	public static SoundPlayer getInstance3()
	{
		return instance;
	}
	
	public void play(String filename)
	{
		stop();

		// matches("") is true only for an empty name, so a null or empty name just stops the
		// current track.
		if(filename == null || filename.matches(""))
		{
			return;
		}

		if(isPlaying())
		{
			return;
		}

		if(isSoundAllowed())
		{
			AssetFileDescriptor afd = null;
			File file = DeviceInfo.findSoundFile(getContext(),filename);
			
			// When there is no device file and the asset cannot be opened, play returns without
			// creating a player.
			if(file == null)
			{
				try {
					afd = getContext().getAssets().openFd("sounds/" + filename);
				} catch (Exception e) {
					return;
				}
			}

			mediaPlayer = new MediaPlayer();

			try
			{
				if(file != null)
				{
					mediaPlayer.setDataSource(file.getAbsolutePath());
				}
				else
				{
					mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
				}

				// If the data source or prepare fails, the player is released and nothing plays;
				// the finally block closes the asset descriptor either way.
				mediaPlayer.prepare();
			}
			catch (Exception e)
			{
				mediaPlayer.release();
				mediaPlayer = null;
				return;
			}
			finally
			{
				if(afd != null)
				{
					try { afd.close(); } catch (Exception e) { }
				}
			}


			// The volume preference is divided by 100, e.g. a stored 75 gives 0.75 for both
			// channels.
			float volume = (float)(ServiceLocator2.getSessionManager().getPreferences().getMusicVolume() / 100.0);

			if (mediaPlayer !=null) {
				mediaPlayer.setVolume(volume, volume);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
		}
	}
	
	public boolean isPlaying()
	{
		return (mediaPlayer != null && mediaPlayer.isPlaying());
	}
	
	/**
	 * Only a player that is currently playing is stopped, released and cleared.
	 */
	public void stop()
	{
		if(isPlaying())
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void playMusic(int resId) {
		
		setMusicVolume(ServiceLocator2.getSessionManager().getPreferences().getMusicVolume());	
		super.playMusic(resId);
	}

	/**
	 * Goes through playSound with loop set to false, which sets the effect volume a second time.
	 */
	@Override
	public void playEffect(int resId) {
		
		setEffectVolume(ServiceLocator2.getSessionManager().getPreferences().getSoundEffectsVolume());	
		playSound(resId, false);
	}

	@Override
	public void playSound(int resId, boolean loop) {

		setEffectVolume(ServiceLocator2.getSessionManager().getPreferences().getSoundEffectsVolume());	
		super.playSound(resId, loop);
	}

	@Override
	public void initialize(Context context) {
		super.initialize(context);
		setMusicVolume(ServiceLocator2.getSessionManager().getPreferences().getMusicVolume());	
	}
}
