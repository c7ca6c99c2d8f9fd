/*
 * Carries the result of a mission update: the mission level, a level-up reward, the list of
 * missions, the ids of the completed missions and a coin amount. It stores each value as passed,
 * with no checks or copies, and exposes each through a getter.
 */
package com.meldelix.wfframework.datamodel;

import com.meldelix.hanging.LevelUpReward2;
import com.meldelix.hanging.Mission;
import com.meldelix.hanging.MissionLevel;

import java.util.List;

public class WFMissionResult {
    private MissionLevel mLevel;
    private LevelUpReward2 mLevelUp;
    private List<Mission> mMissions;
    private List<Integer> mCompletedMissionsId;
    private long mCoin;
    
    /**
     * Both lists are kept by reference, so later changes to them by the caller show through the
     * getters.
     */
    public WFMissionResult(MissionLevel level, LevelUpReward2 levelUp, List<Mission> missions, List<Integer> completedMissionsId, long coin) {
        this.mLevel = level;
        this.mLevelUp = levelUp;
        this.mMissions = missions;
        this.mCompletedMissionsId = completedMissionsId;
        this.mCoin = coin;
    }
    
    public MissionLevel getLevel()
    {
        return mLevel;
    }
    
    public LevelUpReward2 getLevelUp()
    {
        return mLevelUp;
    }
    
    /**
     * Returns the whole missions list as given to the constructor.
     */
    public List<Mission> getMission()
    {
        return mMissions;
    }
    
    public List<Integer> getCompletedMissionsId()
    {
    	return mCompletedMissionsId;
    }
    
    public long getCoin()
    {
        return mCoin;
    }

}
