/*
 * Holds one player's account, profile and progress data for the hanging game and moves it between
 * three forms: server responses, local database rows and an XML body built from the account
 * fields. Server data arrives either as a Bundle through convertBundleToUser or element by element
 * through parser, after which parseComplete copies the name, email and EULA id onto
 * CurrentUser.mCurrentUser when the server ids match and saves that user. saveToDatabase writes
 * the column map built by createDatabaseMembersWithInstance, and loadFromDatabaseRow reads the
 * same column names back, URL-decoding the text fields that were encoded on save and adding the
 * object to LoadedUsers.mLoadedUsers. The init method sets the EULA id to -1 and seeds the
 * latest-game date, and every creation path in this class calls it first. Once set, the latest
 * game date, server move id and chat message id only move forward.
 */
package com.meldelix.hanging.game;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldelix.gwf.AlphaNumericParser;
import com.meldelix.gwf.Assertion;
import com.meldelix.gwf.DatabaseConstants;
import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.DatabaseMember;
import com.meldelix.gwf.DateTimeHelper;
import com.meldelix.gwf.FacebookFriend;
import com.meldelix.gwf.Feature;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.XmlConstants;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.Constants;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class WordUser 
implements Constants, XmlConstants, DatabaseConstants
{
	private static String LOG_TAG = "wwf_worduser";
	
    /**
     * Set from the server's name element or a stored row; generateNameComponents must run after
     * each change to keep mFirstName and mLastName in step with it.
     */
    public String mName;
    /**
     * Zero means not yet assigned: parser accepts a new id only while this is 0 or when the
     * incoming id matches, and parseComplete compares it with the current user's id.
     */
    public int mServerId;
    public int mUserId;
    public String mEmailAddress;
    /**
     * Built by updateAuthentication from the lower-cased email and the password; a stored text
     * "null" is turned back into a real null on load.
     */
    public String mEncodedAuthentication;
    public String mPassword;
    public int mSavedDbVersion;
    public String mFacebookName;
    public String mFacebookFeed;
    public String mFacebookInvite;
    public long mFbUid;
    public int mScore;
    
	// Gold/Xp
	private int mXp;
	private int mCoin;
	private String mAvatar;
	private int mLevel;
    
    /**
     * Server game ids from the server_game_ids element; stays null until that element arrives and
     * becomes null again if any id in it fails to parse.
     */
    public ArrayList<Integer> mValidGames; 
    public long mWordLastActiveAt;
	
    private String mFirstName;
    private String mLastName;
    /**
     * Row key returned by the database helper on save; loadFromDatabaseRow reads it from the pk
     * column so the next save passes the same key back.
     */
    public int mPrimaryKey;
    
    public ArrayList<Integer> mDirtyGames;
    private long mCreatedAt;
    private long mActivatedAt;
	private String mNotificationEmail;
	/**
	 * -1 after init or an unparsable eula_id element, 0 after an unparsable stored value.
	 */
	public long mEulaId;
	private String mPhoneNumber;
	private String mSecretQuestion;
	private String mSecretAnswer;
	private long mUserPromptedToEnterNameAt;
	private boolean mAcceptedInvite;
	
	// This is the latest update date for any game that belongs to this user
	public long mLastGameUpdatedDate;
	
	public long mLastChatMessageId;
	public long mLastServerMoveId;
	
	// Banner Ad
	public int mAdButtonDisplayDelay;
	/**
	 * Stored as a boolean member and read back as true only when the column holds 1.
	 */
	public boolean mFinishedParsingGames;
	
	// Server Config Bit Field (NOT STORED IN THE DB)
	public static final int ServerConfigDisplayDisplayRemoveAds  = 1;
	public static final int ServerConfigIgnoreRentavikCaching = 2;
	
	/**
	 * Xp, coin and the ad button delay start at -1 here, and the game date at -1 so
	 * updateWithLatestGameDate treats it as unset.
	 */
	public WordUser()
	{
		mLastGameUpdatedDate = -1;		
		mXp =-1;
		mCoin = -1;
		mAvatar = null;
		mAdButtonDisplayDelay = -1;
		mScore = 0;
	}
	
	/**
	 * Same defaults as the no-argument constructor, with the local user id filled in.
	 */
	public WordUser(int userId)
	{
		mLastGameUpdatedDate = -1;			
		mUserId = userId;
		mXp = -1;
		mCoin = -1;
		mAvatar = null;
		mAdButtonDisplayDelay = -1;
		mScore = 0;
	}
	
	public void  setLevel(int level)
	{
		this.mLevel = level;
	}
	public int getLevel()
	{
		return mLevel;
	}
	public int getXp()
	{
		return mXp;
	}
	
	public int getCoin()
	{
		return mCoin;
	}
	
	public String getAvatar()
	{
		return mAvatar;
	}
	
	public void setXp(int newXp)
	{
		mXp = newXp;
	}
	
	public void setCoin(int newCoin)
	{
		mCoin = newCoin;
	}
	
	public void setAvatar(String newAvatar)
	{
		mAvatar = newAvatar;
	}
	
	/**
	 * Adds to the running score, which starts at 0; a negative value lowers it.
	 */
	public void addToScore(int valueToAdd)
	{
		mScore += valueToAdd;
	}
	
	public void setInviteAccepted(boolean accepted)
	{
		mAcceptedInvite = accepted;
	}
	
	public boolean getInviteAccepted()
	{
		return mAcceptedInvite;
	}
	
	/**
	 * init must run before the name is set so the EULA id and game date defaults are in place; the
	 * name is then split into first and last parts.
	 */
	public void initWithName(String inName, int inServerId)
	{
		this.init();
		this.mName = inName;
		this.generateNameComponents();
		this.mServerId = inServerId;
	}
	
	public void init()
	{
		// Seeds the latest game date; this only takes effect while the date is still unset or when
		// the seed is later than the stored date.
		updateWithLatestGameDate(DateTimeHelper.distantPast());
		mFinishedParsingGames = true;
		
		mEulaId = -1;
	}
	
	/**
	 * Both values are needed to build credentials: with a null email or password the encoded
	 * string is cleared while the previous mEmailAddress and mPassword stay as they were.
	 */
	public void updateAuthentication(String inEmailAddress, String inPassword)
	{
	    if ((inEmailAddress != null) && (inPassword != null))
	    {
	        mEmailAddress = inEmailAddress;
	        mPassword = inPassword;
	        
	        // The email is lower-cased before joining, so email "Me" with password "pw" encodes
	        // "me:pw", and a differently cased login yields the same credentials.
	        String emailAndpassword = inEmailAddress.toLowerCase() + ":" + inPassword;
	        mEncodedAuthentication = ServerConnection.base64Encode(emailAndpassword);
	    }
	    else
	    {
	        mEncodedAuthentication = null;
	    }
	}
	
	public void initWithEmailAddress(String inEmailAddress, String inPassword)
	{
		this.init();		
		this.updateAuthentication(inEmailAddress, inPassword);
	}
	
	/**
	 * Runs the two-argument setup first, so the credentials and init defaults exist before the
	 * name, phone and secret question fields are filled.
	 */
	public void initWithEmailAddress(String inEmailAddress, String inPassword, String inName, String inPhoneNumber, String inSecretQuestion, String inSecretAnswer)
	{
		this.initWithEmailAddress(inEmailAddress, inPassword);
		this.mName = inName;
		this.generateNameComponents();
		if(inPhoneNumber != null)
		{
			mPhoneNumber = inPhoneNumber;
		}else{
			mPhoneNumber = null;
		}
		this.mSecretQuestion = inSecretQuestion;
		this.mSecretAnswer = inSecretAnswer;
	}
		
	public void setName(String name)
	{
		mName = name;
	}
	
	public String getName()
	{
		return mName;
	}
	
	/**
	 * For a Facebook game the name comes from mFacebookName, which is filled lazily only when this
	 * object is the current user: first name "Ann" and last name "Lee" give "Ann Lee", cached for
	 * later calls. For any other user a missing Facebook name is returned as null or empty.
	 */
	public String getDisplayName(boolean isAFacebookGame)
	{
		if (isAFacebookGame)
		{
			if ((mFacebookName == null) || (mFacebookName.equals("")))
			{
				// If the user is the current user, then pull the info from it
				if (CurrentUser.mCurrentUser == this)
				{
					// If it is the current user, then pull it from him
					mFacebookName = CurrentUser.fbUser().getFirstName() + " " + CurrentUser.fbUser().getLastName();					
				}
			}
			
			return mFacebookName;
		}
		else
		{
			return mName;
		}
	}
	
	/**
	 * Splits mName on single spaces and keeps the first two pieces: "Mary Ann Smith" gives first
	 * "Mary" and last "Ann", and the third word is dropped. A one-word name sets only the first
	 * name and leaves mLastName as it was; a null name uses a two-slot array of nulls, so both
	 * parts become null.
	 */
	public void generateNameComponents()
	{
		String[] nameComponents = (mName != null) ? mName.split(" ") : new String[2];
		
		if (nameComponents.length > 0)
		{	
			if(mFirstName != null)
			{
				mFirstName = null;
			}
			mFirstName = nameComponents[0];
		}
		
		if (nameComponents.length > 1)
		{
			if(mLastName != null)
			{
				mLastName = null;
			}
			mLastName = nameComponents[1];
		}
	}
	
	/**
	 * Builds a user from a Bundle of server fields; init runs first so the EULA id is -1 and the
	 * game date is seeded before the fields are copied.
	 */
	public static WordUser convertBundleToUser(Bundle data)
	{			
		WordUser user = new WordUser();
		user.init();
		
		user.mActivatedAt = DateTimeHelper.getDateFromRailsString(data.getString("activated_at"));
		user.mCreatedAt = DateTimeHelper.getDateFromRailsString(data.getString("created_at"));
		user.mEmailAddress = data.getString("email");
		user.mServerId = AlphaNumericParser.parseInt(data.getString("id"));
		user.mName = data.getString("name");
		user.mNotificationEmail = data.getString("notification_email");
		
		// Facebook fields
		try
		{
			// A missing or non-numeric fb_uid makes parseLong throw, and the catch records 0,
			// meaning no linked account.
			user.mFbUid = Long.parseLong(data.getString("fb_uid"));
		} 
		catch (Exception e) 
		{
			user.mFbUid = 0;
		}
		
		user.mFacebookName = data.getString("facebook_name");
		// With no name from the server, the name is looked up in the current user's friend list,
		// and only for a positive uid; if no friend matches it stays null or empty.
		if ((user.mFacebookName == null) || (user.mFacebookName.equals("")))
		{
			if (user.mFbUid > 0)
			{
				FacebookFriend fbf = CurrentUser.fbUser().getFacebookFriendById(user.mFbUid);
				
				if (fbf != null)
				{
					user.mFacebookName = fbf.mName;
				}
			}
		}			
		user.mFacebookFeed = data.getString("facebook_feed_id");
		user.mFacebookInvite = data.getString("facebook_invite_feed_id");
		
		user.mWordLastActiveAt = DateTimeHelper.getDateFromRailsString(data.getString("hanging_game_last_active_at"));
		return user;
	}
	
	/**
	 * Applies one parsed element to this user; unknown element names are ignored. Call it once per
	 * element, then parseComplete when the whole user has been read.
	 */
	public void parser(String elementName, String content)
	{    	
		if ("id".equals(elementName))
		{
			// The id is only accepted while this user has none (0) or when it equals the current
			// one; a different id is refused with a soft assertion and the old id kept. A
			// non-numeric id throws out of this method, since nothing here catches it.
			if ((mServerId == 0) || (mServerId == Integer.parseInt(content)))
			{
				this.mServerId = Integer.parseInt(content);
			}
			else
			{
				if (this == CurrentUser.mCurrentUser)
				{
					Assertion.softAssert(false, "WordUser parser", "Trying to change currentUser serverID!");
				}
				else
				{
					Assertion.softAssert(false, "WordUser parser", "Trying to change opponent serverID!");
				}
			}				
		}
		else if ("email".equals(elementName))
		{
			this.mEmailAddress = content;

		}
		else if ("name".equals(elementName))
		{
			this.mName = content;
			this.generateNameComponents();
		}
		else if ("created_at".equals(elementName))
		{
			this.mCreatedAt = DateTimeHelper.getDateFromRailsString(content);
		}
		else if ("activated_at".equals(elementName))
		{
			this.mActivatedAt = DateTimeHelper.getDateFromRailsString(content);
		}
		else if ("notification_email".equals(elementName))
		{
			this.mNotificationEmail = content;
		}
		else if ("eula_id".equals(elementName))
		{
			try 
			{
				this.mEulaId = Long.parseLong(content);
			}
			catch (Exception e)
			{
				this.mEulaId = -1;
			}
		}
		else if ("features".equals(elementName)) 
		{
            // The comma-separated list is handed to the Feature singleton and logged, and skipped
            // entirely when that singleton does not exist.
            if(Feature.getInstance() != null) 
            {
                Feature.getInstance().commitFeatures(content.split(","));
                StatsTracker.getInstance().logEventWithLabel("FeatureUpdate", content);
            }
    	}
		else if ("fb_uid".equals(elementName))
		{
			try 
			{
				this.mFbUid = Long.parseLong(content);
			}
			catch (Exception e) 
			{
				this.mFbUid = 0;
			}
		}
		else if ("facebook_name".equals(elementName))
		{
			this.mFacebookName = content;
		}
		else if ("facebook_feed_id".equals(elementName))
		{
			this.mFacebookFeed = content;
		}
		else if ("facebook_invite_feed_id".equals(elementName))
		{
			this.mFacebookInvite = content;
		}
		else if ("hanging_game_last_active_at".equals(elementName))
		{
			this.mWordLastActiveAt = DateTimeHelper.getDateFromRailsString(content);
		}
		else if ("server_game_ids".equals(elementName))
		{
			try
			{
				// Peels ids off the front one comma at a time: "12,34,5" adds 12, leaves "34,5",
				// adds 34, leaves "5", and the last id is added after the loop, giving [12, 34,
				// 5]. Empty content or any non-numeric piece throws, and the catch sets the whole
				// list to null rather than keeping a partial one.
				this.mValidGames = new ArrayList<Integer>();
				int index;
				while (content.contains(","))
				{
					index = content.indexOf(",");
					this.mValidGames.add(Integer.parseInt(content.substring(0, index)));
					content = content.substring(index + 1, content.length());
				}
				this.mValidGames.add(Integer.parseInt(content));
			}
			catch (Exception e)
			{
				this.mValidGames = null;
			}
		}
		else if ("grey_stripe_button_delay".equals(elementName))
		{
			try 
			{
				// An unparsable delay falls back to -1, the same value the constructors use.
				mAdButtonDisplayDelay = Integer.parseInt(content);
			} catch (Exception e) 
			{
				mAdButtonDisplayDelay = -1;
			}
		}
	}
	
	/**
	 * Runs after parser has seen every element: when this user has the current user's server id,
	 * the EULA id is copied unconditionally, the name and email only if non-empty, and the current
	 * user is saved.
	 */
	public void parseComplete()
	{
		if ((CurrentUser.mCurrentUser != null) && (mServerId == CurrentUser.mCurrentUser.mServerId))
		{
			CurrentUser.mCurrentUser.mEulaId = mEulaId;
			if((mName != null) && (mName.length()>0))
			{
				CurrentUser.mCurrentUser.mName = mName;
			}
			if((mEmailAddress != null) && (mEmailAddress.length()>0))
			{
				CurrentUser.mCurrentUser.mEmailAddress = mEmailAddress;
			}
			CurrentUser.mCurrentUser.saveToDatabase();
		}
	}
	
	/**
	 * Each value passes through xmlText, so a null becomes an empty element and markup characters
	 * are escaped, for example "A&B" becomes "A&amp;B". Both login and email carry mEmailAddress.
	 */
	public String toXML()
	{
		StringBuffer xml = new StringBuffer();
		xml.append("<user>");
		xml.append("   <login>" + xmlText(mEmailAddress) + "</login>");
		xml.append("   <email>" + xmlText(mEmailAddress) + "</email>");
		xml.append("   <password>" + xmlText(mPassword) + "</password>"); 
		xml.append("   <name>" + xmlText(mName) + "</name>");
		if(mPhoneNumber != null)
		{
			xml.append("   <phone_number>" + xmlText(mPhoneNumber) + "</phone_number>");
		}else{
			xml.append("   <phone_number></phone_number>");
		}
		xml.append("   <secret_question>" + xmlText(mSecretQuestion) + "</secret_question>");
		xml.append("   <secret_answer>" + xmlText(mSecretAnswer) + "</secret_answer>");
		xml.append("   <notification_email>" + xmlText(mNotificationEmail) + "</notification_email>");
		xml.append("</user>");
		
		return xml.toString();
	}
	
	private static String xmlText(String value)
	{
		return (value != null) ? TextUtils.htmlEncode(value) : "";
	}
	
	/////////////////////////////////////////////////////////
	// Persistence code
	/////////////////////////////////////////////////////////

	public void saveToDatabase()
	{
		DatabaseHelper dbHelper = DatabaseHelper.acquire("WordUser - saveToDatabase");
		
		this.mPrimaryKey = dbHelper.insertOrUpdateInstanceOfClass("User", mPrimaryKey, WordUser.createDatabaseMembersWithInstance(this));
		DatabaseHelper.release("WordUser - saveToDatabase");
	}
	
	/**
	 * With a null instance this returns the table schema, each column paired with a type code and
	 * no value; with an instance it returns that user's values under the same keys. Both branches
	 * must list identical keys, and loadFromDatabaseRow reads columns by these names.
	 */
	public static HashMap<String, DatabaseMember> createDatabaseMembersWithInstance(WordUser instance)
	{
		HashMap<String, DatabaseMember> members = new HashMap<String, DatabaseMember>();

		if (instance == null)
		{
			DatabaseMember serverIdMember 					= new DatabaseMember(1, null);
			members.put("serverID", 						serverIdMember);
			DatabaseMember abRecordIdMember 				= new DatabaseMember(1, null);
			members.put("abRecordID", 						abRecordIdMember);
			DatabaseMember nameMember 						= new DatabaseMember(5, null);
			members.put("name", 							nameMember);
			DatabaseMember emailAddressMember 				= new DatabaseMember(5, null);
			members.put("emailAddress", 					emailAddressMember);
			DatabaseMember phoneNumberMember 				= new DatabaseMember(5, null);
			members.put("phoneNumber", 						phoneNumberMember);
			DatabaseMember encodedAuthenticationMember 		= new DatabaseMember(5, null);
			members.put("encodedAuthentication",			encodedAuthenticationMember);
			DatabaseMember createdAt2Member 				= new DatabaseMember(5, null);
			members.put("createdAt2", 						createdAt2Member);
			DatabaseMember activatedAt2Member				= new DatabaseMember(5, null);
			members.put("activatedAt2", 					activatedAt2Member);
			DatabaseMember savedDbVersionMember				= new DatabaseMember(1, null);
			members.put("savedDBVersion", 					savedDbVersionMember);
			DatabaseMember notificationEmailMember			= new DatabaseMember(5, null);
			members.put("notificationEmail", 				notificationEmailMember);
			DatabaseMember bannerUrlMember 					= new DatabaseMember(5, null);
			members.put("bannerURL", 						bannerUrlMember);
			DatabaseMember facebookFeedIdMember 			= new DatabaseMember(5, null);
			members.put("facebookFeedID", 					facebookFeedIdMember);
			DatabaseMember bannerConfigMember 				= new DatabaseMember(1, null);
			members.put("bannerConfig",						bannerConfigMember);
			DatabaseMember displayGreyStripeMember 			= new DatabaseMember(1, null);
			members.put("displayGreyStripe", 				displayGreyStripeMember);
			DatabaseMember bannerRefreshTimerMember 		= new DatabaseMember(1, null);
			members.put("bannerRefreshTimer", 				bannerRefreshTimerMember);
			DatabaseMember retryTimerMember 				= new DatabaseMember(3, null);
			members.put("retryTimer", 						retryTimerMember);
			DatabaseMember shortPollTimerMember 			= new DatabaseMember(1, null);
			members.put("shortPollTimer", 					shortPollTimerMember);
			DatabaseMember longPollTimerMember 				= new DatabaseMember(1, null);
			members.put("longPollTimer", 					longPollTimerMember);
			DatabaseMember backgroundPollTimerMember 		= new DatabaseMember(1, null);
			members.put("backgroundPollTimer", 				backgroundPollTimerMember);
			DatabaseMember finishedParsingGamesMember 		= new DatabaseMember(2, null);
			members.put("finishedParsingGames", 			finishedParsingGamesMember);
			DatabaseMember forceBannerRefreshMember 		= new DatabaseMember(1, null);
			members.put("forceBannerRefresh", 				forceBannerRefreshMember);
			DatabaseMember serverConfigBitFieldMember 		= new DatabaseMember(1, null);
			members.put("serverConfigBitField", 			serverConfigBitFieldMember);
			DatabaseMember lastNewsIdMember 				= new DatabaseMember(5, null);
			members.put("lastNewsID", 						lastNewsIdMember);
			DatabaseMember fbUidMember 						= new DatabaseMember(5, null);
			members.put("fbUid", 							fbUidMember);
			DatabaseMember facebookNameMember 				= new DatabaseMember(5, null);
			members.put("facebookName", 					facebookNameMember);
			DatabaseMember userPromptedToEnterNameAtMember	= new DatabaseMember(5, null);
			members.put("userPromptedToEnterNameAt", 		userPromptedToEnterNameAtMember);
			DatabaseMember wordGameLastActiveAtMember 		= new DatabaseMember(5, null);
			members.put("wordGameLastActiveAt", 			wordGameLastActiveAtMember);
			DatabaseMember facebookInviteFeedIdMember 		= new DatabaseMember(5, null);
			members.put("facebookInviteFeedID", 			facebookInviteFeedIdMember);
			DatabaseMember userXpMember 					= new DatabaseMember(1, null);
			members.put("userXp", 							userXpMember);
			DatabaseMember userCoinMember 					= new DatabaseMember(1, null);
			members.put("userCoin", 						userCoinMember);
			DatabaseMember userAvatarMember 				= new DatabaseMember(5, null);
			members.put("userAvatar", 						userAvatarMember);
			DatabaseMember userLevelMember					= new DatabaseMember(1, null);
			members.put("userLevel", 						userLevelMember);
		}
		else
		{
			DatabaseMember serverIdMember 					= new DatabaseMember(instance.mServerId);
			members.put("serverID", 						serverIdMember);
			DatabaseMember abRecordIdMember 				= new DatabaseMember(0);
			members.put("abRecordID", 						abRecordIdMember);
			// Name and the Facebook text fields are URL-encoded on save ("Ann Lee" becomes
			// "Ann+Lee"), and loadFromDatabaseRow decodes them; a null is written as an empty
			// string.
			DatabaseMember nameMember 						= new DatabaseMember((instance.mName != null)? URLEncoder.encode(instance.mName) : "");
			members.put("name",								nameMember);
			DatabaseMember emailAddressMember 				= new DatabaseMember(instance.mEmailAddress);
			members.put("emailAddress", 					emailAddressMember);
			DatabaseMember phoneNumberMember 				= new DatabaseMember(instance.mPhoneNumber);
			members.put("phoneNumber", 						phoneNumberMember);
			DatabaseMember encodedAuthenticationMember 		= new DatabaseMember(instance.mEncodedAuthentication);
			members.put("encodedAuthentication",			encodedAuthenticationMember);
			// Long values are stored as decimal text and parsed back with Long.valueOf on load.
			DatabaseMember createdAt2Member 				= new DatabaseMember(Long.toString(instance.mCreatedAt));
			members.put("createdAt2", 						createdAt2Member);
			// The activatedAt2 column carries the EULA id, and loadFromDatabaseRow reads it back
			// into mEulaId.
			DatabaseMember activatedAt2Member				= new DatabaseMember(Long.toString(instance.mEulaId));
			members.put("activatedAt2", 					activatedAt2Member);
			DatabaseMember savedDbVersionMember				= new DatabaseMember(instance.mSavedDbVersion);
			members.put("savedDBVersion", 					savedDbVersionMember);
			DatabaseMember notificationEmailMember			= new DatabaseMember(instance.mNotificationEmail);
			members.put("notificationEmail", 				notificationEmailMember);
			// These columns are always written with a fixed 0 or empty string, whatever the
			// instance holds.
			DatabaseMember bannerUrlMember 					= new DatabaseMember("");
			members.put("bannerURL", 						bannerUrlMember);
			DatabaseMember facebookFeedIdMember 			= new DatabaseMember((instance.mFacebookFeed != null)? URLEncoder.encode(instance.mFacebookFeed) : "");
			members.put("facebookFeedID", 					facebookFeedIdMember);
			DatabaseMember bannerConfigMember 				= new DatabaseMember(0);
			members.put("bannerConfig",						bannerConfigMember);
			DatabaseMember displayGreyStripeMember 			= new DatabaseMember(0);
			members.put("displayGreyStripe", 				displayGreyStripeMember);
			DatabaseMember bannerRefreshTimerMember 		= new DatabaseMember(0);
			members.put("bannerRefreshTimer", 				bannerRefreshTimerMember);
			DatabaseMember retryTimerMember 				= new DatabaseMember(0);
			members.put("retryTimer", 						retryTimerMember);
			DatabaseMember shortPollTimerMember 			= new DatabaseMember(0);
			members.put("shortPollTimer", 					shortPollTimerMember);
			DatabaseMember longPollTimerMember 				= new DatabaseMember(0);
			members.put("longPollTimer", 					longPollTimerMember);
			DatabaseMember backgroundPollTimerMember 		= new DatabaseMember(0);
			members.put("backgroundPollTimer", 				backgroundPollTimerMember);
			DatabaseMember finishedParsingGamesMember 		= new DatabaseMember(instance.mFinishedParsingGames);
			members.put("finishedParsingGames", 			finishedParsingGamesMember);
			DatabaseMember forceBannerRefreshMember 		= new DatabaseMember(0);
			members.put("forceBannerRefresh", 				forceBannerRefreshMember);
			DatabaseMember serverConfigBitFieldMember 		= new DatabaseMember(0);
			members.put("serverConfigBitField", 			serverConfigBitFieldMember);
			DatabaseMember lastNewsIdMember 				= new DatabaseMember("");
			members.put("lastNewsID", 						lastNewsIdMember);
			DatabaseMember fbUidMember 						= new DatabaseMember(Long.toString(instance.mFbUid));
			members.put("fbUid", 							fbUidMember);
			DatabaseMember facebookNameMember 				= new DatabaseMember((instance.mFacebookName != null)? URLEncoder.encode(instance.mFacebookName) : "");
			members.put("facebookName", 					facebookNameMember);
			DatabaseMember userPromptedToEnterNameAtMember	= new DatabaseMember(Long.toString(instance.mUserPromptedToEnterNameAt));
			members.put("userPromptedToEnterNameAt", 		userPromptedToEnterNameAtMember);
			DatabaseMember wordGameLastActiveAtMember 		= new DatabaseMember(Long.toString(instance.mWordLastActiveAt));
			members.put("wordGameLastActiveAt", 			wordGameLastActiveAtMember);
			DatabaseMember facebookInviteFeedIdMember 		= new DatabaseMember((instance.mFacebookInvite != null)? URLEncoder.encode(instance.mFacebookInvite) : "");
			members.put("facebookInviteFeedID",				facebookInviteFeedIdMember);
			DatabaseMember userXpMember 					= new DatabaseMember(instance.mXp);
			members.put("userXp", 							userXpMember);
			DatabaseMember userCoinMember 					= new DatabaseMember(instance.mCoin);
			members.put("userCoin", 						userCoinMember);
			DatabaseMember userAvatarMember 				= new DatabaseMember(instance.mAvatar);
			members.put("userAvatar", 						userAvatarMember);
			DatabaseMember userLevelMember					= new DatabaseMember(instance.mLevel);
			members.put("userLevel", 						userLevelMember);
			
		}
		
		return members;
	}
	
	/**
	 * The schema is the member map built without an instance, so it always has the same column
	 * names as a saved user.
	 */
	public static HashMap<String, DatabaseMember> buildSchema()
	{	
		return createDatabaseMembersWithInstance(null);
	}
	
	/**
	 * Fills this user from a row written by saveToDatabase, then adds it to
	 * LoadedUsers.mLoadedUsers; each call appends, so loading the same object twice lists it
	 * twice. Always returns true.
	 */
	public boolean loadFromDatabaseRow(Cursor row)
	{
		int colIndex = row.getColumnIndex("serverID");
		this.mServerId = row.getInt(colIndex);
		
		colIndex = row.getColumnIndex("pk");
		this.mPrimaryKey = row.getInt(colIndex);
		
		colIndex = row.getColumnIndex("encodedAuthentication");
		this.mEncodedAuthentication = row.getString(colIndex);
        if (("null").equals(mEncodedAuthentication))
        {
            mEncodedAuthentication = null;
        }
		
		colIndex = row.getColumnIndex("name");
		// Decodes the URL-encoded name stored on save and refreshes the first and last name parts.
		this.mName = URLDecoder.decode(row.getString(colIndex));
		this.generateNameComponents();
		
		colIndex = row.getColumnIndex("createdAt2");
		String createdAtString = row.getString(colIndex);
		// Not guarded: a non-numeric createdAt2 value throws out of this method.
		this.mCreatedAt = Long.valueOf(createdAtString).longValue();
		
		colIndex = row.getColumnIndex("activatedAt2");
		String activatedAtString = row.getString(colIndex);
		// An unparsable stored EULA id falls back to 0.
		try
		{
		    this.mEulaId = Long.valueOf(activatedAtString).longValue();
		}
		catch (Exception e)
		{
		    this.mEulaId = 0;
		}
		
		colIndex = row.getColumnIndex("savedDBVersion");
		this.mSavedDbVersion = row.getInt(colIndex);
		
		colIndex = row.getColumnIndex("notificationEmail");
		this.mNotificationEmail = row.getString(colIndex);
		
		colIndex = row.getColumnIndex("finishedParsingGames");
		int parsing = row.getInt(colIndex);
		if (parsing == 1)
		{
			this.mFinishedParsingGames = true;
		}
		else
		{
			this.mFinishedParsingGames = false;
		}
		
		// The Facebook and timestamp columns below are each read inside their own try, so a
		// missing or malformed value falls back to 0 or an empty string without stopping the load.
		try
		{
			colIndex = row.getColumnIndex("fbUid");
			this.mFbUid = Long.valueOf(row.getString(colIndex)).longValue();
		}
		catch (Exception e)
		{
			this.mFbUid = 0;
		}
		
		try 
		{
			colIndex = row.getColumnIndex("facebookName");
			this.mFacebookName = URLDecoder.decode(row.getString(colIndex));
		}
		catch (Exception e)
		{
			this.mFacebookName = "";
		}
		try
		{
			colIndex = row.getColumnIndex("facebookFeedID");
			this.mFacebookFeed = URLDecoder.decode(row.getString(colIndex));
		}
		catch (Exception e)
		{
			this.mFacebookFeed = "";
		}
		try 
		{
			colIndex = row.getColumnIndex("facebookInviteFeedID");
			this.mFacebookInvite = URLDecoder.decode(row.getString(colIndex));
		}
		catch (Exception e)
		{
			this.mFacebookInvite = "";
		}
		
		try 
		{
			colIndex = row.getColumnIndex("userPromptedToEnterNameAt");
			this.mUserPromptedToEnterNameAt = Long.valueOf(row.getString(colIndex));
		}
		catch (Exception e)
		{
			this.mUserPromptedToEnterNameAt = 0;
		}
		
		try
		{
			colIndex = row.getColumnIndex("wordGameLastActiveAt");
			this.mWordLastActiveAt = Long.valueOf(row.getString(colIndex));
		}
		catch (Exception e)
		{
			this.mWordLastActiveAt = 0;
		}			
		
		colIndex = row.getColumnIndex("userXp");
		this.mXp = row.getInt(colIndex);
		
		colIndex = row.getColumnIndex("userCoin");
		this.mCoin = row.getInt(colIndex);
		
		colIndex = row.getColumnIndex("userAvatar");
		this.mAvatar = row.getString(colIndex);
		
		colIndex = row.getColumnIndex("userLevel");
		this.mLevel = row.getInt(colIndex);
		
		// Runs after the columns are read; it only changes the game date when that date is unset
		// or earlier than the seed.
		this.updateWithLatestGameDate(DateTimeHelper.distantPast());
		
		// The shared list is created on first use.
		if (LoadedUsers.mLoadedUsers == null)
		{
			LoadedUsers.mLoadedUsers = new ArrayList<>();
		}
		
		LoadedUsers.mLoadedUsers.add(this);
				
		return true;
	}
	
	/**
	 * The first call on an unset (negative) date adopts the argument; after that only a later date
	 * replaces it, so 100 followed by 50 stays 100 and 100 followed by 200 becomes 200.
	 */
	public void updateWithLatestGameDate(long date)
	{
		if (mLastGameUpdatedDate < 0)
		{
			mLastGameUpdatedDate = date;
		}
		else		
		{
			Long newDate = new Long (date);
			if (newDate.compareTo(mLastGameUpdatedDate) > 0)
			{
				mLastGameUpdatedDate = date;
			}
		}
	}
    
    /**
     * Only a larger id replaces the stored one, so 40 followed by 35 stays 40; starting from 0,
     * ids of 0 or below are ignored.
     */
    public void updateWithLatestServerMoveId(long serverMoveId)
    {
        if (serverMoveId > mLastServerMoveId)
        {
            mLastServerMoveId = serverMoveId;
        }   
    }
    
    /**
     * Same forward-only rule as the server move id: a smaller or equal chat message id is ignored.
     */
    public void updateWithLatestChatMessageId(long chatMessageId)
    {
        if (chatMessageId > mLastChatMessageId)
        {
            mLastChatMessageId = chatMessageId;
        }   
    }
}
