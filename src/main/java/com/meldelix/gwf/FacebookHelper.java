/*
 * Wraps one lazily created Facebook SDK object and forwards login, dialog and session calls to it.
 * The session token and expiry are kept in the private SharedPreferences file "facebook-session":
 * saveSession writes them, restoreSession loads them back into the SDK object, and clearSession
 * erases them. Static helpers also throttle an update screen to once per day, shorten display
 * names, and keep a PNG cache of full friend pictures at /WWF/FBImages/<id>.png on external
 * storage. FacebookFriend uses that cache when it loads and clears images.
 */
package com.meldelix.gwf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.meldelix.hanging.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class FacebookHelper implements Constants {

  public static final String LOG_TAG = "gwf_fb";
  
	private static FacebookHelper mInstance = null;
  private Facebook mFB = null;
  
  private static final String FB_KEY = "facebook-session";
  private static final String FB_TOKEN = "access_token";
  private static final String FB_EXPIRES = "expires_in";
  
  /**
   * Held in memory only, so it restarts at 0 with the process.
   */
  private static long mUpdateGWFAccountTime = 0;
  /**
   * 86,400,000 milliseconds.
   */
  public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
  
  private FacebookHelper(String facebookAppId) {
    mFB = new Facebook(facebookAppId);
  }
  
  public static FacebookHelper getInstance() {
    if (mInstance == null) {
      mInstance = new FacebookHelper("YOUR_FACEBOOK_APP_ID"); 
    }
    
    return mInstance;
  }
  
  public static void setUpdateGWFAccountTime(long time) {
    mUpdateGWFAccountTime = time;
  }
  
  public static long getUpdateGWFAccountTime() {
    return mUpdateGWFAccountTime;
  }
  
  /**
   * The first call after a restart always returns true, because the stored time starts at 0. After
   * a true result the time is reset, so further calls return false for the next 24 hours.
   */
  public static boolean shouldShowUpdateGWFActivity() {
      long now = System.currentTimeMillis();
      boolean showUpdateGWFActivity = false;
      if (now - mUpdateGWFAccountTime > ONE_DAY_MILLIS) {
        mUpdateGWFAccountTime = now;
        showUpdateGWFActivity = true;
      }
      
      return showUpdateGWFActivity;
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    mFB.authorizeCallback(requestCode, resultCode, data);
  }
  
  public void dialog(Activity activity, String action, Facebook.DialogListener listener) {
    mFB.dialog(activity, action, listener);
  }
  
  public void dialog(Activity activity, String action, Bundle parameters, Facebook.DialogListener listener) {
    mFB.dialog(activity, action, parameters, listener);
  }

  public void authorizeAfterClear(Activity activity, String[] permissions, Facebook.DialogListener listener) {
  	// -1 forces the dialog based login
  	mFB.authorize(activity, permissions, -1, listener);
  }
  
  public void authorize(Activity activity, String[] permissions, Facebook.DialogListener listener) {
    mFB.authorize(activity, permissions, listener);
  }
  
  /**
   * Each call creates a new runner, but all of them share mFB and so its session.
   */
  public AsyncFacebookRunner allocAsyncFBRunner() {
    return new AsyncFacebookRunner(mFB);
  }
  
  public boolean isSessionValid() {
    return mFB.isSessionValid();    
  }
  
  public String getAccessToken() {
    return mFB.getAccessToken();
  }
  
  /**
   * Only checks whether a token string is stored, not whether it has expired; restoreSession goes
   * through the SDK's own validity check instead.
   */
  public static boolean hasCachedAccessToken(Activity activity) {
    SharedPreferences savedSession = activity.getSharedPreferences(FacebookHelper.FB_KEY, Context.MODE_PRIVATE);
    String accessToken = savedSession.getString(FacebookHelper.FB_TOKEN, null);
    
    boolean value = accessToken != null;
    ConsoleLog.printInfo(LOG_TAG, "hasCachedAccessToken: " + value);

    return value;          
  }
  
  public boolean saveSession(Activity activity) {
    SharedPreferences.Editor editor = activity.getSharedPreferences(FB_KEY, Context.MODE_PRIVATE).edit();
    editor.putString(FB_TOKEN, mFB.getAccessToken());
    editor.putLong(FB_EXPIRES, mFB.getAccessExpires());
    // commit writes synchronously and reports whether the write succeeded.
    return editor.commit();    
  }
  
  public boolean restoreSession(Activity activity) {
    SharedPreferences savedSession = activity.getSharedPreferences(FB_KEY, Context.MODE_PRIVATE);
    
    // With nothing saved, the token becomes null and the expiry 0.
    mFB.setAccessToken(savedSession.getString(FB_TOKEN, null));
    mFB.setAccessExpires(savedSession.getLong(FB_EXPIRES, 0));
    
    ConsoleLog.printInfo(LOG_TAG, "restoreSession: " + mFB.isSessionValid());
    
    return mFB.isSessionValid();
  } 
  
  public static void clearSession(Activity activity) {
    SharedPreferences.Editor editor = activity.getSharedPreferences(FacebookHelper.FB_KEY, Context.MODE_PRIVATE).edit();
    // Removes every key in the session file. The in-memory session in mFB is left as it is.
    editor.clear();
    editor.commit();    
  }

  public static String changeToFBname(String originalName) {
    String myName;
    // try to change name to FB name style (i.e. remove last name and make it FirstName P.)
    try {
      // "Ann Lee" has its space at 3, so substring(0, 5) gives "Ann L" and the result is "Ann L.".
      // With no space, indexOf returns -1 and only the first character is kept, so "Ann" gives
      // "A.". A trailing space, as in "Ann ", throws and the original name is returned; null also
      // lands in the catch and comes back as null.
      int spaceIndex = originalName.indexOf(" ");
      myName = originalName.substring(0, spaceIndex + 2);
      myName += ".";
    } catch (Exception e) {
      myName = originalName;
    }      
      
    return myName;
  }

  // THESE FUNCTIONS are here to handle downloading and storing the facebook picture
  
  public static void saveBitmapToSD(Bitmap bmp, long fbID) {
    // Files are named by Facebook id, which makes checkSDForBitmap and deleteFBImageFromSD look at
    // the same path.
    String fullFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WWF/FBImages/" + fbID + ".png";
    
    String state = Environment.getExternalStorageState();
    if (!state.equals(Environment.MEDIA_MOUNTED)) {
      ConsoleLog.printInfo(LOG_TAG, "SD Card is not mounted.  It is " + state + ".");
      return; 
    } else {
      File file = new File(fullFileName);
      // An existing file is never overwritten, so a stale picture stays until deleteFBImageFromSD
      // removes it.
      if (file.exists()) {
        ConsoleLog.printInfo(LOG_TAG, "File already exists.");
      } else {
        // try to make the parent directory
        File parent = file.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
          ConsoleLog.printInfo(LOG_TAG, "Path to file could not be created.");
        } else {
          FileOutputStream out = null;
          try {
            out = new FileOutputStream(fullFileName);
            // PNG is lossless, so the quality value of 90 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
          } catch (Exception e) {
            ConsoleLog.printInfo(LOG_TAG, "Could not create the png");
            e.printStackTrace();
            if (out != null) {
              try {
                out.close();
              } catch (Exception ignored) {
              }
            }
            // Removes any partly written file so that a later check does not decode a truncated
            // image.
            file.delete();
            return;
          }
          
          ConsoleLog.printInfo(LOG_TAG, "path - " + fullFileName + " : everything seems ok!");
        }
      }
    }
  }
  
  /**
   * Returns null when storage is not mounted, when the file is missing, or when decodeFile cannot
   * read it.
   */
  public static Bitmap checkSDForBitmap(long fbID) {
    Bitmap image = null;
    
    String fullFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WWF/FBImages/" + fbID + ".png";
    
    String state = Environment.getExternalStorageState();
    if (!state.equals(Environment.MEDIA_MOUNTED)) {
      ConsoleLog.printInfo(LOG_TAG, "SD Card is not mounted.  It is " + state + ".");
      return null;
    } else {
      File file = new File(fullFileName);
      
      if (file.exists()) {
        image = BitmapFactory.decodeFile(fullFileName);
      } else {
        return null;
      }
    }
    
    return image;
  }
  
  public static void deleteFBImageFromSD(long fbID) {
    String state = Environment.getExternalStorageState();
    if (!state.equals(Environment.MEDIA_MOUNTED)) {
      ConsoleLog.printInfo(LOG_TAG, "SD Card is not mounted.  It is " + state + ".");
      return; 
    }
    
    String fullFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WWF/FBImages/" + fbID + ".png";
    File file = new File(fullFileName);
    
    if (file.exists()) {
      ConsoleLog.printInfo(LOG_TAG, "deleteFBImageFromSD : " + fbID);
      file.delete();
    }
  }
}
