/*
 * Holds one user's volume, vibration, sound, tutorial, shake and notification settings in memory,
 * with plain getters and setters. The notification choice is stored as an index into a fixed table
 * of intervals. The two lookup methods turn an index into seconds, either from this object's
 * stored index or from one supplied by the caller.
 */
package com.meldelix.hanging.menu;

public class WFUserPreferences 
{
    // Notification intervals in seconds; -1 disables background notifications
    private static final long[] BACKGROUND_NOTIFICATION_INTERVALS = {300, 900, 1800, 3600, 21600, 43200, -1};
    
	private int  	mSoundEffectsVolume;
	private int  	mMusicVolume;
	private boolean mVibrationEnabled;
	private boolean mSoundsEnabled;
    private boolean mTutorialEnabled;
    private boolean mShakeEnabled;
    /**
     * Must lie in 0 to 6 to index the interval table; setBackgroundNotificationIntervalIndex
     * stores whatever value it is given.
     */
    private int     mBackgroundNotificationIntervalIndex;
    	
	public int getSoundEffectsVolume() 
	{
		return mSoundEffectsVolume;
	}
	
	public void setSoundEffectsVolume(int mSoundEffectsVolume)
	{
		this.mSoundEffectsVolume = mSoundEffectsVolume;
    }
	
	public int getMusicVolume() 
	{
		return mMusicVolume;
	}
	
	public void setMusicVolume(int mMusicVolume)
	{
		this.mMusicVolume = mMusicVolume;
    }
	
	public boolean isVibrationEnabled() 
	{
		return mVibrationEnabled;
	}
	
	public void setVibrationEnabled(boolean mVibrationEnabled)
	{
		this.mVibrationEnabled = mVibrationEnabled;
    }
   
	public boolean isSoundsEnabled() 
	{
		return mSoundsEnabled;
	}
	
	public void setSoundsEnabled(boolean mSoundEnabled)
	{
		this.mSoundsEnabled = mSoundEnabled;
    }

    public boolean isTutorialEnabled() 
    {
    	return mTutorialEnabled;
    }
	
	public void setTutorialEnabled(boolean tutorialEnabled)
	{
		this.mTutorialEnabled = tutorialEnabled;
    }
	
    public boolean isShakeEnabled() 
    {
    	return mShakeEnabled;
    }
	
	public void setShakeEnabled(boolean shakeEnabled)
	{
		this.mShakeEnabled = shakeEnabled;
    }
	
	public void setBackgroundNotificationIntervalIndex(int backgroundNotificationIntervalIndex)
	{
		this.mBackgroundNotificationIntervalIndex = backgroundNotificationIntervalIndex;
	}
	
	public int getBackgroundNotificationIntervalIndex()
	{
		return this.mBackgroundNotificationIntervalIndex;
	}
	
	public long getBackgroundNotificationInterval()
	{
	    // For example, index 3 gives 3600 seconds, one hour, and index 6 gives -1. An index
	    // outside 0 to 6 throws ArrayIndexOutOfBoundsException.
	    return BACKGROUND_NOTIFICATION_INTERVALS[mBackgroundNotificationIntervalIndex];
	}
	
	public static long getBackgroundNotificationInterval( int index )
	{
	    // Static form of the same lookup, for callers that hold an index but no preferences
	    // object.
	    return BACKGROUND_NOTIFICATION_INTERVALS[index];
	}
}
