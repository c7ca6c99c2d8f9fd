/*
 * Holds one user's account profile together with progress counters, sync markers, EULA state kept
 * in the extended-data map, social sharing text and server-sent settings. The constructor that
 * takes a primary key restores every stored field except the server properties. The constructors
 * without one fill only the profile, sharing and server fields, and leave the key at 0 for a later
 * setPrimaryKey. The display-name methods ask the Facebook facade and the session manager from the
 * service locators on every call. The Twitter and custom-dialog flags live in the shared config
 * store, not in the object.
 */
package com.meldelix.wfframework.datamodel;

import com.meldelix.hanging.Base64;
import com.meldelix.hanging.ContactUser;
import com.meldelix.hanging.FacebookFacade;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WFUser extends WFModelObject {
	public static final int UNINITIALIZED_USER_ID = -1;
	
    public static final String CUSTOM_DATA_REDEEMED_PROMOS = "RedeemedPromos";

	private static final String LOG_TAG = WFUser.class.getName();
	
	public static final String CUSTOM_DATA_IS_PAYER = "IsPayer";
	public static final String SERVER_PREFERENCE_SHORT_POLL_TIMER = "ShortPollTimer";
	public static final String SERVER_PREFERENCE_LONG_POLL_TIMER = "LongPollTimer";
	public static final String SERVER_PREFERENCE_BACKGROUND_POLL_TIMER = "BackgroundPollTimer";
	public static final String SERVER_PREFERENCE_MERGE_NOTIFICATION_TIMER = "MergeLockedNotificationTimer";
	public static final String SERVER_PREFERENCE_FEATURES = "features";

	private long mUserId;
	private String mEmailAddress;
	private String mName;
	private String mPhoneNumber;
	private Date mCreatedAt;
	private Date mLastSignedEulaDate;
	private String mEncodedAuthentication;
	private Map<String, String> mCustomData;
	private long mXp;
	private long mLevel;
	private long mCoin;
	private Map<String, String> mExtendedData;
	private Map<String, String> mRecentOpponents;
	/**
	 * These sync markers are restored only by the primary-key constructor and printed by toString;
	 * no method in this class changes them.
	 */
	private Date mLastSyncGameDate;
	private long mLastSyncChatMessageId;
	private long mLastSyncMoveId;
	private Date mLastGameActiveDate;
	private String mFacebookId;
	private String mFacebookName;
	private String mFacebookShareFeed;
	private String mFacebookInviteFeed;
	/**
	 * Starts true; only the primary-key constructor overwrites it, so users built by the other
	 * constructors report as new.
	 */
	private boolean mFacebookIsNew = true;
	private String mTwitterInviteText;
	private String mTwitterInviteLink;
	private String mTwitterBragText;
	private String mTwitterBragLink;
	/**
	 * getCustomServerDialog parses this lazily from mSerializedCustomServerDialog and caches it
	 * here.
	 */
	private WFCustomServerDialog mCustomServerDialog;
	private String mSerializedCustomServerDialog;
	private int mNumActiveGames;
	private String mDapiSessionToken;
	private boolean mIsPayer;
	private Date mLastIAP;
	/**
	 * Set only by the constructors without a primary key and by setServerProperties; the
	 * primary-key constructor leaves it null.
	 */
	private Map<String, Object> mServerProperties;
	
	/**
	 * Restores all stored fields, including xp, level, coin, extended data, recent opponents and
	 * sync markers, but not the server properties.
	 */
	public WFUser(int primaryKey, long userId, String emailAddress, String name, String phoneNumber,
			String encodedAuthentication, Date createdAt, Date lastSignedEulaDate, long xp, long level, long coin, 
			Map<String, String> extendedData, Map<String, String> recentOpponents, Date lastGameSyncDate, long lastSyncChatMessageId, long lastSyncMoveId, Date lastGameActiveDate,
			String facebookId, String facebookName, String facebookShareFeed, String facebookInviteFeed, boolean facebookIsNew, String twitterInviteText, String twitterInviteLink, String twitterBragText, String twitterBragLink,
			Map<String, String> customData, String serializedCustomServerDialog, int numActiveGames, String dapiSessionToken, boolean isPayer, Date lastIAP) {
		super(primaryKey);
		
		mUserId = userId;
		mEmailAddress = emailAddress;
		mName = name;
		mPhoneNumber = phoneNumber;
		mCreatedAt = createdAt;
		mLastSignedEulaDate = lastSignedEulaDate;
		mEncodedAuthentication = encodedAuthentication;
		mCustomData = customData;
		mXp = xp;
		mLevel = level;
		mCoin = coin;
		mExtendedData = extendedData;
		mRecentOpponents = recentOpponents;
		mLastSyncGameDate = lastGameSyncDate;
		mLastSyncChatMessageId = lastSyncChatMessageId;
		mLastSyncMoveId = lastSyncMoveId;
		mLastGameActiveDate = lastGameActiveDate;
		mFacebookId = facebookId;
		mFacebookName = facebookName;
		mFacebookShareFeed = facebookShareFeed;
		mFacebookInviteFeed = facebookInviteFeed;
		mFacebookIsNew = facebookIsNew;
		mTwitterInviteText = twitterInviteText;
		mTwitterInviteLink = twitterInviteLink;
		mTwitterBragText = twitterBragText;
		mTwitterBragLink = twitterBragLink;
		// Only the serialized text is stored here; getCustomServerDialog parses it when first
		// asked.
		mSerializedCustomServerDialog = serializedCustomServerDialog;
		mNumActiveGames = numActiveGames;
		mDapiSessionToken = dapiSessionToken;
		mIsPayer = isPayer;
		mLastIAP = lastIAP;
	}
	
	/**
	 * Builds a user without a primary key. Custom data, counters, extended data, recent opponents,
	 * encoded authentication and sync markers stay null or 0, and the EULA signing date is set to
	 * null explicitly.
	 */
	public WFUser(long userId, String emailAddress, String name, String phoneNumber, 
			Date createdAt,
			Map<String, Object> serverProperties, Date lastGameActiveDate, String facebookId, String facebookName, 
			String facebookShareFeed, String facebookInviteFeed, String twitterInviteText, String twitterInviteLink, 
			String twitterBragText, String twitterBragLink,
			String serializedCustomServerDialog, int numActiveGames, String dapiSessionToken, boolean isPayer, Date lastIAP) {
		super();
		
		mUserId = userId;
		mEmailAddress = emailAddress;
		mName = name;
		mPhoneNumber = phoneNumber;
		mCreatedAt = createdAt;
		mLastSignedEulaDate = null;
		mServerProperties = serverProperties;
		mLastGameActiveDate = lastGameActiveDate;
		mFacebookId = facebookId;
		mFacebookName = facebookName;
		mFacebookShareFeed = facebookShareFeed;
		mFacebookInviteFeed = facebookInviteFeed;
		mTwitterInviteText = twitterInviteText;
		mTwitterInviteLink = twitterInviteLink;
		mTwitterBragText = twitterBragText;
		mTwitterBragLink = twitterBragLink;
		mSerializedCustomServerDialog = serializedCustomServerDialog;
		mNumActiveGames = numActiveGames;
		mDapiSessionToken = dapiSessionToken;
		mIsPayer = isPayer;
		mLastIAP = lastIAP;
	}

    /**
     * Same as the constructor above, with the Facebook name left null.
     */
    public WFUser(long userId, String emailAddress, String name, String phoneNumber,
            Date createdAt,
            Map<String, Object> serverProperties, Date lastGameActiveDate, String facebookId,
            String facebookShareFeed, String facebookInviteFeed, String twitterInviteText, String twitterInviteLink,
            String twitterBragText, String twitterBragLink,
            String serializedCustomServerDialog, int numActiveGames, String dapiSessionToken, boolean isPayer, Date lastIAP) {
        this(userId, emailAddress, name, phoneNumber, createdAt, serverProperties, lastGameActiveDate, facebookId, null, facebookShareFeed, facebookInviteFeed, twitterInviteText, 
                twitterInviteLink, twitterBragText, twitterBragLink, serializedCustomServerDialog, numActiveGames, dapiSessionToken, isPayer, lastIAP);
    }

	/**
	 * 
	 * @param userId user id
	 * @param name user name
	 */
	public WFUser(long userId, String name) {
		// Chains through the constructor without a Facebook name, giving a Facebook id of "0" and
		// leaving email, phone, dates, feeds and texts null.
		this(userId, null, name, null, null, null, null, "0", null, null, null, null, null, null, null, UNINITIALIZED_USER_ID, null, false, null);
	}

	/**
	 * Get User Id
	 * 
	 * @return user id
	 */
	public long getUserId() {
		return mUserId;
	}

	/**
	 * Get User
	 * 
	 * @return user's email address
	 */
	public String getEmailAddress() {
		return mEmailAddress;
	}

	/** 
	 * Get user name
	 * 
	 * @return user's name
	 */
	public String getName() {
		return mName;
	}

    /**
     * Get user "facebook" name
     *
     * @return user's facebook name
     */
    public String getFacebookName() {
        return mFacebookName;
    }

    /**
     * Get User's Short Display Name, taken from Facebook when available, else from the user name
     *
     * @return user's short display name
     */
    public String getShortDisplayName() {
        // The result starts empty but is always replaced by one of the branches below before it is
        // returned.
        String name = "";

        // The facade's isLoggedIn is checked first, so no session lookup happens while Facebook is
        // logged out.
        FacebookFacade fb = ServiceLocator.getFacebookFacade();
        if (fb.isLoggedIn()) {
            // While Facebook is logged in, the current session user gets the facade user's short
            // name. Any other user gets the short name of the contact that findLikeByName returns
            // for this user's Facebook id, if such a contact exists and has a short name. Unlike
            // getDisplayName, this contact lookup also runs when there is no session user.
            if (ServiceLocator2.getSessionManager().getCurrentUser() != null && ServiceLocator2.getSessionManager().getCurrentUser().getUserId() == this.mUserId) {
                // The facade value is returned as it is, even when null, with no fallback to the
                // stored names.
                return fb.getUser().getShortName();
            } else {
                ContactUser contact = fb.getUser().findLikeByName(mFacebookId);
                if (contact != null && contact.getShortName() != null) {
                    return contact.getShortName();
                }
            }
        }

        // The fallback when there is no Facebook match is the stored Facebook name shortened by
        // ContactUser.shortenName if it is non-empty, and otherwise the plain user name, which may
        // be null.
        if (mFacebookName != null && mFacebookName.length() > 0) {
            name =  ContactUser.shortenName(mFacebookName);
        } else {
            name = mName;
        }

        return name;
    }

    /**
     * Get User's First Name
     *
     * @return user's first name
     */
    public String getFirstName() {
        // Cuts the short display name at its first space; e.g. "Ann Lee" gives "Ann". A name
        // without spaces is returned whole, and null stays null.
        String name = getShortDisplayName();
        int index = name == null ? -1 : name.indexOf(" ");
        if (index != -1) {
            name = name.substring(0, index);
        }

        return name;
    }

	/**
	 * Get User's Display Name which shows the full name from Facebook if it's valid/present else uses the user name
	 *
	 * @return user's display name
	 */
	public String getDisplayName() {
		String name = "";

		// Uses the same lookup order as getShortDisplayName but with full names, and it skips the
		// Facebook steps entirely when there is no session user.
		FacebookFacade fb = ServiceLocator.getFacebookFacade();
		if (fb.isLoggedIn()) {
			if (ServiceLocator2.getSessionManager().getCurrentUser() != null) {
				// If current user, return the name from Facebook#User
				if (ServiceLocator2.getSessionManager().getCurrentUser().getUserId() == this.mUserId) {
					// Returns the facade user's full name directly, even when it is null.
					return fb.getUser().getFullName();
				}

				// Otherwise, search through Facebook#Contacts
				ContactUser contact = fb.getUser().findLikeByName(mFacebookId);
				if (contact != null && contact.getDisplayName() != null) {
					return contact.getDisplayName();
				}
			}
		}

		// Falls back to the full stored Facebook name, not shortened.
		if (mFacebookName != null && mFacebookName.length() > 0) {
			name = mFacebookName;
		} else {
			name = mName;
		}

		return name;
	}

	public Date getCreatedAt() {
		return mCreatedAt;
	}
	
	public String getPhoneNumber() {
		return mPhoneNumber;
	}
	
	/**
	 * Get last signed EULA Date
	 * 
	 * @return last signed EULA Date
	 */
	public Date getLastSignedEulaDate() {
		return mLastSignedEulaDate;
	}

	/**
	 * Get Encoded Authentication
	 * 
	 * @return Encoded Authentication 
	 */
	public String getEncodedAuthentication() {
		return mEncodedAuthentication;
	}
	
	public Map<String, String> getCustomData() {
		return mCustomData;
	}
	
	public void setCustomData(Map<String, String> customData) {
		// Replaces the map reference; the getter returns this same live map, so changes a caller
		// makes to it reach this user.
		mCustomData = customData;
	}

	/***
	 * Get Last Sync Chat Message Id
	 * @return Last Sync Chat Message Id
	 */
	public long getLastSyncChatMessageId() {
		return mLastSyncChatMessageId;
	}

	/***
	 * Get Last Sync Game Date
	 * @return Last Sync Game Date
	 */
	public Date getLastSyncGameDate() {
		return mLastSyncGameDate;
	}
	
	/***
	 * Get Last Sync Move Id
	 * @return Last Sync Move Id
	 */
	public long getLastSyncMoveId() {
		return mLastSyncMoveId;
	}

	/**
	 * Set Encoded Authentication
	 * 
	 * @param encodedAuthentication
	 */
	public void setEncodedAuthentication(String encodedAuthentication) {
		mEncodedAuthentication = encodedAuthentication;
	}

	/**
	 * Set Encoded Authentication for given username and password.
	 * 
	 * @param userName
	 * @param password
	 */
	public void setEncodedAuthentication(String userName, String password) {
		// Generate EncodedAuthentication key
		String username = userName.toLowerCase();
		// Only the user name is lowercased, so "Bob" and "bob" give the same key while the
		// password keeps its case; a null user name throws on the lowercase call above.
		String login = username + ":" + password;
		// Takes the Base64 of the bytes of "username:password" in the platform default charset;
		// e.g. "bob" and "pw" encode the string "bob:pw".
		String key = Base64.encode(login.getBytes());
		setEncodedAuthentication(key);
	}

	/**
	 * Get XP
	 * 
	 * @return xp
	 */
	public long getXp() {
		return mXp;
	}

	/**
	 * Get User Level
	 * 
	 * @return level
	 */
	public long getLevel() {
		return mLevel;
	}
	
	/**
	 * Get User Coins
	 * 
	 * @return coin
	 */
	public long getCoin() {
		return mCoin;
	}

	/**
	 * get Extended data
	 * 
	 * @return extended data as a dictionary
	 */
	public Map<String, String> getExtendedData() {
		return mExtendedData;
	}
	
	/**
	 * Get recent opponents
	 * 
	 * @return recent opponents data as a dictionary
	 */
	public Map<String, String> getRecentOpponents() {
		return mRecentOpponents;
	}

	/**
	 * Get last game active's date.
	 * 
	 * @return lastGameActiveDate
	 */
	public Date getLastGameActiveDate() {
		return mLastGameActiveDate;
	}

    /** 
     * Get Facebook id
     * 
     * @return FacebookId
     */
    public String getFacebookId() {
        return mFacebookId;
    }
    
    public Map<String, Object> getServerProperties() {
    	// Returns the map by reference. It stays null for users from the primary-key constructor
    	// unless setServerProperties is called.
    	return mServerProperties;
    }
    
    public void setServerProperties(Map<String, Object> serverProperties) {
        mServerProperties = serverProperties;
    }
    
    /**
     * Get the Facebook share feed
     * 
     * @return facebookShareFeed
     */
    public String getFacebookShareFeed() {
        return mFacebookShareFeed;
    }

    /**
     * Get the Facebook invite feed
     * 
     * @return facebookInviteFeed
     */
    public String getFacebookInviteFeed() {
    	return mFacebookInviteFeed;
    }

    /**
     * Returns whether the user is new to Facebook sharing
     * 
     * @return facebookIsNew
     */
    public boolean getFacebookIsNew() {
    	return mFacebookIsNew;
    }
    /**
     * Get Twitter post text to be sent for invite friend
     * 
     * @return Twitter post text for invite friend
     */
    public String getTwitterInviteText() {
        return mTwitterInviteText;
    }

    /**
     * Get Twitter post link to be sent for invite friend
     * 
     * @return Twitter post Link for invite friend
     */
    public String getTwitterInviteLink() {
        return mTwitterInviteLink;
    }

    /**
     * Get text and link for Twitter Invite Share
     * 
     * @return Twitter Invite Link
     */
    public String getTwitterInviteTweet() {
        // Joins the text and the link with one space; a null part appears as the word null, as
        // String.format renders it.
        return String.format("%s %s", getTwitterInviteText(), getTwitterInviteLink());
    }

    /**
     * Get Twitter post text to be sent for Story Brag
     * 
     * @return Twitter post text for Story Brag
     */
    public String getTwitterBragText() {
        return mTwitterBragText;
    }

    /**
     * Get Twitter post link to be sent for Story Brag
     * 
     * @return Twitter post Link for Story Brag
     */
    public String getTwitterBragLink() {
        return mTwitterBragLink;
    }

    public boolean isLoggedIntoTwitter() {
        return false;
    }

    public boolean isPayingUser() {
    	return mIsPayer;
    }
    
    public Date getLastIAP() {
    	return mLastIAP;
    }

    /**
     * Writes false to the TwitterAuthentication flag in the shared config store; loginToTwitter
     * writes true to the same key.
     */
    public void logoutOfTwitter() {
        ServiceLocator.getConfigStore().putBoolean("TwitterAuthentication", false);
    }

    public void loginToTwitter() {
        ServiceLocator.getConfigStore().putBoolean("TwitterAuthentication", true);
    }

    /**
     * A user uses its user id as its server id.
     */
    @Override
	public long getServerId() {
		return mUserId;
	}

    public String getSerializedServerDialog() {
        return mSerializedCustomServerDialog;
    }

    public WFCustomServerDialog getCustomServerDialog() {
        // Parses only when first needed; once a dialog is cached, the serialized string is not
        // read again.
        if (mCustomServerDialog == null && this.getSerializedServerDialog() != null) {
            try {
                // A JSON error is swallowed and leaves the cache null, as does a null parse
                // result, so the next call parses again.
                mCustomServerDialog = ServiceLocator2.getApiResponseParser().parseServerDialog(new JSONObject(this.getSerializedServerDialog()));
            } catch (JSONException e) {
            }
        }
        return mCustomServerDialog;
    }
    
    public boolean shouldShowCurrentCustomServerDialogPanel() {
        // With no dialog there is nothing to show; otherwise the CustomDialog flag decides, and it
        // defaults to true until stopShowingCurrentCustomServerDialogPanel writes false.
        if (getCustomServerDialog() == null) {
            return false;
        } else {
            return ServiceLocator.getConfigStore().getBoolean("CustomDialog", true);
        }
    }

    public void stopShowingCurrentCustomServerDialogPanel() {
        // The flag is a single key in the shared config store, not kept per user or per dialog.
        ServiceLocator.getConfigStore().putBoolean("CustomDialog", false);
    }
    
    public int getNumActiveGames() {
        return mNumActiveGames;
    }

    public String getDapiSessionToken() {
        return mDapiSessionToken;
    }

    /**
     * Copies the accepted date for the current EULA from a server response into extendedData under
     * "accepted_eula_<id>", the key that hasAcceptedCurrentEula reads. It does not store
     * current_eula_id itself, and extendedData must be non-null whenever an entry is written.
     */
    public static void parseCurrentEulaAcceptedDate(JSONObject jsonObject, Map<String, String> extendedData) {
        String current_eula_id = jsonObject.optString("current_eula_id");
        JSONObject accepted_eula = jsonObject.optJSONObject("accepted_eula");
        String accepted_date = null;
        // An entry is written only when the response carries an accepted_eula object; its value is
        // whatever optString returns for the current id key.
        if (accepted_eula != null) {
            if (current_eula_id != null) {
                accepted_date = accepted_eula.optString(current_eula_id);
            }
        }

        if (accepted_date != null) {
            extendedData.put("accepted_eula_" + current_eula_id, accepted_date);
        }
    }

    /**
     * Records acceptance of the EULA whose id is held in extended data, storing the current time
     * in whole seconds; e.g. 12345678 ms becomes "12345". Without extended data or a current id,
     * nothing changes.
     */
    public void setAcceptedCurrentEula() {
        if (mExtendedData != null) {
            String currentEulaId = mExtendedData.get("current_eula_id");
            if (currentEulaId != null) {
                long now = System.currentTimeMillis() / 1000;
                setValueExtendedData("accepted_eula_" + currentEulaId, String.valueOf(now));
            }
        }
    }

    public void setValueExtendedData(String key, String value) {
        // Creates the map on first write, so users from the constructors that leave it null can
        // still store values.
        if (mExtendedData == null) {
            mExtendedData = new HashMap<String, String>();
        }
        // Overwrites any earlier value stored under the same key.
        mExtendedData.put(key, value);
    }

    public boolean hasAcceptedCurrentEula() {
        // Defaults to true: with no extended data or no current_eula_id, the user counts as having
        // accepted. Otherwise an accepted_eula_<id> entry must exist; e.g. id "3" needs the key
        // "accepted_eula_3".
        boolean result = true;
        if (mExtendedData != null) {
            String currentEulaId = mExtendedData.get("current_eula_id");
            if (currentEulaId != null) {
                String acceptedDate = mExtendedData.get("accepted_eula_" + currentEulaId);
                result = (acceptedDate != null);
            }
        }
        return result;
    }

    /**
     * Builds a multi-line dump of most fields; the Facebook name and server properties are not
     * included.
     */
    public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("USER").append("\n");
		stringBuilder.append("PK = ").append(getPrimaryKey()).append("\n");
		stringBuilder.append("ID = ").append(mUserId).append("\n");
		stringBuilder.append("Created At = ").append(mCreatedAt).append("\n");
		stringBuilder.append("Email Address = ").append(mEmailAddress).append("\n");
		stringBuilder.append("Name = ").append(mName).append("\n");
		stringBuilder.append("Phone Number = ").append(mPhoneNumber).append("\n");
		stringBuilder.append("Last Signed Eula Date = ").append(mLastSignedEulaDate).append("\n");
		stringBuilder.append("Custom Data = ").append(mCustomData).append("\n");
		stringBuilder.append("Xp = ").append(mXp).append("\n");
		stringBuilder.append("Level = ").append(mLevel).append("\n");
		stringBuilder.append("Coin = ").append(mCoin).append("\n");
		stringBuilder.append("ExtendedData = ").append(mExtendedData).append("\n");
		stringBuilder.append("RecentOpponents = ").append(mRecentOpponents).append("\n");
		stringBuilder.append("LastSyncGameDate = ").append(mLastSyncGameDate).append("\n");
		stringBuilder.append("LastChatMessageId = ").append(mLastSyncChatMessageId).append("\n");
		stringBuilder.append("LastSyncMoveId = ").append(mLastSyncMoveId).append("\n");
		stringBuilder.append("Last Game Active Date = ").append(mLastGameActiveDate).append("\n");
		stringBuilder.append("facebookId = ").append(mFacebookId).append("\n");
		stringBuilder.append("facebookShareFeed = ").append(mFacebookShareFeed).append("\n");
		stringBuilder.append("facebookInviteFeed = ").append(mFacebookInviteFeed).append("\n");
		stringBuilder.append("facebookIsNew = ").append(Boolean.toString(mFacebookIsNew)).append("\n");
		stringBuilder.append("twitterInviteText = ").append(mTwitterInviteText).append("\n");
		stringBuilder.append("twitterInviteLink = ").append(mTwitterInviteLink).append("\n");
		stringBuilder.append("twitterBragText = ").append(mTwitterBragText).append("\n");
		stringBuilder.append("twitterBragLink = ").append(mTwitterBragLink).append("\n");
		stringBuilder.append("serializedCustomDialog = ").append(mSerializedCustomServerDialog).append("\n");
        stringBuilder.append("Active Games = ").append(mNumActiveGames).append("\n");
        stringBuilder.append("Dapi Session Token = ").append(mDapiSessionToken).append("\n");
        stringBuilder.append("Is Payer = ").append(mIsPayer).append("\n");
        stringBuilder.append("Last IAP = ").append(mLastIAP).append("\n");
		return stringBuilder.toString();
	}
}
