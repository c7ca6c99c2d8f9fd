package com.meldelix.gwf;

import android.app.Activity;
import com.meldelix.hanging.StatsTracker;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.meldelix.hanging.game.WordUser;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class representing a user of our game.
 * This class contains methods for retrieving various Facebook information, possibly in a 
 * convenient format.
 */
public class FacebookUser {

   private static String LOG_TAG = "gwf_fb";
   

	/**
	 * The sort order function for Facebook friends based on the name
	 */
   static final Comparator<FacebookFriend> ALPHA_ORDER = new Comparator<FacebookFriend>() {
        // Collapses compareToIgnoreCase to -1, 0 or 1. Names that differ only in case compare as
        // 0, and Collections.sort is stable, so they keep their incoming order.
        public int compare(FacebookFriend ff1, FacebookFriend ff2) {	
		       int ret = (ff1.mName.compareToIgnoreCase(ff2.mName)>0 ? 1 :
                   (ff1.mName.compareToIgnoreCase(ff2.mName)<0 ? -1 : 0));
           return ret;
        }
    };
   
   	/**
    * The sort order function for Facebook friends based on the surname
	 */
   static final Comparator<FacebookFriend> ALPHA_SURNAME_ORDER = new Comparator<FacebookFriend>() {
        public int compare(FacebookFriend ff1, FacebookFriend ff2) {
			// lastIndexOf returns -1 when the name has no space, so adding 1 gives 0 and the whole
			// name is used. "Ann Marie Lee" gives "Lee".
			String surname1 = ff1.mName.substring(ff1.mName.lastIndexOf(" ") + 1);
			String surname2 = ff2.mName.substring(ff2.mName.lastIndexOf(" ") + 1);
            int ret = (surname1.compareToIgnoreCase(surname2) >0 ? 1 :
                    (surname1.compareToIgnoreCase(surname2) < 0 ? -1 : 0));
            return ret;
        }
    };
    
   /**
    * Whether friend lists are sorted on the first name.
    */
   public final static boolean SORT_ON_FIRSTNAME = true;
   
   
	//Callback signal codes.  These codes indicate various results from async requests to facebook.
	
	/**
	 * An async request failed
	 */
	public final static int FB_FAILURE = 0;
	
   /**
    * An async request succeeded
    */
	public final static int FB_SUCCESS = 1;
	
	/**
	 * A user canceled a facebook session
	 */
	public final static int FB_CANCELED = 2;
	
	/**
	 * An attempt to login failed
	 */
	public final static int FB_LOGIN_FAILURE = -1;
	
	/**
	 * An attempt to login was canceled by the user
	 */
	public final static int FB_LOGIN_CANCELED = -2;
	
	/**
	 * An attempt to logout failed
	 */
	public final static int FB_LOGOUT_FAILURE = -3;
	
	/**
	 * An attempt to download my personal information failed
	 */
	public final static int FB_DOWNLOAD_MY_INFO_FAILURE = -4;
	
	/**
	 * An attempt to download my friends information failed
	 */
	public final static int FB_DOWNLOAD_MY_FRIENDS_FAILURE = -5;
	
	/**
	 * An attempt to download my friends that have my application installed failed
	 */
	public final static int FB_DOWNLOAD_MY_APP_FRIENDS_FAILURE = -6;
	
	/**
	 * An attempt to load a full image for a particular friend failed
	 */
	public final static int FB_DOWNLOAD_FRIEND_FULL_IMAGE_FAILURE = -7;
	
	/**
	 * An attempt to load a preview (small) image for a particular friend failed
	 */
	public final static int FB_DOWNLOAD_FRIEND_PREVIEW_IMAGE_FAILURE = -8;
			
	/**
	 * Asynchronous request type that represents the association with the my info
	 * request method
	 */
	public final static int FB_MY_INFO = -83886074;
	
	/**
	 * Asynchronous request type that represents the association with the 
	 * friend list request method
	 */
	public final static int FB_FRIEND_LIST = -83886073;
	
	/**
	 * Asynchronous request type that represents the association with the 
	 * application friend list request method
	 */
	public final static int FB_APP_FRIEND_LIST = -83886077;
	
	/**
	 * Asynchronous request type that represents the association with the 
	 * download friend full image request method
	 */
	public final static int FB_LOAD_FRIEND_FULL_IMAGE = -83886076;
	
	/**
	 * Asynchronous request type that represents the association with the 
	 * download friend preview image request method
	 */
	public final static int FB_LOAD_FRIEND_PREVIEW_IMAGE = -83886075;
	
	// Key for Facebook user id in the user bundle
	public final static String FB_USER_ID = "fb_id";
	
	// Maximum High Resolution Facebook profile picture we keep in memory at a time
	private final static int MAX_LOADED_FRIEND_FULL_IMAGES = 20;
	
	// When posting photo data to the user's Facebook wall, this is the amount of 
	// JPEG compression we'll use
	private final static int JPEG_COMPRESSION_AMOUNT = 50;
	
	//The starting activity, needed for dialogs.
   private Activity mActivity;
   
   //Facebook user info 
   private String mFirstName;
   private String mLastName;
   private long   mId;
   private String mEmail;
   
   //Status of my info, friend list, app friend list over download
   private boolean mMyInfoLoaded = false;
   private boolean mFacebookFriendListLoaded = false;
   private boolean mAppFriendListLoaded = false;
   
   //Handlers for async requests
   
   private WeakReference<FacebookUserListener> mUserListener = null;
   
   /**
    * Held through a WeakReference, so the caller must keep its own reference. Once the listener is
    * collected, callbacks are dropped silently.
    */
   public void setListener(FacebookUserListener listener) {
       mUserListener = new WeakReference<FacebookUserListener>(listener);
   }
   
   //A list of fb friends.
   public ArrayList<FacebookFriend> mFacebookFriendList = new ArrayList<FacebookFriend>();
   
   //A list of fb friend ids who have the application installed 
   public ArrayList<Long> mAppFriendList = new ArrayList<Long>();
   
   
	/**
	 * Callback for Facebook user events
	 *
	 */
	public interface FacebookUserListener {
		
		public void onLoginSuccess();
		
      public void onLogoutSuccess();
		
		public void onDownloadInfoSuccess();

		/**
		 * Called when a particular friend's preview (thumbnail) image finishes
		 * loading
		 * @param fbUserId the facebook id of the friend
		 */
		public void onDownloadFriendPreviewImageSuccess(long fbUserId);
		
		/**
		 * Called when a particular friend's full (high resolution) image 
		 * finishes loading.
		 * @param fbUserId the facebook id of the friend
		 */
		public void onDownloadFriendFullImageSuccess(long fbUserId);
		
      public void onFacebookError(int errorCode, Bundle userData);
	}
	
   /**
    * Must be constructed on a thread with a Looper. FacebookUserHandler uses the default Handler
    * constructor, so every request result is delivered on the constructing thread.
    */
   public FacebookUser() {
   }
   
   //*** GET METHODS ***/
   
   /**
   * Accessor methods
   */
   public String getFirstName() {
      return mFirstName;
   }
   public String getLastName() {
      return mLastName;
   }
   public long getId() {
      return mId;
   }
   public String getEmail() {
      return mEmail;
   }
   
   /**
    * Accessor method for getting the app-friends.  Any friend in this list has our app installed.
    * @return an ArrayList whose members are the ids of friends that have the app installed.
    */
   public ArrayList<Long> getAppFriends() {
      // Returns the live list, not a copy. It is cleared and refilled in place on each app friend
      // download and by message code 13.
      return mAppFriendList;
   }

   //** INITIALIZATION METHODS **//
   
   public void login(Activity activity) {
      // The activity is kept until the login dialog finishes so LoginListener can save the session
      // with it. Every login outcome resets it to null.
      mActivity = activity;
      BaseDialogListener listener = new LoginListener();
      String[] permissions = new String[] {
            "email", 
            "publish_stream",
            "offline_access"
      };
      FacebookHelper.getInstance().authorize(activity, permissions, listener);
   }
   
   public void loginAfterClear(Activity activity) {
       mActivity = activity;
       BaseDialogListener listener = new LoginListener();
       String[] permissions = new String[] {
          "email", 
          "publish_stream",
          "offline_access"
       };
       FacebookHelper.getInstance().authorizeAfterClear(activity, permissions, listener);
   }
   
   public void logout(Activity activity) {
      mActivity = activity;
      // LogoutListener.onComplete clears the stored session through mActivity, so it is set before
      // the request starts.
      BaseRequestListener listener = new LogoutListener(FacebookUserHandler);
      AsyncFacebookRunner fbThread = FacebookHelper.getInstance().allocAsyncFBRunner();
      fbThread.logout(mActivity, listener);
   }
  
   /**
    * Starts a three-step chain run through FacebookUserHandler: my info, then the friend list,
    * then the app friend list. onDownloadInfoSuccess fires only after all three succeed. A failure
    * at any step stops the chain and is reported through that step's respondToError.
    */
   public void downloadInfo() {
      // Reset first so isMyInfoLoaded reads false while the request is in flight.
      mMyInfoLoaded = false;
      BaseRequestListener listener = new MyInfoRequestListener(FacebookUserHandler);
      FacebookHelper.getInstance().allocAsyncFBRunner().request("me", listener);

   }
   
   /**
    * Runs only after the friend list has loaded, because sorting the result looks up each id in
    * mFacebookFriendList.
    */
   private void downloadAppFriendList() {
      mAppFriendListLoaded = false;
      BaseRequestListener listener = new AppFriendRequestListener(FacebookUserHandler);
      AsyncFacebookRunner fbThread = FacebookHelper.getInstance().allocAsyncFBRunner();
      Bundle bundle = new Bundle();
      bundle.putString("method", "friends.getAppUsers");
      fbThread.request(bundle, listener);
   }

   private void downloadFriendList() {
      // While this is false, getFacebookFriendById and the other lookups find nothing, so the old
      // list is hidden for the whole download.
      mFacebookFriendListLoaded = false;
      BaseRequestListener listener = new FriendRequestListener(FacebookUserHandler);
      FacebookHelper.getInstance().allocAsyncFBRunner().request("me/friends", listener);
   }
   
   /**
    * Loads a friend's full image after evicting the oldest loaded full image if more than
    * MAX_LOADED_FRIEND_FULL_IMAGES are held. Ids outside the loaded friend list are logged and
    * skipped.
    */
   public void downloadFriendFullImage(long id) {
	   // Is this id in our friend list?
	   FacebookFriend friend = getFacebookFriendById(id);
	   if (friend != null) {
         // Count our high res (full) images and find the oldest one (in case we need to clear one out)
	      int oldestIndex = -1;
	      int loadedFullImages = 0;
	      long oldestTimeStamp = Long.MAX_VALUE;
	      for (int i = 0; i < mFacebookFriendList.size(); i++) {
			   long timeStamp = mFacebookFriendList.get(i).mFullTimeStamp;
			   if (timeStamp != 0) {
			      loadedFullImages++;
				   if (timeStamp < oldestTimeStamp) {
					   oldestIndex = i;
					   oldestTimeStamp = timeStamp;
				   }
			   }
		   }
        
   		// Get rid of the oldest image if we have too many
   		if (oldestIndex != -1 && loadedFullImages > MAX_LOADED_FRIEND_FULL_IMAGES) {
  			   FacebookFriend oldestFriend = mFacebookFriendList.get(oldestIndex);
            oldestFriend.clearImage(false);
		   }
		   // Returns the same friend found above.
		   getFacebookFriendById(id).loadImage(false, FacebookUserHandler);
	   } else {
	      ConsoleLog.printInfo(LOG_TAG, "Request to download a friend's picture with id that is not in friend list, skipping...");
	   }
   }

   public void downloadFriendPreviewImage(long id) {
	   // Is this id in our friend list?
	   FacebookFriend friend = getFacebookFriendById(id);
	   if (friend == null) {
	      ConsoleLog.printInfo(LOG_TAG, "Request to download a friend's picture with id that is not in friend list, skipping...");
	   } else {
		   getFacebookFriendById(id).loadImage(true, FacebookUserHandler);
	   }
   }
   
   // *** STATUS METHODS *** //
   
   public boolean isMyInfoLoaded() {
      return mMyInfoLoaded;
   }
   
   public boolean areFacebookFriendsLoaded() {
      return mFacebookFriendListLoaded;
   }
   
   public boolean areAppFriendsLoaded() {
      return mAppFriendListLoaded;
   }
   
    /**
    * Returns true iff the friend with id is in our facebook friends list.
    * @param id The id of the potential facebook friend
    * @return True or false depending on the friend's membership in the list.
    */
   public boolean isFacebookFriend(long id) {     
      // Answers false while the friend list is not loaded, even if entries remain from earlier.
      if (areFacebookFriendsLoaded()) {
   		for (FacebookFriend f : mFacebookFriendList) {
   			if (id == f.mId) {
   				return true;
   			}
   		}
         return false;
      }
      return false;       
   }
   
    /**
    * Returns true iff the friend with id is in our facebook app friends list, ie whether the 
    * potential friend has the app installed.
    * @param id The id of the potential facebook app friend
    * @return True or false depending on the friend's membership in the list.
    */
   public boolean isAppFriend(long id) {
      if (areAppFriendsLoaded()) {
         for (Long l : mAppFriendList) {
   			// l is unboxed, so this compares id values rather than Long identity.
   			if (l == id) {
   				return true;
   			}
   		}
         return false;
      }
      return false;
   }
   
   /**
    * Accessor method for returning the number of facebook friends
    * @return number of facebook friends
    */
   public int getFacebookFriendCount() {
      // Reports 0 until the download completes, so callers cannot tell an empty list from one not
      // yet loaded.
      if (mFacebookFriendListLoaded) {
         return mFacebookFriendList.size();
      } else {
         return 0;
      }
   }
   
   /**
    * Accessor method for returning the number of facebook application friends
    * @return number of facebook application friends
    */
   public int getAppFriendCount() {
      if (mAppFriendListLoaded) {
         return mAppFriendList.size();
      } else {
         return 0;
      }
   }
   
   /**
    * Returns the facebook friend record that has the id
    * @param id The id of the potential facebook friend
    * @return The record or null if not found
    */
   public FacebookFriend getFacebookFriendById(long id) {
      if (areFacebookFriendsLoaded()) {
         for (FacebookFriend f : mFacebookFriendList) {
            if (id == f.mId) {
               return f;
            }
         }
      }
      return null;       
   }
   
   
    /**
    * Returns the index of the facebook friend record that has the id
    * @param id The id of the potential facebook friend
    * @return The index or -1 if not found
    */
   public int getFacebookFriendIndex(long id) {
      if (areFacebookFriendsLoaded()) {
    	  for (int i = 0; i < mFacebookFriendList.size(); i++) {
    		  if (id == mFacebookFriendList.get(i).mId) {
	               return i;
	            }
    	  }
      }
      return -1;       
   }
   
   //** POST DATA METHODS **//
   
   
   /**
	 * Post to my wall using the Facebook Graph API
	 * @param image The image to post with the caption
	 * @param caption The text caption to post with the image
	 */
	public void postImageToWall(Bitmap image, String caption) {
		// The method name travels in the bundle, and no graph path is passed to the request.
		Bundle bundle = new Bundle();
		bundle.putString("method", "photos.upload");

		if (caption != null) {
		bundle.putString("caption", caption);
		}

		// Photo data is passed in as a byte array
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality is on Bitmap.compress's 0 to 100 scale. image must not be null.
		image.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION_AMOUNT, stream);
		byte[] byteArray = stream.toByteArray();
		bundle.putByteArray("picture", byteArray);
		
		AsyncFacebookRunner fbThread = FacebookHelper.getInstance().allocAsyncFBRunner();
		BaseRequestListener listener = new BaseRequestListener();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("own_wall", "true");
		// Logged when the upload is issued, whatever its result. BaseRequestListener only logs the
		// response.
		StatsTracker.getInstance().logEventWithParams("Publish to FB wall dialog brought up", params.toString());
		fbThread.request(null, bundle, "POST", listener, null);
	}
	
	/**
	 * Post a message to a friend's Facebook wall
	 * @param friendID The friend's ID
	 * @param message The message to display
	 */
	public void postMessageToFriendsWall(long friendID, String message) {
		FacebookFriend f = getFacebookFriendById(friendID);
		// Nothing is posted unless the friend is in the loaded friend list. The analytics event
		// below is logged either way.
		if (f != null) {
			AsyncFacebookRunner fbThread = FacebookHelper.getInstance().allocAsyncFBRunner();
			String id = Long.toString(f.mId);
			// A path such as "12345/feed" for friend 12345.
			id += "/feed";
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			BaseRequestListener listener = new BaseRequestListener();
			fbThread.request(id, bundle, "POST", listener, null);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("own_wall", "false");
		StatsTracker.getInstance().logEventWithParams("Publish to FB wall dialog brought up", params.toString());
	}
	
	/**
	 * Display a dialog to post user text to my Facebook wall
	 */
	public void postToWallDialog(Activity activity) {
		BaseDialogListener listener = new BaseDialogListener();
		FacebookHelper.getInstance().dialog(activity, "stream.publish", listener);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("own_wall", "true");
		StatsTracker.getInstance().logEventWithParams("Publish to FB wall dialog brought up", params.toString());
	}
	
	/**
	 * Display a dialog to post user text to my Facebook wall
	 * @param attachmentString Stringified JSON format of the desired
	 * attachment. See feed_publishStream for more info.
	 * For example:
		 "{\"name\":\"Link name\""
		 + ",\"href\":\"http://fb.com/example\""
		 + ",\"caption\":\"The caption\""
		 + ",\"description\":\"The description\""
		 + ",\"media\":[{\"type\":\"image\""
		     + ",\"src\":\"http://www.example.com/image.jpg\""
		     + ",\"href\":\"http://fb.com/example\"}],"
		 +"\"properties\":{\"another link\""
		     + ":{\"text\":\"Dummy Link\",\"href\":\"http://fb.com/example_2\"}}}";
	 */
	public void postToWallDialog(Activity activity, String attachmentString) {
		BaseDialogListener listener = new BaseDialogListener();
		Bundle parameters = new Bundle();
		parameters.putString("attachment", attachmentString);
		FacebookHelper.getInstance().dialog(activity, "stream.publish", parameters, listener);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("own_wall", "true");
		StatsTracker.getInstance().logEventWithParams("Publish to FB wall dialog brought up", params.toString());
	}
    
	/**
	 * Display a dialog to post user text to a friend's Facebook wall
	 * @param friendID The friend's ID
	 */
	public void postToFriendsWallDialog(Activity activity, long friendID) {
		BaseDialogListener listener = new BaseDialogListener();
		Bundle parameters = new Bundle();
		// There is no friend-list check here, unlike postMessageToFriendsWall. Any id is passed
		// through as decimal text.
		parameters.putString("target_id", Long.toString(friendID));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("own_wall", "false");
		StatsTracker.getInstance().logEventWithParams("Publish to FB wall dialog brought up", params.toString());
		FacebookHelper.getInstance().dialog(activity, "stream.publish", parameters, listener);
	}
	
	/**
	 * Display a dialog to post user text to a friend's Facebook wall
	 * @param friendID The friend's ID
	 * @param attachmentString Stringified JSON format of the desired
	 * attachment. See feed_publishStream for more info.
	 * For example:
		 "{\"name\":\"Link name\""
		 + ",\"href\":\"http://fb.com/example\""
		 + ",\"caption\":\"The caption\""
		 + ",\"description\":\"The description\""
		 +"\"properties\":{\"another link\""
		     + ":{\"text\":\"Dummy Link\",\"href\":\"http://fb.com/example_2\"}}}";
	 */
	public void postToFriendsWallDialog(Activity activity, long friendID, String attachmentString) {
		BaseDialogListener listener = new BaseDialogListener();
		Bundle parameters = new Bundle();
		parameters.putString("target_id", Long.toString(friendID));
		parameters.putString("attachment", attachmentString);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("own_wall", "false");
		StatsTracker.getInstance().logEventWithParams("Publish to FB wall dialog brought up", params.toString());
		FacebookHelper.getInstance().dialog(activity, "stream.publish", parameters, listener);
	}
   
   //** INTERNAL METHODS **//
   
   /**
    * Set all members var to default value
    */
   private void clearMyInfo() {
      if (mFacebookFriendList != null) {
         mFacebookFriendList.clear();
      }
      if (mAppFriendList != null) {
         mAppFriendList.clear();
      }
      mFirstName = null;
      mLastName = null;
      mId = 0;
      mEmail = null;
      mMyInfoLoaded = false;
      mFacebookFriendListLoaded = false;
      mAppFriendListLoaded = false;
   }
   
   //Application friend list sorting
   /**
    * Sorts the application friends list.
    */
   public void sortAppFriendListAlpha() {
      // Requires the friend list to be loaded and to hold every id in mAppFriendList.
      // getFacebookFriendById returns null for any other id, and the comparator reads mName from
      // each looked-up friend.
      ArrayList<FacebookFriend> fblist = new ArrayList<FacebookFriend>();
      for (Long id : mAppFriendList) {
         fblist.add(getFacebookFriendById(id));
      }
      
      Collections.sort(fblist, ALPHA_ORDER);
      
      // Rebuilt in name order. Duplicate ids in mAppFriendList stay duplicated.
      mAppFriendList.clear();
      for (FacebookFriend ff : fblist) {
         mAppFriendList.add(ff.mId);
      }
   }
   
   /**
    * Handler for asynchronous requests.
    * Note: idMsg.what is used as a key to let the handler know
    * which application method requested the asynchronous call and must be handled.
    * idMsg.arg1 is used to inform the handler whether the request was
    * succesful or not
    */
   public final Handler FacebookUserHandler = new Handler()
   {
      @Override
      public void handleMessage(Message idMsg)
      {
         // what selects the request type and arg1 the result. The request listeners post only
         // FB_SUCCESS, so the failure branches of the three chain steps only log; the user
         // listener has already heard of the failure through respondToError.
         switch(idMsg.what)
         {
         case FB_MY_INFO:
            if (idMsg.arg1 == FB_SUCCESS) {
               // Each success starts the next download; this is what orders the chain.
               downloadFriendList(); 
            } else {
               ConsoleLog.printWarning(LOG_TAG,"Error in FacebookUserHandler : FB_MY_INFO");
            }
           break;         
         case FB_FRIEND_LIST:
            if (idMsg.arg1 == FB_SUCCESS) {    
               downloadAppFriendList();
            } else {
               ConsoleLog.printWarning(LOG_TAG,"Error in FacebookUserHandler : FB_FRIEND_LIST");
            }
            break;
         case FB_APP_FRIEND_LIST:
                if (idMsg.arg1 == FB_SUCCESS) {    
                	if (mUserListener != null) {
 	                   FacebookUserListener listener = mUserListener.get();
 	                   if (null != listener) listener.onDownloadInfoSuccess();
                	}
                } else {
                   ConsoleLog.printWarning(LOG_TAG,"Error in FacebookUserHandler : FB_APP_FRIEND_LIST");
                }
                break;
         case FB_LOAD_FRIEND_PREVIEW_IMAGE:
        	 // Image results carry the friend id under FB_USER_ID in the message data. On failure
        	 // that same bundle is handed to onFacebookError.
        	 long fbIidPreview = idMsg.getData().getLong(FB_USER_ID);
             if (idMsg.arg1 == FB_SUCCESS) {
                if (mUserListener != null) {
  	                FacebookUserListener listener = mUserListener.get();
  	                if (null != listener) listener.onDownloadFriendPreviewImageSuccess(fbIidPreview);
                 }
             } else {
                if (mUserListener != null) {
   	                FacebookUserListener listener = mUserListener.get();
   	                if (null != listener) listener.onFacebookError(FB_DOWNLOAD_FRIEND_PREVIEW_IMAGE_FAILURE, idMsg.getData());
                }
             }
             break;
         case FB_LOAD_FRIEND_FULL_IMAGE:
        	 long fbIidFull = idMsg.getData().getLong(FB_USER_ID);
             if (idMsg.arg1 == FB_SUCCESS) {
            	if (mUserListener != null) {
  	               FacebookUserListener listener = mUserListener.get();
  	                if (null != listener) listener.onDownloadFriendFullImageSuccess(fbIidFull);
                 }
             } else {
                if (mUserListener != null) {
     	              FacebookUserListener listener = mUserListener.get();
     	              if (null != listener) listener.onFacebookError(FB_DOWNLOAD_FRIEND_FULL_IMAGE_FAILURE, idMsg.getData());
                 }
             }
             break;
         // A message with what 13 and arg1 102 carries a user bundle. Its mFbUid is added as an
         // app friend and the list is re-sorted, so that uid must already be in the loaded friend
         // list. The bundle is emptied after use.
         case 13:
	       	 if (idMsg.arg1 == 102) {
	       		 Bundle b = idMsg.getData();
	       		 WordUser user = WordUser.convertBundleToUser(b);
	       		 mAppFriendList.add(user.mFbUid);
	       		 sortAppFriendListAlpha();
	
	       		 b.clear();
	       	 }
	        break;
         default:
             break;
         }
      }
   };
   

   
   //** DIALOG LISTENERS **//
   
   private class BaseDialogListener implements Facebook.DialogListener {

	   public void onComplete(Bundle values) {
		   ConsoleLog.printInfo(LOG_TAG, this.getClass().getName() + " dialog listener completed!  Bundle = " + values);
		   HashMap<String, String> params = new HashMap<String, String>();
		   params.put("own_wall", "n/a");
		   StatsTracker.getInstance().logEventWithParams("Publish to FB wall dialog complete", params.toString());
	   }
	   
	   public void onFacebookError(FacebookError e) {
		   handleError("onFacebookError: " + e.getLocalizedMessage());
	   }
	
	   public void onError(DialogError e) {
		   handleError("onError: " + e.getLocalizedMessage());
	   }
	
	   public void onCancel() {
		   // Cancel counts as an error by default. LoginListener overrides this to report
		   // FB_LOGIN_CANCELED instead.
		   handleError("onCancel!");
	   }
	   
	   protected void handleError(String errorMsg) {
		   displayError(errorMsg);
		   respondToError();
	   }
	   
	   public void displayError(String errorMsg) {
		   ConsoleLog.printError(LOG_TAG, this.getClass().getName() + " : " + errorMsg);
	   }
	   
	   /**
	    * Empty hook; subclasses report the failure to the user listener here.
	    */
	   public void respondToError() {
	   }
   }
   
   private class LoginListener extends BaseDialogListener {
	
	   public void onComplete(Bundle values) {
		   super.onComplete(values);
			
		   StatsTracker.getInstance().logEvent("FB did login");
		   ConsoleLog.printInfo(LOG_TAG, "Facebook Login Success!");
		   if (mActivity != null) {
			   // Saving needs the activity passed to login, so this is skipped if it is already
			   // null.
			   FacebookHelper.getInstance().saveSession(mActivity);
		   }
		   
         if (mUserListener != null) {
	         FacebookUserListener listener = mUserListener.get();
	         if (null != listener) listener.onLoginSuccess();
         }   
         mActivity = null;
      }

	   @Override
	   public void onCancel() {
		   StatsTracker.getInstance().logEvent("FB failed to login");
		   ConsoleLog.printInfo(LOG_TAG, "Facebook login canceled");
			
         if (mUserListener != null) {
	         FacebookUserListener listener = mUserListener.get();
	         if (null != listener) listener.onFacebookError(FB_LOGIN_CANCELED, null);
         }    
         mActivity = null;
      }
		
	   public void respondToError() {
		   if (mUserListener != null) {
	           FacebookUserListener listener = mUserListener.get();
	           if (null != listener) listener.onFacebookError(FB_LOGIN_FAILURE, null);
	       }    
		   mActivity = null;
	   }
	}

	// ** ASYNCHRONOUS REQUEST LISTENERS **//

	private class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
		public void onComplete(final String response, final Object state) {
			ConsoleLog.printInfo(LOG_TAG, this.getClass().getName() + " request listener completed! Response = " + response);
		}

		/**
		 * All four failure callbacks go through handleError, so a subclass overrides
		 * respondToError once to cover them all.
		 */
		public void onIOException(IOException e, Object state) {
			handleError("onIOException");
		}

		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			handleError("onFileNotFoundException");
		}

		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			handleError("onMalformedURLException");
		}

		public void onFacebookError(FacebookError e, Object state) {
			handleError("onFacebookError");
		}

		protected void handleError(String errorMsg) {
			displayError(errorMsg);
			// Requests end on the runner's worker thread; the user listener hears of the failure
			// on FacebookUserHandler's thread.
			FacebookUserHandler.post(new Runnable() {
				public void run() {
					respondToError();
				}
			});
		}

		public void displayError(String errorMsg) {
			ConsoleLog.printError(LOG_TAG, this.getClass().getName() + " : " + errorMsg);
		}

		public void respondToError() {
		}
	}

	private class LogoutListener extends BaseRequestListener {

	   	private Handler mHandler;

	    public LogoutListener(Handler h) {
	        super();
	        mHandler = h;
	    }
	   
	   @Override
	   public void onComplete(String response, Object state) {
		   ConsoleLog.printInfo(LOG_TAG, "Logout Complete!");
		   StatsTracker.getInstance().logEvent("FB did logout");
		   FacebookHelper.getInstance().clearSession(mActivity);
		   clearMyInfo();
		   if (mUserListener != null) {
            final FacebookUserListener listener = mUserListener.get();
            if (null != listener) mHandler.post(new Runnable() {
               public void run() {
                  listener.onLogoutSuccess();
               }
            });
         }
         mActivity = null;
		}
		   
		public void respondToError() {
		   if (mUserListener != null) {
	            FacebookUserListener listener = mUserListener.get();
	            if (null != listener) listener.onFacebookError(FB_LOGOUT_FAILURE, null);
         }
         mActivity = null;
		}
	}
   
   
	private class MyInfoRequestListener extends BaseRequestListener {

   	private Handler mHandler;

    public MyInfoRequestListener(Handler h) {
        super();
        mHandler = h;
    }
		
      @Override
      public void onComplete(String response, Object state) {
   	   // Any missing field makes getString or getLong throw, which lands in handleError.
   	   // mMyInfoLoaded is set only after every field has been read.
   	   try {
   		   super.onComplete(response, state);
   		   JSONObject obj = Util.parseJson(response);
   		   mFirstName = obj.getString("first_name");
   		   mLastName = obj.getString("last_name");
   		   mId = obj.getLong("id");
   		   mEmail = obj.getString("email");
   		   mMyInfoLoaded = true;
   		   if (mHandler != null) {
               Message msg = Message.obtain();
               msg.what = FB_MY_INFO;
               msg.arg1 = FB_SUCCESS;
               mHandler.sendMessage(msg);
           }
   	   } catch (FacebookError e) {
   		   // A FacebookError from Util.parseJson is caught first; both paths behave the same.
   		   handleError("Error when parsing my facebook information.  Error: " + e);
   	   } catch (Exception e) {
   		   handleError("Error when parsing my facebook information.  Error: " + e);
   	   }
      }
		
		/**
		 * clearMyInfo also empties both friend lists loaded earlier before
		 * FB_DOWNLOAD_MY_INFO_FAILURE is reported.
		 */
		public void respondToError() {
			clearMyInfo();
			if (mUserListener != null) {
			    FacebookUserListener listener = mUserListener.get();
			    if (null != listener) listener.onFacebookError(FB_DOWNLOAD_MY_INFO_FAILURE, null);
		    }			
		}
	}
   
   private class FriendRequestListener extends BaseRequestListener {

      	private Handler mHandler;

       public FriendRequestListener(Handler h) {
           super();
           mHandler = h;
       }
		@Override
		public void onComplete(String response, Object state) {
            try {
               	
               	// Cleared before parsing, so a failure partway leaves the list empty rather than
               	// partial.
               	mFacebookFriendList.clear();
               	
            	JSONObject jObject;
               	
					jObject = new JSONObject(response);
				
					JSONArray array = jObject.getJSONArray("data");
					
					int count = 0;
					if (array != null) {
						count = array.length();
					}
					
					for (int i = 0; i < count; i++) {
						JSONObject jObjectData = array.getJSONObject(i);
						
						String name = jObjectData.getString("name");
						String id = jObjectData.getString("id");
						
						FacebookFriend f = new FacebookFriend();
						// Ids arrive as strings and are parsed to long. A non-numeric id fails the
						// whole list.
						f.mId = Long.parseLong(id);
						f.mName = name;
						mFacebookFriendList.add(f);
					}
					
					//sorts on first name
					Collections.sort(mFacebookFriendList, ALPHA_ORDER);
	
					// Set before counting because getFacebookFriendCount returns 0 while the flag
					// is false.
					mFacebookFriendListLoaded = true;
					int totalFacebookFriendCount = getFacebookFriendCount();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("Count", Integer.toString(totalFacebookFriendCount));
					StatsTracker.getInstance().logEventWithParams("FB friends count", params.toString());
   				if (mHandler != null) {
                   Message msg = Message.obtain();
                   msg.what = FB_FRIEND_LIST;
                   msg.arg1 = FB_SUCCESS;
                   mHandler.sendMessage(msg);
               }
					
				} catch (Exception e) {
					 handleError("JSON Error when prasing fb friend list. " + e);
				}
		}
		
		public void respondToError() {
         mFacebookFriendList.clear();
	      if (mUserListener != null) {
	         FacebookUserListener listener = mUserListener.get();
	         if (null != listener) listener.onFacebookError(FB_DOWNLOAD_MY_FRIENDS_FAILURE, null);
		   }
      }
	}
   
   private class AppFriendRequestListener extends BaseRequestListener {

      	private Handler mHandler;

       public AppFriendRequestListener(Handler h) {
           super();
           mHandler = h;
       }

		@Override
		public void onComplete(String response, Object state) {
			 try {
				 super.onComplete(response, state);
			     mAppFriendList.clear();

			     // The response is a bracketed, comma separated list of ids; skip the opening bracket
			     int lastIndex = 1;
			     // For "[101,202,303]" the loop takes "101" and "202", and the tail step below
			     // takes "303". "[]" and "[42]" contain no comma, so the loop adds nothing; the
			     // tail step then adds nothing for "[]" and 42 for "[42]". Whitespace around an id
			     // makes parseLong throw, which fails the whole list.
			     for (int index = response.indexOf(','); index != -1; index = response.indexOf(',', lastIndex)) {
			    	 String substring = response.substring(lastIndex, index);
			    	 mAppFriendList.add(Long.parseLong(substring));
			    	 lastIndex = index + 1;
			     }
			     
			     // The last id ends before the closing bracket
			     int endBracketIndex = response.length() - 1;
			     if (lastIndex < endBracketIndex) {
			            String substring = response.substring(lastIndex, endBracketIndex);
			            mAppFriendList.add(Long.parseLong(substring));
			     }
			    
			     // Sorted before the loaded flag is set. The sort depends only on the friend list
			     // being loaded, which the chain ensures.
			     sortAppFriendListAlpha();
			    
			     // Set before counting because getAppFriendCount returns 0 while the flag is
			     // false.
			     mAppFriendListLoaded = true;
			     int appFriendCount = getAppFriendCount();
			     HashMap<String, String> params = new HashMap<String, String>();
			     params.put("Count", Integer.toString(appFriendCount));
			     StatsTracker.getInstance().logEventWithParams("FB GWF friends count", params.toString());

			     if (mHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = FB_APP_FRIEND_LIST;
                        msg.arg1 = FB_SUCCESS;
                        mHandler.sendMessage(msg);
                 }
			} catch (Exception e) {
				 handleError("Error when pasing application friend list.  Error: " + e);
			}
		}
		
		public void respondToError() {
			mAppFriendList.clear();
			mAppFriendListLoaded = false;
	        if (mUserListener != null) {
	           FacebookUserListener listener = mUserListener.get();
	           if (null != listener) listener.onFacebookError(FB_DOWNLOAD_MY_APP_FRIENDS_FAILURE, null);
	        }
		}
	}
}
