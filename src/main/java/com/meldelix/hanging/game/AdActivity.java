/*
 * Shows an interstitial ad between game moves and lets the user leave only after a delay. onCreate
 * reads the last move's details from the intent extras, configures the ad view, requests an ad,
 * registers this activity as its listener and posts a timeout message to AdHandler. Ad callbacks
 * are turned into delayed AdHandler messages, so adDidLoad and the continue-button logic run
 * through the handler created with the activity. The continue button and the back key become
 * usable together, CONTINUE_BUTTON_DELAY ms after showContinueButton runs. After any load has been
 * reported, onResume finishes the activity when the user comes back to it.
 */
package com.meldelix.hanging.game;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.R;
import com.meldelix.hanging.menu.settings.BaseActivity;

import java.net.URLEncoder;
import java.util.HashMap;

public class AdActivity
    extends BaseActivity
    implements IRentavikAdListener, View.OnClickListener
{
    public static final String LAST_MOVE_SCORE = "last_more_score";
    public static final String LAST_MOVE_WAS_A_WORD = "last_move_was_a_word";
    public static final String LAST_MOVE_WORD = "last_move_word";
    public static final String PASS_AND_PLAY = "pass_and_play";
    public static final String WORDS = "words";
    private static final String LOG_TAG = "wwf_ad";
    private static final int CONTINUE_BUTTON_DELAY = 3000;
    private Button mContinue;
    private String mAdProvider;
    private boolean mBackAllowed;
    private RentavikView mRentavikView;
    private int mLastMoveWasAWord;
    private String mLastMoveWord;
    private int mLastMoveScore;
    private String mWords;
    private int mPassAndPlay;
    private long mTimestamp;
    private boolean mAdLoading;
    private boolean mAdFilled;
    private ProgressBar mProgressBar;
    private long AD_TIME_OUT_LENGTH = 5000;
    private final static int IS_A_WORD = 1;
    private static final int AD_CONTINUE = 602;
    private static final int AD_DID_LOAD = 604;
    private static final int AD_DID_LOAD_FAIL = 605;
    /**
     * Handles the timeout (AD_CONTINUE) and the two load outcomes posted by didLoad; unknown
     * message codes are ignored.
     */
    public final Handler AdHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == AD_CONTINUE)
            {
                showContinueButton();
                hideLoadingIcon();
            }
            else if (msg.what == AD_DID_LOAD)
            {
                adDidLoad(true);
            }
            else if (msg.what == AD_DID_LOAD_FAIL)
            {
                adDidLoad(false);
            }
        }
    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitial_ad);
        mContinue = (Button) findViewById(R.id.buttonContinue);
        mContinue.setOnClickListener(this);
        hideContinueButton();

        // The default 0 means a missing extra, or any value other than IS_A_WORD, takes the
        // no-word branch below.
        mLastMoveWasAWord = getIntent().getIntExtra(LAST_MOVE_WAS_A_WORD, 0);
        mPassAndPlay = getIntent().getIntExtra(PASS_AND_PLAY, 0);
        mTimestamp = System.currentTimeMillis();
        if (mLastMoveWasAWord == IS_A_WORD)
        {
            // the 0 is a default, the last move should always have a score. 
            mLastMoveWord = getIntent().getStringExtra(LAST_MOVE_WORD);
            mLastMoveScore = getIntent().getIntExtra(LAST_MOVE_SCORE, 0);
            mWords = getIntent().getStringExtra(WORDS);
            // For example "CAT,DOG," becomes "CAT,DOG"; a null or one-character value is left as
            // it is.
            if (mWords != null && mWords.length() > 1)
            {
                // drop the trailing character
                mWords = mWords.substring(0, mWords.length() -1);
            }
        }
        else
        {
            // Empty strings keep the parameter builders from appending the text "null", which
            // StringBuffer does for a null String.
            mLastMoveWord = "";
            mLastMoveScore = 0;
            mWords = "";
        }
        mRentavikView = (RentavikView) findViewById(R.id.rentavik_initerstitial_ad);

        mRentavikView.setPublisherId("YOUR_RENTAVIK_PUBLISHER_ID");
        mRentavikView.setZoneId("YOUR_RENTAVIK_ZONE_ID");
        mRentavikView.setRentavikViewId("interstitial");
        RentavikView.setLogLevel(7);
        StatsTracker.getInstance().logEvent("Request Rentavik Interstitial Ad");
        mRentavikView.sendRequestForAd();
        mRentavikView.setRentavikAdListener(this);
        mRentavikView.setCrParms(buildCrParms());
        mRentavikView.setPubTargetingParams(buildPubTargetingParams());
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        showLoadingIcon();
        // The user's delay is in seconds: a value of 4 gives 4000 ms, while 0, a negative value or
        // no current user keeps the 5000 ms default. showContinueButton adds its own 3000 ms, so
        // by default the button appears about 8 s after creation.
        long timeout = AD_TIME_OUT_LENGTH;
        if (CurrentUser.mCurrentUser != null && CurrentUser.mCurrentUser.mAdButtonDisplayDelay > 0){
            timeout = CurrentUser.mCurrentUser.mAdButtonDisplayDelay * 1000;
        }
        AdHandler.sendEmptyMessageDelayed(AD_CONTINUE, timeout);
    }

    @Override
    public void onDestroy()
    {
        mRentavikView.destroy();
        super.onDestroy();
    }
    @Override
    public void onPause()
    {
        mRentavikView.onHideActivity();
        super.onPause();
    }
    @Override
    public void onResume()
    {
        mRentavikView.onShowActivity();
        super.onResume();
        // adDidLoad sets mAdFilled for both full-screen and other loads, so coming back to this
        // activity after any reported load closes it.
        if (mAdFilled)
        {
            quit();
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
        // Back is consumed and closes the activity only once showContinueButton's runnable has
        // run; otherwise this method returns false and does not consume the key.
        if (keycode == KeyEvent.KEYCODE_BACK)
        {
            if(mBackAllowed)
            {
                quit();
                return true;
            }
        }
        return false;
    }

    public void onClick(View v)
    {
        if (v.getId() == R.id.buttonContinue)
        {
            StatsTracker.getInstance().logEvent("Interstital Ad Skipped Rentavik");
            quit();
        }
    }
    
    private void quit()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Provider", mAdProvider);
        finish();
    }
    
    /**
     * For a full-screen ad the loading icon and the button are left alone here and change only
     * when the AD_CONTINUE timeout arrives.
     */
    public void adDidLoad(boolean fullscreenAd)
    {
        mAdLoading = false;
        mAdFilled = true;
        if (!fullscreenAd)
        {
            showContinueButton();
            hideLoadingIcon();
        }
    }

    private void hideContinueButton()
    {
        mContinue.setVisibility(View.GONE);
        mBackAllowed = false;
    }

    private void showContinueButton()
    {
        // The Handler binds to the calling thread's looper; both callers run from AdHandler
        // messages. This can run twice (timeout and a non-full-screen load), each call posting its
        // own runnable that sets the same state.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run()
            {
                mContinue.setVisibility(View.VISIBLE);
                mBackAllowed = true;
            }}, CONTINUE_BUTTON_DELAY);
    }

    private void hideLoadingIcon()
    {
        mProgressBar.setVisibility(View.GONE);
    }

    private void showLoadingIcon()
    {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void adNetworkWasClicked(String adNetwork)
    {
        StatsTracker.getInstance().logSessionEventFlagged("ads", "interstitial", "rentavik", "clicked", null, null, null, false);
        StatsTracker.getInstance().logEvent("Interstitial Rentavik Tapped");
    }

    public void adNetworkDismissFullScreen(String adNetwork)
    {
    }

    public void adNetworkPresentFullScreen(String adNetwork)
    {
    }

    /**
     * Records the network name that quit puts in its map.
     */
    public void attemptingToLoad(String adNetwork)
    {
        mAdProvider = adNetwork;
        mAdLoading = true;
    }

    /**
     * Both outcomes are posted with a 100 ms delay; a load that is not full screen goes through
     * AD_DID_LOAD_FAIL, which calls adDidLoad(false).
     */
    public void didLoad(String adNetwork, boolean fullScreenAd)
    {
        if (fullScreenAd)
        {
            AdHandler.sendEmptyMessageDelayed(AD_DID_LOAD, 100);
        }
        else
        {
            AdHandler.sendEmptyMessageDelayed(AD_DID_LOAD_FAIL, 100);
        }
    }

    public void didPrecacheAd(String fullScreenAd)
    {
    }

    public void failedToDisplayAds()
    {
    }

    public void failedToLoad(String provider)
    {
        StatsTracker.getInstance().logEvent("Interstitial Rentavik Network Load Fail");
    }

    public void finishRequestToServer()
    {
    }

    public void requestThrottled(int secondsUntilNext)
    {
    }

    public void startRequestToServer()
    {
    }

    /**
     * Builds a comma-separated key=value string; text values are wrapped in single quotes, and the
     * email and server id are added only for a current user with those values set. With no user
     * and a non-word move, the result is
     * "timestamp=<ms>,appversion=4.04,last_move_was_a_word=0,last_move_word='',last_move_score=0,words=,pass_and_play=0".
     */
    public String buildCrParms()
    {
        StringBuffer b = new StringBuffer();

        b.append("timestamp=" + mTimestamp);
        b.append(",");

        b.append("appversion=4.04");
        b.append(",");

        if (CurrentUser.mCurrentUser != null)
        {
            if (CurrentUser.mCurrentUser.mEmailAddress != null)
            {
                b.append("email='");
                // Only the email is URL-encoded; the move word and the word list are appended as
                // they are.
                b.append(URLEncoder.encode(CurrentUser.mCurrentUser.mEmailAddress));
                b.append("',");
            }

            if (CurrentUser.mCurrentUser.mServerId != 0)
            {
                b.append("gwf_id=");
                b.append(CurrentUser.mCurrentUser.mServerId);
                b.append(",");
            }
        }
        
        b.append("last_move_was_a_word=");
        b.append(mLastMoveWasAWord);
        b.append(",");
        b.append("last_move_word='");
        b.append(mLastMoveWord);
        b.append("',");
        b.append("last_move_score=");
        b.append(mLastMoveScore);
        b.append(",");
        
        b.append("words=");
        b.append(mWords);
        b.append(",");

        b.append("pass_and_play=");
        b.append(mPassAndPlay);
        return b.toString();
    }
    
    /**
     * Same move fields as buildCrParms but without user details, plus a fixed provider pair and a
     * trailing mute flag.
     */
    public String buildPubTargetingParams()
    {
        StringBuffer b = new StringBuffer();
        
        b.append("timestamp=" + mTimestamp);
        b.append(",");

        b.append("appversion=4.04");
        b.append(",");

        b.append("Millennial=" + 2);
        b.append(",");
        b.append("last_move_was_a_word=");
        b.append(mLastMoveWasAWord);
        b.append(",");
        b.append("last_move_word='");
        b.append(mLastMoveWord);
        b.append("',");
        b.append("last_move_score=");
        b.append(mLastMoveScore);
        b.append(",");
        
        b.append("words=");
        b.append(mWords);
        b.append(",");

        b.append("pass_and_play=");
        b.append(mPassAndPlay);

        // mute is 1 when sounds are disabled
        SharedPreferences prefs = getSharedPreferences("hwf_prefs", 0);
        // A missing preference counts as sound enabled, which gives mute=0.
        boolean soundOn = prefs.getBoolean("enable_sounds", true);

        int mute = 1;
        if (soundOn)
            mute = 0;
        b.append(",");
        b.append("mute=");
        b.append(mute);
        return b.toString();
    }
}
