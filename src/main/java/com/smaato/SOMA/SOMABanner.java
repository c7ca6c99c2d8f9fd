/*
 * Shows an ad banner inside a RelativeLayout: it requests an ad over HTTP, reads the XML reply,
 * and shows the ad either as styled text or as an image in a WebView. A tap or select key opens
 * the ad's target. When auto-refresh is on, a Timer started on attach or focus gain spawns a
 * background thread each period. That thread's refresh() builds the request URL from setters and
 * from device data gathered in initBanner, fetches and parses the reply into fields, and pings
 * beacons. It then posts updateBanner to the UI handler, which notifies the listener and then
 * hides the banner or animates and displays the new ad. Fields such as adType, link, mTarget and
 * downloadError pass results from the fetch thread to the UI thread, and refresh() waits until the
 * UI step has run before a new fetch can start.
 */
package com.smaato.SOMA;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SOMABanner extends RelativeLayout {
	/**
	 * Written on the UI thread by onWindowFocusChanged and read by each background fetch thread,
	 * so refresh ticks that arrive while the window lacks focus do nothing.
	 */
	private boolean isWindowFocus = true;
	
	/**
	 * Callbacks run from updateBanner on the handler's thread, before the banner's views are
	 * cleared or replaced; exceptions they throw are caught and logged.
	 */
	public static interface AdListener {
		
		
		public void onFailedToReceiveAd(SOMABanner sender);
		public void onReceiveAd(SOMABanner sender);
	}
	
	/**
	 * Fixed client identifier, URL-encoded into every ad request.
	 */
	private static final String ClientID = "sdkandroid_2-0-1";
    /**
     * In milliseconds; used as connect and read timeout for ad requests, and as connect timeout
     * for beacon and download pings.
     */
    private static int REQUEST_TIMEOUT = 5*1000;
    /**
     * When a fetch fails, true makes updateBanner set the banner to GONE, false keeps it VISIBLE
     * but empty.
     */
    private boolean hideWhenError = true;
    /**
     * Set by the fetch thread in connection() and doParsing(), reset at the start of each refresh,
     * and read by updateBanner and noticeSystem.
     */
    private boolean downloadError = false;
    private boolean autoRefresh = true;
    private String adType;
    private String adText;
    /**
     * Refresh period in seconds; setTimerFQ never lets it fall below 60.
     */
    private int timerFQ = 60;
    private boolean animationOn = true;
    /**
     * Selects the show animation in updateBanner: 0 random, 1 slide, 2 fade, 3 rotate.
     */
    private int animationType;
    private WebView webview;
    private URL imageURL;
    private URL targetURL;
    /**
     * Created with the field initializers, so it is bound to the looper of the thread that
     * constructs the view; updateBanner runs there.
     */
    private Handler handler = new Handler();
    	
    private static final String TAG = "SOMA";
    private boolean EnableDebugMode = false;
    private String urlString;
    private String userAgent;
    /**
     * Minimum measured height in pixels enforced by onMeasure and written into the image HTML; 50
     * by default, 250 after MEDRECT is chosen.
     */
    private int HEIGHT = 50;
    /**
     * Filled once in initBanner with "wifi", "carrier" or null and then sent with every request.
     */
    private String connection = null;
    private String carrier = null;
    private String carriercode = null;
    private int fontColor = Color.RED;
    private int backgroundColor = Color.TRANSPARENT;
    private String link;
    private String mTarget;
    private String KeywordSearch = null;
    private String QuerySearch = null;
    private String MediaType = "ALL";
    private String PubID = "0";
    private String AdID = "0";
    private String locationPar;
    private String UDID;
    /**
     * Still true while initBanner runs, because field initializers run before the constructor
     * body, so the device's last known location is always read at construction.
     */
    private boolean defaultLocation = true;
    private SOMAUserProfile sup;
    private AdListener listener;
    private Timer refreshTimer;
    /**
     * Held for the whole of refresh() so only one fetch and display cycle runs at a time, even if
     * timer ticks and clicks overlap.
     */
    private final Object fetchLock = new Object();
	//new textview for mediatype text 
    private SOMATextBanner somaTextBannerView;
     
    /**
     * Each constructor hands straight to initBanner, which does all setup.
     */
    public SOMABanner(Context context) {
        super(context);
        initBanner(context, null, 0);
    }

    public SOMABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner(context, attrs, 0);
    }
    public SOMABanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBanner(context, attrs, defStyle);

    }
    
    public boolean isHideWhenError() {
    	return hideWhenError;
    }
    
    public void setHideWhenError(boolean hideWhenError) {
    	this.hideWhenError = hideWhenError;
    }
    
    public boolean isDownloadError() {
    	return downloadError;
    }
    
    /**
     * Private so only the fetch path decides success or failure.
     */
    private void setDownloadError(boolean downloadError) {
    	this.downloadError = downloadError;
    }
    
    public boolean isAutoRefresh() {
    	return autoRefresh;
    }
    
    /**
     * Starts or stops the refresh timer at once, whether or not the view is attached or focused.
     */
    public void setAutoRefresh(boolean autoRefresh) {
    	this.autoRefresh = autoRefresh;
    	manageRequestIntervalTimer(autoRefresh);
    }

    public int getTimerFQ() {
    	return timerFQ;
    }
    
    /**
     * Values below 60 are raised to 60, e.g. setTimerFQ(30) gives a 60-second period. The running
     * timer keeps its old period until it is restarted.
     */
    public void setTimerFQ(int timer) {
    	if (timer >= 60) {
    		timerFQ = timer;
    	} else {
    		timerFQ = 60;
    	}
    }
    
    public void setAnimationOn(boolean animationOn) {
        this.animationOn = animationOn;
    }
    
    /**
     * Out-of-range ids are ignored and the previous type stays.
     */
    public void setAnimationType(int typeID) {
        if (typeID >=0 && typeID < 4) {
            this.animationType = typeID;
        }
    }
    
    /**
     * "NO" stands for no ad; display() draws nothing for it because it matches neither TXT nor
     * IMG.
     */
    public String getAdType() {
    	return (adType != null) ? adType : "NO";
    }
    
    public String getAdText() {
    	return (adText != null) ? adText : "NO";
    }
    
    private String getWebViewURL() {
    	return mTarget;
    }
    
    public URL getImageURL() {
    	return imageURL;
    }
    
    /**
     * A malformed link turns into a RuntimeException, which doParsing's outer catch records as a
     * download error.
     */
    private void setImageURL(String imageURL) {
    	try {
			this.imageURL = new URL(imageURL);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
    }
    
    private void setTargetURL(String targetURL) {
    	try {
			this.targetURL = new URL(targetURL);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
    }

    /**
     * Caches its result in the connection field. As a side effect it stores the carrier name and
     * numeric operator code, which makeURL adds to the request.
     */
    private String getConnection(Context context) {
    	String connection = null;
    	if (this.connection != null) {
    		connection = this.connection;
    	} else {
    	    // -1 is PackageManager.PERMISSION_DENIED; without either permission only a hint is
    	    // logged and null is returned.
    	    if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == -1) {
    	        Log.v(TAG, "You should add the permission ACCESS_NETWORK_STATE in the manifest file.");
    		} else if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == -1){
    			Log.v(TAG, "You should add the permission READ_PHONE_STATE in the manifest file.");
    		} else {
    			try {
		        	ConnectivityManager mConnectivity;
		            mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		            NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		            carrier = tm.getNetworkOperatorName();
		            carriercode = tm.getNetworkOperator();
		            // With no active network getActiveNetworkInfo returns null, so this throws and
		            // the empty catch leaves the result null; network types other than Wi-Fi and
		            // mobile also give null.
		            int type = info.getType();
		            if (type == ConnectivityManager.TYPE_WIFI) {
		            	connection = "wifi";
		            } else if (type == ConnectivityManager.TYPE_MOBILE) {
		            	connection = "carrier";
		            }
    			} catch (Exception e) {
    			}
    		}
    	}
    	return connection;
    }

	public int getFontColor() {
		return fontColor;
	}
	
	public void setFontColor(int fontColor) { 
		this.fontColor = fontColor;
	}
	
	/**
	 * Applies the color to this layout and to any text view now shown, and stores it for views
	 * that display() builds later and for the image HTML.
	 */
	public void setSOMABackgroundColor(int color) { 
		this.backgroundColor = color;
		setBackgroundColor(color);
	        if(somaTextBannerView!=null){
	            somaTextBannerView.setbgColor(backgroundColor);
	        }
	}    
	
	public int getSOMABackgroundColor() {
		return this.backgroundColor;
	}
	
	public String getKeywordSearch() {
		return this.KeywordSearch;
	}

	/**
	 * Null or empty input is ignored, so an earlier keyword stays in place; stored values are
	 * lower-cased.
	 */
	public void setKeywordSearch(String keywordSearch) {
		if (keywordSearch != null && keywordSearch.length() > 0) {
		    KeywordSearch = keywordSearch.toLowerCase();
		}
	}
	
	
	public String getQuerySearch() {
		return this.QuerySearch;
	}

	public void setQuerySearch(String querySearch) {
		if (querySearch != null && querySearch.length() > 0) {
		    QuerySearch = querySearch.toLowerCase();
		}
	}
	
	public String getGender() {
		return SOMAUserProfile.getSomaGender();
	}

	/**
	 * Writes through to the shared user profile only while it reports no gender, so once one is
	 * set, later calls leave it unchanged.
	 */
	public void setGender(String mGender) {
		String orig = SOMAUserProfile.getSomaGender();
		if (orig == null)
			SOMAUserProfile.setSomaGender(mGender);
	}
	
	public int getAge() {
		return SOMAUserProfile.getSomaAge();
	}

	/**
	 * Same rule as setGender: the age is only written while the profile reports zero or less.
	 */
	public void setAge(int mAge) {
		int orig = SOMAUserProfile.getSomaAge();
		if (orig <=  0)
			SOMAUserProfile.setSomaAge(mAge); 
	}
	
	public String getMediaType() {
		return this.MediaType;
	}


	/**
	 * Matching is case-insensitive and the value is stored as given; any other string leaves the
	 * media type unchanged.
	 */
	public void setMediaType(String mediaType) {
		if (mediaType.equalsIgnoreCase("TXT")||mediaType.equalsIgnoreCase("ALL")||mediaType.equalsIgnoreCase("IMG")) {
		    this.MediaType = mediaType;
		}
		// The medium rectangle format also raises the minimum height from 50 to 250 pixels.
		if (mediaType.equalsIgnoreCase("MEDRECT")) {
			this.MediaType = mediaType;
			this.HEIGHT = 250;
		}
	}
	
	public String getPubID() {
		return this.PubID;
	}

	public void setPubID(String pubID) {
		this.PubID = pubID;
	}
	
	public String getAdID() {
		return this.AdID;
	}

	public void setAdID(String adID) {
		this.AdID = adID;
	}
	
	/**
	 * Synchronized on this, the same monitor that guards timer changes.
	 */
	public void setListener(AdListener listener) {
		  synchronized(this) {
		    this.listener = listener;
		  }
	}
	
	/**
	 * Takes the last known fix from the best enabled provider for an empty Criteria, formatted as
	 * "lat,lon" with six decimals; e.g. 52.5, 13.4 gives "52.500000,13.400000". Returns null with
	 * no fix or on any exception.
	 */
	private String getLocation(Context context) {
		String locationPar = null;
		try {
	        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE); 
	        Criteria criteria = new Criteria();
	        String best = locationManager.getBestProvider(criteria, true);
	        Location location = locationManager.getLastKnownLocation(best);
	        if(location != null){
	                double lat = location.getLatitude();
	                double lon = location.getLongitude();               
	                locationPar = String.format("%.6f,%.6f", lat,lon);
	        }
		} catch (Exception e) {
		}
	        return locationPar;
	}
	
	/**
	 * Takes effect only after setDefaultLocation(false); while the default is on the call is
	 * silently ignored.
	 */
	public void setLocation(double latitude, double longitude) {
		try {
			if (!this.defaultLocation) {
				this.locationPar = String.format("%.6f,%.6f", latitude, longitude);
			}
		} catch (Exception e) {
			Log.w(TAG, "Error during the setLocation.", e);
		}
	}
	
	public boolean isDefaultLocation() {
	    return this.defaultLocation;
	}
	
	public void setDefaultLocation(boolean defaultLocation) {
	    this.defaultLocation = defaultLocation;
	}
	
	/**
	 * Uses the platform's ANDROID_ID, falling back to a fixed constant when it is null; an
	 * exception leaves the result null.
	 */
	private String getUDID(Context context) {
		String userID = null;
		try {
			userID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (userID == null) {
				userID = "0000000000000000";
			}
		} catch (Exception e) {
		}
		return userID;
	}

   /**
    * Auto-refresh timers follow focus: gaining focus restarts the timer, so the next fetch waits a
    * full period, and losing focus stops it.
    */
   @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
	    this.isWindowFocus = hasWindowFocus;
        if (this.autoRefresh) {
		  manageRequestIntervalTimer(hasWindowFocus);
		}   	
    }
	
   /**
    * Synchronized on this so concurrent callers cannot leave two timers running. Starting always
    * cancels any old timer first. Each tick runs on the Timer's own thread and spawns a fetch
    * thread; e.g. with timerFQ 60 the first fetch comes 60000 ms after start, then every 60000 ms.
    */
   private void manageRequestIntervalTimer(boolean start) {
	   synchronized(this) {
	       if (start) {
	            if (refreshTimer != null) {
	                refreshTimer.cancel();
	                refreshTimer = null;
	            }
	            refreshTimer = new Timer();
	            int period = this.getTimerFQ();
	            refreshTimer.scheduleAtFixedRate(new TimerTask() {
	                public void run() {
	                	SOMABanner.this.fetchDrawableOnThread();
	                }
	            }, period*1000, period*1000);
	        } else {
	            if (refreshTimer != null) {
	                refreshTimer.cancel();
	                refreshTimer = null;
	            }
	        }
	   }
    }

    /**
     * Lets a caller change the interval and restart the countdown in one step; with auto-refresh
     * off it only stops the timer and the given interval is ignored.
     */
    public void nextAd(int timer) {
        synchronized(this) {
            if (this.autoRefresh) {
                setTimerFQ(timer);
                manageRequestIntervalTimer(true);
            } else {
                manageRequestIntervalTimer(false);
            }
        }
    }
    
    /**
     * Each call starts a new thread, so fetching never blocks the caller; fetchLock in refresh()
     * serializes overlapping calls.
     */
    public void fetchDrawableOnThread() {
        Thread thread = new Thread(null, doBackgroundThreadProcessing,
                "background");
        thread.start();
    }

    
    /**
     * Skips the fetch entirely when the window has lost focus at the moment the thread runs.
     */
    private Runnable doBackgroundThreadProcessing = new Runnable() {
        public void run() {
			if (isWindowFocus) {
                refresh();
            }
        }
    };
        
    /**
     * Runs on a background thread.
     */
    private void refresh() {
      synchronized (fetchLock) {
        System.gc();
           
	    Log.v(TAG, "Start new thread for next ad.");
		this.setDownloadError(false);
		// Blocking network and parse step; it fills the ad fields and downloadError before the UI
		// is touched.
		this.connection();
		final CountDownLatch shown = new CountDownLatch(1);
		// updateBanner must run on the handler's thread because it changes views.
		handler.post(doUpdateUI);
		// The handler runs posts in order, so this second post counts down only after doUpdateUI
		// has run. Waiting on it keeps the next fetch from overwriting fields the UI is still
		// reading. If post returns false, for example because the looper is quitting, the wait is
		// skipped.
		if (handler.post(new Runnable() {
			public void run() {
				shown.countDown();
			}
		})) {
			try {
				shown.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of swallowing it, then lets the lock be
				// released.
				Thread.currentThread().interrupt();
			}
		}
		
		System.gc();
      }
    }
	
	private Runnable doUpdateUI = new Runnable() {
        public void run() {
            updateBanner();
        }
    };
	
    /**
     * Resets every field from the last ad and removes both child views; the WebView is destroyed
     * before it is detached.
     */
    private void cleanUp() {
    	this.link = null;
    	this.mTarget = null;
    	this.imageURL = null;
    	this.adType = null;
    	this.adText = null;
    	this.targetURL = null;
    	if (webview!=null) {
			webview.destroy();
			removeView(webview);
			
			webview = null;
		}  
		if(somaTextBannerView!=null) {
		    removeView(somaTextBannerView);
                
            somaTextBannerView = null;
	    }
    }
    
    /**
     * Chooses the callback from downloadError alone, as set by the last fetch.
     */
    private void noticeSystem() {
    	if (this.downloadError) {
    		if (listener != null) {
    			try {
    			    listener.onFailedToReceiveAd(this);
    			} catch (Exception ee) {
    				Log.w(TAG, "Unhandled exception raised in your SOMABannerListener.onFailedToReceiveAd.", ee);
    			}
    		}
    	} else {
    		if (listener != null) {
    			try {
    			    listener.onReceiveAd(this);
    			} catch (Exception e) {
    				Log.w(TAG, "Unhandled exception raised in your SOMABannerListener.onReceiveAd.", e);
    			}
    		}
    	}
    }
    
    /**
     * Runs on the handler's thread via doUpdateUI, after connection() has finished.
     */
    private void updateBanner() {
    	Log.v(TAG, "Finish the thread.");
    	try {
    		// The listener hears about the result before the views change.
    		noticeSystem();
    		
    		// On failure the old ad is cleared, so the banner is either hidden or left visible and
    		// empty, depending on hideWhenError.
    		if (this.downloadError) {
    			cleanUp();
    			if (this.hideWhenError) {
    			    this.setVisibility(GONE);
    			} else {
    				this.setVisibility(VISIBLE);
    			}
    		} else {
    			this.setVisibility(VISIBLE);
    			// The animation is started before display() swaps in the new content.
    			if (animationOn) {
    				switch (animationType) { 
    				case 0:
    					applyRandom(this);
    					break;
    				case 1:
    					applyMove(this);
    					break;
    				case 2:
    					applyFadeIn(this);
    					break;
    				case 3:
    					applyRotate(this);
    					break;
    				default:
    					break;				
    				}
    			}
    			display();
    		}
    	} catch (Exception e) {
    		Log.w(TAG, "can't refresh banner", e);
    	}
    }
    
    /**
     * Picks rotate, slide or fade with equal chance; the parameter is not used and the animation
     * always runs on this banner.
     */
    private void applyRandom(SOMABanner newAd) {
        Random generator = new Random();
        int choice = generator.nextInt(3);
        switch (choice) { 
        case 0:
        	applyRotate(this);
            break;
        case 1:
        	applyMove(this);
            break;
        case 2:
        	applyFadeIn(this);
            break;
        }
    }

    private void applyTopIn(SOMABanner newAd) {
       Animation topin = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
               topin.setDuration(700);
               topin.setInterpolator(new AccelerateInterpolator());
               startAnimation(topin);
    }

    private void applyBottomOut(SOMABanner newAd) {
        Animation topin = new TranslateAnimation(
                   Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                   Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
               topin.setDuration(700);
               topin.setInterpolator(new AccelerateInterpolator());
               startAnimation(topin);
    }
        
    /**
     * Uses the platform's standard slide-in animation, attached to the view so it plays on the
     * next draw.
     */
    private void applyMove(SOMABanner newAd) {
        Animation animation1;

        animation1 = AnimationUtils.makeInAnimation(getContext(),
                true);

        newAd.setAnimation(animation1);
    }

    /**
     * A 300 ms fade from transparent to opaque; fill-after keeps the final opacity once it ends.
     */
    private void applyFadeIn(SOMABanner newAd) {
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(300);
        animation.startNow();
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        startAnimation(animation);
    }

    private void applyFadeOut(SOMABanner newAd) {
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.3F);
        animation.setDuration(1000);
        animation.startNow();
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        startAnimation(animation);
    }

    /**
     * Rotates one full turn about the banner's current center, so the pivot depends on the size at
     * the time of the call.
     */
    private void applyRotate(SOMABanner view) {
    	float centerX = getWidth() / 2.0f;
    	float centerY = getHeight() / 2.0f;
        RotateAnimation rotation = new RotateAnimation(0, 360, centerX, centerY);

        rotation.setDuration(700);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());

        startAnimation(rotation);
    }

    /**
     * Any failure to connect, read or parse marks the fetch as failed; the stream and connection
     * are closed either way. If makeURL returns null, no request is made.
     */
    private void connection() {
    	urlString = makeURL();
    	if (urlString != null) {
    		HttpURLConnection connection = null;
    		InputStream responseBody = null;
    		try {
    			URL url = new URL(urlString);
    			connection = (HttpURLConnection)url.openConnection();
    			connection.setRequestMethod("GET");
    			connection.setConnectTimeout(REQUEST_TIMEOUT);
    			connection.setReadTimeout(REQUEST_TIMEOUT);
    			// Sends the WebView's user agent captured in initBanner.
    			connection.setRequestProperty("User-Agent", userAgent);
    			connection.connect();
    			responseBody = connection.getInputStream();
    			doParsing(responseBody);
    		} catch (Exception e) {
    			this.setDownloadError(true); //can't connect to the SOMA.
    			Log.w(TAG, "Can't connect to the Server for ad fetching.", e);
    		} finally {
    		    if (responseBody != null) {
    		        try {
    					responseBody.close();
    				} catch (IOException e) {}
    		    }
    		    if (connection != null) {
    		        connection.disconnect();
    		    }
    		}
    	}
    }
  
    /**
     * Builds the GET query from the current settings and device data. Carrier name, keywords,
     * query text and client id are URL-encoded; the other values are appended as they are.
     * Optional values are left out when null or empty, and age when zero or less.
     */
    private String makeURL() {
    	try {
	        final StringBuffer url = new StringBuffer("http://ads.example/oapi/reqAd.jsp?");
	        if (this.PubID.equals("0") || this.AdID.equals("0")) {
	        	Log.v(TAG, "PubID or AdId is equal to 0, test ad is served.");
	        }
	        
	        url.append("pub=" + this.PubID);
	        url.append("&adspace=" + this.AdID);
	        
	        url.append("&beacon=true&response=XML&user=900"); 
	        
	        
	        // A null device id is sent as "0".
	        if (this.UDID != null) {
	        	url.append("&ownid=").append(this.UDID);
	        } else { 
	        	url.append("&ownid=").append("0"); 
	        }
	        
	        url.append("&format=").append(getMediaType());
	        
	        url.append("&offline=false");
	        
	        
	        if (SOMAUserProfile.getSomaAge() > 0) {
	        	url.append("&age=").append(SOMAUserProfile.getSomaAge());
	        }
	        if (SOMAUserProfile.getSomaGender() != null) {
	        	url.append("&gender=").append(SOMAUserProfile.getSomaGender());
	        }
	        
	        url.append("&client=").append(URLEncoder.encode(ClientID, "UTF-8"));
	        if (this.locationPar != null) {
	         	url.append("&gps=").append(this.locationPar);
	        }
			
	        if (this.connection != null && this.connection.length() > 0) {
	        	url.append("&connection=").append(this.connection);
	        }
	        if (carrier != null && carrier.length() > 0) {
	        	url.append("&carrier=").append(URLEncoder.encode(carrier, "UTF-8"));
	        }
	        if (carriercode != null && carriercode.length() > 0) {
	        	url.append("&carriercode=").append(carriercode);
	        }
	        if (this.KeywordSearch != null && this.KeywordSearch.length()>0) {
	        	url.append("&kws=").append(URLEncoder.encode(this.KeywordSearch, "UTF-8"));
	        }
	        if (this.QuerySearch != null && this.QuerySearch.length()>0) {
	        	url.append("&qs=").append(URLEncoder.encode(this.QuerySearch, "UTF-8"));
	        }
	
	        String therequest = url.toString();
	        Log.v(TAG, "request URL: " + therequest);
	        return therequest;
    	} catch (Exception e) {
    		Log.w(TAG, "Can't make the url.", e);
    	}
    	// Reached only when building the URL threw; connection() then sends nothing.
    	return null;
    }
    
    /**
     * Runs on the fetch thread. Doctype declarations are refused where the parser supports it, and
     * entity references are not expanded. A missing status, ad, adtext, link or action element
     * throws, and the outer catch turns that into a download error.
     */
    private void doParsing(InputStream in) {
    	try {
    		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    		try {
    			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    		} catch (ParserConfigurationException e) {
    			// parser does not support the feature
    		}
    		dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(in);
            Element docEle = dom.getDocumentElement();
            // getElementsByTagName searches descendants only, so the reply needs a response
            // element below the root element; only the first is used.
            NodeList nl = docEle.getElementsByTagName("response");
            if (nl != null && nl.getLength() > 0) {
            	Element entry = (Element)nl.item(0);            
            	Element mStatus = (Element)entry.getElementsByTagName("status").item(0); 
            	// Reads the status element's first child; an empty status element has none and
            	// fails here.
            	final String status = mStatus.getFirstChild().getNodeValue();
            	if (status.equals("error")) {
            	    this.setDownloadError(true);
            	    Element mcode = (Element)entry.getElementsByTagName("code").item(0);
            	    Element mdesc = (Element)entry.getElementsByTagName("desc").item(0);
            	    final String code = mcode.getFirstChild().getNodeValue();
            	    final String desc = mdesc.getFirstChild().getNodeValue();
            	    Log.v(TAG, "code: " + code + " desc: " + desc );
            	}
        	    // Every status other than "error" is treated as success.
        	    if (!status.equals("error")) {
        		    Element mAdType = (Element)entry.getElementsByTagName("ad").item(0);
        		    adType = mAdType.getAttribute("type");
        		    Log.v(TAG, "adType: " + adType);
	                if (adType.equals("TXT")) {
	            	    Element mAdText = (Element)entry.getElementsByTagName("adtext").item(0);
	            	    adText = mAdText.getFirstChild().getNodeValue();
	            	    Log.v(TAG, "adText: " + adText);
	            	    this.imageURL = null;
	                } else {
	                	// Any ad type other than TXT is shown as an image.
	                	adType = "IMG";
	            	    this.adText = null;
	            	    Element mlink = (Element)entry.getElementsByTagName("link").item(0);
	            	    link = mlink.getFirstChild().getNodeValue();
		                setImageURL(link);
		                Log.v(TAG, "ImageURL: " + imageURL);
	                } 
	            	// The action target is required for both ad types and is what a click opens.
	            	Element mAction = (Element)entry.getElementsByTagName("action").item(0); 
	            	mTarget = mAction.getAttribute("target");
	            	setTargetURL(mTarget);
	            	Log.v(TAG, "TargetURL: " + targetURL);
	            	
		            // Beacons are pinged one after another on this fetch thread, so slow beacons
		            // delay the UI update.
		            NodeList mBeacons = entry.getElementsByTagName("beacon");
		            if (mBeacons != null && mBeacons.getLength() > 0) {	
		            	for(int i = 0; i < mBeacons.getLength(); i++) {
		            		Element mBeacon = (Element)mBeacons.item(i);
		            		String aBeacon = parseValue(mBeacon);
		            		beaconConnect(aBeacon);
		            	}
		            } else {
		            	Log.v(TAG, "beacons: no beacons available.");
		            }
        	    }
            } else {
            	this.setDownloadError(true);
            	Log.w(TAG, "Error during the XML parsing.Can't find the response tag.");
            }
     } catch (Exception e) {
    	 this.setDownloadError(true);
    	 Log.w(TAG, "Error during the XML parsing.", e);
     }
    }
    
    /**
     * Joins the values of the node's direct children, e.g. split text and CDATA pieces; children
     * without a value, such as elements, are skipped.
     */
    private String parseValue(final Node node) {
    	StringBuffer text = new StringBuffer();
    	Node tmpNode;
        final NodeList nodeChildren = node.getChildNodes();
        for (int i=0; i < nodeChildren.getLength(); i++) {
            tmpNode = nodeChildren.item(i);
            final String value = tmpNode.getNodeValue();
            if (value != null) {
                text.append(value);
            }
        }
        return text.toString();
    }
    
    /**
     * Sends one GET to the beacon URL and closes the reply unread; every failure is ignored, and
     * no read timeout is set.
     */
    private void beaconConnect(String b) {
    	HttpURLConnection connection = null;
		InputStream inB = null;
		try {
			URL url = new URL(b);
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(REQUEST_TIMEOUT);
			connection.setRequestProperty("User-Agent", userAgent);
			connection.connect();
			inB = connection.getInputStream();
			Log.v(TAG, "connect to beacon: " + b);
		} catch (Exception e) {
			//can't find the remote server or any other things
		} finally {
		    if (inB != null) {
		        try {
		        	inB.close();
				} catch (IOException e) {}
		    }
		    if (connection != null) {
		        connection.disconnect();
		    }
		}
    }
    
    /**
     * Reports the app's package name, version name and device id, with a flag telling whether this
     * is a first start. The flag lives in shared preferences named after the package; once a
     * first-start ping gets HTTP 200, false is stored so later pings report false. All failures
     * are swallowed.
     */
    public void SOMADLTracking(final Context context) {	
		HttpURLConnection connection = null;
		InputStream inB = null;
		try {
			final String p = context.getPackageName();
			final PackageInfo pi = context.getPackageManager().getPackageInfo(p, 0);
			final String an = pi.packageName;
			final String av = pi.versionName;
			
			SharedPreferences settings = context.getSharedPreferences(an, 0);
			boolean firststart = settings.getBoolean("firstping", true);
			
			final StringBuffer aurl = new StringBuffer("http://ads.example/oapi/dl.jsp");
	        aurl.append("?app=").append(URLEncoder.encode(an, "UTF-8"));
	        aurl.append("&ownid=").append(this.UDID);
	        aurl.append("&version=").append(URLEncoder.encode(av, "UTF-8"));
	        aurl.append("&firststart=").append(firststart);
	        
	        final String theping = aurl.toString();  
	        Log.v(TAG, "Download tracking ping: " + theping);
	        
			URL url = new URL(theping);
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(REQUEST_TIMEOUT);
			connection.connect();
			inB = connection.getInputStream();
			if (firststart && connection.getResponseCode() ==  HttpURLConnection.HTTP_OK) {
				firststart = false;
				SharedPreferences.Editor editor = settings.edit();
		    	editor.putBoolean("firstping", firststart);
		    	// Commit the edits!
		    	editor.commit();
			}
		} catch (Exception e) {
			//can't know the packagename or any other things
		} finally {
		    if (inB != null) {
		        try {
		        	inB.close();
				} catch (IOException e) {}
		    }
		    if (connection != null) {
		        connection.disconnect();
		    }
		}
    }

    /**
     * Runs from every constructor.
     */
    protected void initBanner(Context context, AttributeSet attrs, int defStyle) {
        // child widgets get focus first; the banner takes it only if none of them wants it
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        
        webview = null;
        somaTextBannerView = null;
        if (attrs !=null) {
	        String namespace = "http://schemas.android.com/apk/res/" + context.getPackageName();
	        int fc = attrs.getAttributeUnsignedIntValue(namespace, "fontColor", this.fontColor); 
	        int bc = attrs.getAttributeUnsignedIntValue(namespace, "backgroundColor", this.backgroundColor);
	        setFontColor(fc);    
	        setSOMABackgroundColor(bc);
        }
        // The profile is built once per banner from the view's context.
        this.sup = new SOMAUserProfile(getContext());
        // The device location and connection details are read only here, once per banner.
        if (this.defaultLocation) {
        	this.locationPar = getLocation(context);
        }
        // Must run before SOMADLTracking, which appends this id to its ping.
        this.UDID = getUDID(context);
        this.connection = getConnection(context);
        webview = new WebView(context);
        WebSettings ws = webview.getSettings();
        // The WebView's default user agent is reused for ad and beacon requests.
        userAgent = ws.getUserAgentString();

        addView(webview);  
        // The download-tracking ping runs on its own thread so construction does not block on the
        // network.
        final Context trackingContext = context;
        new Thread(new Runnable() {
            public void run() {
                SOMADLTracking(trackingContext);
            }
        }).start();
    }

    /**
     * OR-ing in 0xff000000 forces eight hex digits and substring(2) drops the alpha pair; e.g.
     * Color.RED 0xffff0000 gives "ff0000", and TRANSPARENT 0x00000000 gives "000000".
     */
    private String htmlColorHexStr(int colorInt){ 	
    	String out=Integer.toHexString(0xff000000 | colorInt).substring(2);
    	return out;
    }
    /**
     * Runs on the handler's thread.
     */
    private void display() {
            final String mType = this.getAdType();
            
            if (mType.equals("TXT")){
            	// A text ad replaces any image view.
            	if (webview!=null) {
        			webview.destroy();
        			removeView(webview);
        			webview = null;
        		}    
            	
            	final String mText = this.getAdText();        	
            	// The text view is built once and then reused for later text ads.
            	if (somaTextBannerView==null) {
            		somaTextBannerView = new SOMATextBanner(getContext());
            		somaTextBannerView.setbgColor(this.backgroundColor);    			
            		RelativeLayout.LayoutParams adTextViewParams = new
            		RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
            		adTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            		adTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            		somaTextBannerView.setLayoutParams(adTextViewParams);
            		somaTextBannerView.setText(mText);
            		somaTextBannerView.setTextColor(this.fontColor);
            		addView(somaTextBannerView);
            	}
            	else {
        		// TextView is already created, just update its text value.
			    	somaTextBannerView.setText(mText);
			    	somaTextBannerView.setTextColor(this.fontColor);
			    	somaTextBannerView.invalidate();
            	}
            }
            else if (mType.equals("IMG")){
                // The page is fixed at 320 pixels wide and HEIGHT pixels high, with the banner's
                // colors in CSS.
                final StringBuffer htmlstring = new StringBuffer("<html><header><style>body {margin:0;text-align:center; width:320px;");
                htmlstring.append("height:").append(this.HEIGHT).append("px;");
                htmlstring.append("background-color:#").append(htmlColorHexStr(this.backgroundColor)).append(";");
                htmlstring.append("color:#").append(htmlColorHexStr(this.fontColor)).append(";");
                htmlstring.append("align:center; } </style></header><body>");
                 String mitype = "text/html";
                 String encodestr = "utf-8";
                  	// The link is HTML-escaped so quotes in it cannot end the src attribute; a
                  	// null link gives an empty source.
                  	htmlstring.append("<img src='").append(TextUtils.htmlEncode(link != null ? link : "")).append("'/>");
                htmlstring.append("</body></html>");
                final String htmlstr = htmlstring.toString();
                
                if (somaTextBannerView!=null) {
                    removeView(somaTextBannerView);
                    somaTextBannerView = null;
                }
                // A fresh WebView is built for each image ad.
                if (webview!=null) {
            		webview.destroy();
            		removeView(webview);
            		
            		webview = null;
            	}
                if (webview==null) {
                	webview = new WebView(this.getContext()); 
                	webview.setFocusable(true);
            		webview.setBackgroundColor(this.backgroundColor); 
            		RelativeLayout.LayoutParams webViewParams = new
            		RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
            		webViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            		webViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            		webview.setLayoutParams(webViewParams);
            		webview.setVerticalScrollBarEnabled(false);
            		webview.setHorizontalScrollBarEnabled(false); 
    		}
        		// The page is loaded as UTF-8 HTML before the view is added to the layout.
        		webview.loadData(htmlstr, mitype, encodestr);
                addView(webview); 	
               	
            } 
    }
    
    /**
     * A finger lift counts as a click here, before the event goes on to the children.
     */
    @Override 
    public boolean dispatchTouchEvent(MotionEvent e) { 
    	int action = e.getAction(); 
    	if (action == MotionEvent.ACTION_UP) { 
    		setisPressed(true); 
    	} 
    	return super.dispatchTouchEvent(e); 
    }
    
    /**
     * With a non-empty target, a click fades the banner, opens the target with ACTION_VIEW, starts
     * a new fetch and fades back in; failures are logged. In debug mode it only logs a session id
     * from the target.
     */
    private void setisPressed(boolean pressed) {
        if (pressed) {
            if (EnableDebugMode) {
                String t = getWebViewURL();
                if (t!=null && t.length() > 0) {
                    String PingURL = t;
                    // Keeps the text after "jsessionid=" up to the first dot; e.g.
                    // ";jsessionid=ABC.n1" gives "ABC".
                    String sessionID = PingURL.split("jsessionid=")[1].split("\\.")[0];
                    Log.v(TAG, sessionID);
                }
            } else {
                String temp = getWebViewURL();
                if (temp != null && temp.length() > 0) {
                    try {
                            // The fade-out is replaced by the fade-in started a few lines later in
                            // the same call.
                            applyFadeOut(this);
				            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(temp));
				            Context context = getContext();
				            context.startActivity(web);
	                        fetchDrawableOnThread();
	                        applyFadeIn(this);
                    } catch (Exception e) {
				            Log.e(TAG, "Could not open browser on ad click to " + mTarget, e);
                    }
			    }
            }
        }
    }
    
	/**
	 * A touch-down that reaches the banner itself also counts as a click.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setisPressed(true);
		}
        return super.onTouchEvent(event);
    }

    /**
     * Trackball presses count as clicks.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setisPressed(true);
        }

        return super.dispatchTrackballEvent(event);
    }

    /**
     * Enter and D-pad center act as clicks when the banner has key focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            setisPressed(true);
        }

    	return super.onKeyDown(keyCode, event);
    }

    /**
     * When the view is attached with focus, the timer starts at once, without waiting for a focus
     * change.
     */
    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.autoRefresh && hasWindowFocus()) {
			manageRequestIntervalTimer(true);
		}
	}

	/**
	 * The timer is stopped before detaching so no tick can start a fetch for a view that is gone.
	 */
	@Override	
	protected void onDetachedFromWindow() {
		manageRequestIntervalTimer(false);
		super.onDetachedFromWindow();
	}

	/**
	 * Any measured height below HEIGHT is raised to it, e.g. 30 becomes 50, or 250 for MEDRECT;
	 * the width stays as measured.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int height = getMeasuredHeight();
	    
	    if (height < this.HEIGHT) {
	    	setMeasuredDimension(getMeasuredWidth(), this.HEIGHT);
	    }
	}
}
