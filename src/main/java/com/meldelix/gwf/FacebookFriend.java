/*
 * Holds one friend's id and name together with a square preview picture and a large full picture,
 * both loaded on AsyncTasks. Results go back as Handler messages that carry the friend id and a
 * status of 0 or 1. Static counters cap in-flight downloads at one preview and one full image
 * across all instances. When a request is refused by that cap, or because the same image is
 * already pending, loadImage returns without sending any message, so the caller has to ask again.
 * Full images are first looked up in, and later written to, the external-storage cache kept by
 * FacebookHelper; previews are always downloaded.
 */
package com.meldelix.gwf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class FacebookFriend {
	private static String LOG_TAG = "gwf_fb";
	
  // Allow 1 simultaneous image request at a time.
  private static final int MAX_FULL_IMAGE_REQUESTS = 1;
  private static final int MAX_PREVIEW_IMAGE_REQUESTS = 1;
  /**
   * The counters are static, so the limit applies across all friends, not per instance. They are
   * raised in loadImage and lowered in onPostExecute.
   */
  private static int mFullImageRequests = 0;
  private static int mPreviewImageRequests = 0;

  public Bitmap mFullImage;
  public Bitmap mPreviewImage;
  
  public long mId = 0;
  public String mName;
  
  public boolean mFullImageRequested = false;
  public boolean mPreviewImageRequested = false;
  
  /**
   * Last-access times in epoch milliseconds, refreshed whenever the image is checked or loaded,
   * and reset to 0 when it is cleared.
   */
  public long mFullTimeStamp = 0;
  public long mPreviewTimeStamp = 0;
  
  private Handler mHandler = null;
  
  /**
   * Has the side effect of refreshing the access timestamp whenever the image is present.
   */
  public boolean isImageLoaded(boolean isPreview) {
    boolean isLoaded = false;
    
    if (isPreview) {
    	if (mPreviewImage != null) {
        mPreviewTimeStamp = System.currentTimeMillis();
        isLoaded = true;
      }
    } else {
      if (mFullImage != null) {
        mFullTimeStamp = System.currentTimeMillis();
        isLoaded = true;
      }
    }
    
    return isLoaded;
  }
  
  /**
   * Clearing a full image also deletes its cached file on external storage; a preview has no file.
   * Returns false and changes nothing when there is no image.
   */
  public boolean clearImage(boolean isPreview) {
    boolean cleared = false;
    
    if (isPreview) {
    	if (mPreviewImage != null) {
    		mPreviewImage = null;
    		mPreviewTimeStamp = 0;
    		System.gc();
    		
    		cleared = true;
      }
    } else {
      if (mFullImage != null) {
        mFullImage = null;
        mFullTimeStamp = 0;
        
        FacebookHelper.deleteFBImageFromSD(mId);
        System.gc();
        
        cleared = true;
      }      
    }
    
    return cleared;
  }
  
  public void loadImage(boolean isPreview) {
    loadImage(isPreview, null);
  }
  
  /**
   * The handler is replaced on every call, including with null, so a task that is still running
   * reports to whichever handler was passed last, or to none.
   */
  public void loadImage(boolean isPreview, Handler handler) {
    mHandler = handler;
    
    // status 0 = failed, 1 = complete
    if (mId == 0) {
      sendMessage(isPreview, 0);
    } else if (isImageLoaded(isPreview)) {
      if (isPreview) {
        mPreviewTimeStamp = System.currentTimeMillis(); 
      } else {
        mFullTimeStamp = System.currentTimeMillis();
      }
      sendMessage(isPreview, 1);
    } else {
      // The static counter limits downloads across all friends, while the per-instance flag stops
      // a second task for the same image.
      if ((isPreview ? mPreviewImageRequests < MAX_PREVIEW_IMAGE_REQUESTS : mFullImageRequests <  MAX_FULL_IMAGE_REQUESTS) &&
          !(isPreview ? mPreviewImageRequested : mFullImageRequested)) {
        if (isPreview) {        
          mPreviewImageRequested = true;
          mPreviewImageRequests++;
          new loadPreviewImageTask().execute();
        } else {
          mFullImageRequested = true;
          mFullImageRequests++;
          new loadFullImageTask().execute();
        }
      }
    }
  }
  
  /**
   * Receivers tell preview from full by what and read the status from arg1. The fb_id in the
   * bundle lets them match the message to a friend.
   */
  private void sendMessage(boolean isPreview, int status) {
    if (mHandler != null) {
      Bundle data = new Bundle();
      data.putLong("fb_id", mId);
      
      // Send the message back to the handler
      Message msg = Message.obtain();
      if (isPreview) {
      	msg.what = -83886075;
      } else {
      	msg.what = -83886076;
      }
      msg.arg1 = status;
      msg.setData(data);
      
      mHandler.sendMessage(msg);
    }
  }
  
  private class loadFullImageTask extends AsyncTask<Object, Integer, Boolean> {
  	@Override
  	protected void onProgressUpdate(Integer... values) {
  	}
  	
    @Override
    protected Boolean doInBackground(Object... arg) {
      // first check if user has the image stored on the SD card, this way we don't have to download it every time
      mFullImage = FacebookHelper.checkSDForBitmap(mId);

      boolean loadSuccessful = false;
      if (mFullImage != null) {
        mFullTimeStamp = System.currentTimeMillis();
        loadSuccessful = true;
      } else { // if it's not on the SD then download it like normal
        boolean exceptionOccurred = false;
        
        String url = "http://graph.facebook.com/" + mId + "/picture?type=large";
        
        HttpClient httpClient = ServerConnection.createHttpClient();
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = null;

        try {
          response = httpClient.execute(httpGet);
        } catch (ClientProtocolException e) {
      	  exceptionOccurred = true;
        } catch (IOException e) {
      	  exceptionOccurred = true;
        } finally {
          // Returning from finally ends the task with false after the client is shut down.
          // onPostExecute still runs and sends status 0.
          if (exceptionOccurred) {
            ConsoleLog.printError(LOG_TAG, "Error while loading facebook picture");
            FacebookFriend.this.clearImage(false);
            httpClient.getConnectionManager().shutdown();
            return false;
          }
        }
        
        if (response != null) {
          try {
            mFullImage = BitmapFactory.decodeStream(response.getEntity().getContent());
            mFullTimeStamp = System.currentTimeMillis();
            
            // save picture to the sdcard so we don't have to download it again and again
            FacebookHelper.saveBitmapToSD(mFullImage, mId);
            // decodeStream yields null for data it cannot decode, which counts as a failure.
            loadSuccessful = mFullImage != null;
          } catch (Exception e) {
        	  ConsoleLog.printError(LOG_TAG, "Error decoding the http response content, can't load fb picture");
            // clear image
            FacebookFriend.this.clearImage(false);
          } finally {
            httpClient.getConnectionManager().shutdown();
          }
        }
      }
      
      return loadSuccessful;
    }
    
    /**
     * Runs on the UI thread once doInBackground has finished. Clearing the flag and decrementing
     * the counter is what allows later loadImage calls to start a new download.
     */
    @Override
    protected void onPostExecute(Boolean result) {
      mFullImageRequested = false;
      mFullImageRequests--;
      
      if (result) {
        sendMessage(false, 1);
      } else {
        sendMessage(false, 0);
      }
    }
  }
  
  /**
   * Same flow as the full-image task, but it requests the square picture and neither reads nor
   * writes the storage cache.
   */
  private class loadPreviewImageTask extends AsyncTask<Object, Integer, Boolean> {
  	@Override
  	protected void onProgressUpdate(Integer... values) {
  	}
  	
    @Override
    protected Boolean doInBackground(Object... arg) {
      boolean exceptionOccurred = false;
      String url = "http://graph.facebook.com/" + mId + "/picture?type=square";

      HttpClient httpClient = ServerConnection.createHttpClient();
      HttpGet httpGet = new HttpGet(url);
      HttpResponse response = null;

      try {
        response = httpClient.execute(httpGet);
      } catch (ClientProtocolException e) {
    	  exceptionOccurred = true;
      } catch (IOException e) {
    	  exceptionOccurred = true;
      } finally {
        if (exceptionOccurred) {
          ConsoleLog.printError(LOG_TAG, "Error while loading facebook picture");
          FacebookFriend.this.clearImage(true);
          httpClient.getConnectionManager().shutdown();
          return false;
        }
      }

      boolean loadSuccessful = false;
      if (response != null) {
        try {
          mPreviewImage = BitmapFactory.decodeStream(response.getEntity().getContent());
          mPreviewTimeStamp = System.currentTimeMillis();
          loadSuccessful = mPreviewImage != null;
        } catch (Exception e) {
      	  ConsoleLog.printError(LOG_TAG, "Error decoding the http response content, can't load fb picture");
          // clear image
          FacebookFriend.this.clearImage(true);
        } finally {
          httpClient.getConnectionManager().shutdown();
        }
      }
      
      return loadSuccessful;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
      mPreviewImageRequested = false;
      mPreviewImageRequests--;
      
      if (result) {
        sendMessage(true, 1);
      } else {
        sendMessage(true, 0);
      }
    }
  }
}
