/*
 * Holds one leaderboard row: a server key, the user's own ids, the opponent's id and display name,
 * and a custom data map. Fields are set only by the constructors; the primary-key constructor is
 * for stored rows, and the empty constructor leaves zeros and nulls.
 */
package com.meldelix.wfframework.datamodel;

import java.util.Map;

public class WFLeaderboardEntry extends WFModelObject {
 
	private long mServerKey;
	private long mGWFUserId;
	private long mFacebookId;
	private long mOpponentGWFId;
	private String mOpponentDisplayName;
	/**
	 * Kept as the caller's map reference, not copied.
	 */
	private Map<String,String> mCustomData;

	
	/**
	 * Leaves every id at 0 and the name and custom data null.
	 */
	public WFLeaderboardEntry() {
	}

	public WFLeaderboardEntry(int aPrimaryKey, long aServerKey, long aGWFId, long aFacebookId, 
							  long aOpponentGWFId, String aOpponentName, Map<String,String> aCustomData)
	{
		super(aPrimaryKey);
		this.mServerKey = aServerKey;
		this.mGWFUserId = aGWFId;
		this.mFacebookId = aFacebookId;
		this.mOpponentGWFId = aOpponentGWFId;
		this.mOpponentDisplayName = aOpponentName;
		this.mCustomData = aCustomData;
	}
	
	/**
	 * Uses the base class's no-argument constructor, so no primary key is set.
	 */
	public WFLeaderboardEntry(long aServerKey, long aGWFId, long aFacebookId, 
							  long aOpponentGWFId, String aOpponentName, Map<String,String> aCustomData)
	{
		this.mServerKey = aServerKey;
		this.mGWFUserId = aGWFId;
		this.mFacebookId = aFacebookId;
		this.mOpponentGWFId = aOpponentGWFId;
		this.mOpponentDisplayName = aOpponentName;
		this.mCustomData = aCustomData;
	}	
	
	/**
	 * The server key doubles as this entry's server id.
	 */
	@Override
	public long getServerId() {
		return this.mServerKey;
	}
	
	public long getGWFId() {
		return this.mGWFUserId;
	}
	
	public long getFacebookId() {
		return this.mFacebookId;
	}
	
	public long getOpponentGWFId() {
		return this.mOpponentGWFId;
	}
	
	public String getOpponentDisplayName() {
		return this.mOpponentDisplayName;
	}
	
	public Map<String,String> getCustomData() {
		return this.mCustomData;
	}
}
