/*
 * Drives the login screen, which offers Facebook or GWF email login, sends credentials through
 * ServerConnection and reacts to results that arrive as messages on UserLoginHandler. updateUI
 * switches the visible state using the LOGIN_* display states. mPopupStatus records which password
 * or username prompt is open, so onActivityResult can route the answer into another login or
 * addUser call. Failures are mapped from HTTP-style status codes to prompts in connection(int),
 * and a success reaches connection(WordUser), which refreshes the existing current user or
 * installs a new one, wiping the local database in a background task. The first creation in a
 * process also fires install-tracking requests after a one-second delay.
 */
package com.meldelix.hanging.menu;

import android.app.Activity;
import com.meldelix.hanging.StatsTracker;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.millennialmedia.android.MMAdView;
import com.meldelix.gwf.ConsoleLog;
import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.hanging.EmailValidator;
import com.meldelix.gwf.FacebookHelper;
import com.meldelix.gwf.FacebookUser;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.Constants;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.game.WordUser;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * User login screen.
 * 
 */
public class UserLoginActivity extends Activity implements Constants, View.OnClickListener, View.OnTouchListener,
        View.OnKeyListener, FacebookUser.FacebookUserListener {
    /**
     * Static, so it survives across instances in the same process; only the first onCreate
     * schedules the delayed launchItems message, and later instances go straight to the login
     * options.
     */
    private static boolean mFirstLoad = true;

    /** Display states **/
    private static final int LOGIN_OPTION = 1;
    /**
     * Values passed to updateUI. LOGIN_OPTION (1) is also reused as the id of the progress dialog
     * in showDialog, removeDialog and onCreateDialog. LOGIN_HIDE_ALL doubles as a popup status in
     * showCustomDialog, where it makes the OK button finish the activity.
     */
    private static final int LOGIN_GWF = 2;
    private static final int LOGIN_FACEBOOK = 3;
    private static final int LOGIN_GWF_SYNC = 4;
    private static final int LOGIN_HIDE_ALL = 5;

    /** Hex digits used by getHex. **/
    private static final String HEXES = "0123456789abcdef";

    /**
     * Message box ids serve both as the launchMessageBox selector and as the
     * startActivityForResult request code, so they come back as requestCode in onActivityResult;
     * ids 1 and 2 are matched there by literal value.
     */
    private static final int MB_LOG_BACK_IN_WITH_FB = 1;
    private static final int MB_LOG_BACK_IN_WITH_GWF = 2;
    private static final int MB_COULD_NOT_SYNC = 3;
    private static final int MB_SET_YOUR_PASSWORD = 4;

    private static final boolean PRE_LOGIN_POPUP = false;

    /** Popup display status **/
    public static final int PSInvalid = 0;
    /**
     * Stored in mPopupStatus; the password and username values are also sent to
     * CustomDialogActivity as the PopupStatus extra, but onActivityResult switches on the stored
     * field, not on anything the popup returns.
     */
    public static final int PSRequestingPassword = 1;
    public static final int PSRequestingUsername = 2;
    public static final int PSTryPasswordAgain = 3;
    public static final int PSTryUsernameAgain = 4;
    public static final int PSNoNetwork = 5;
    public static final int PSGeneralError = 6;

    private boolean mTroubleLogginIn = false;
    private boolean mFBRestoringSession = false;
    public boolean mLoginViewControllerDidAppear;

    private Button mConnectGWF;
    private Button mCancelGWF;
    private Button mLoginFacebook;
    private Button mLoginGWF;
    private EditText mEmailAddress;
    private EditText mEntry;
    private ImageView mLogo;
    private ImageView mSupport;
    private TextView mLegal;
    private View mLayoutTrouble;
    private RelativeLayout mLayoutSelectLogin;
    private RelativeLayout mLayoutGWFLogin;
    private View mLayoutHavingTrouble;
    private TextView mTitle;
    private TextView mMessage;
    private Button mCancel;
    private Button mOk;
    /**
     * Blocks repeated Connect taps: set on the first tap and cleared in onResume and when the
     * custom dialog is dismissed. The keyboard paths call connectAction without checking it.
     */
    private boolean mConnectTapped;
    public long lTimeStart;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mCustomDialog;
    private Toast mToast;
    /**
     * Written by showCustomDialog, connection(int) and onActivityResult; read to pick the prompt
     * branch in onActivityResult, the 401 branch in connection(int) and the OK behaviour in
     * onClick.
     */
    private int mPopupStatus;
    private String mNetworkErrorMessage;
    private int mDisplayState;
    private String mFacebookErrorMessage;
    private static final String checksumType = "SHA-256";
    /**
     * Encoded credentials taken from the WordUser built for the latest email login attempt;
     * connection(WordUser) copies them onto the user the server returns, or recomputes them from
     * the device id while this is still null.
     */
    private String mEncodedAuth;
    /**
     * Name shown in the welcome-back message box, taken from the JSON reply handled in case 17.
     */
    private String mWelcomeBackName;
    /**
     * Y position of the last ACTION_DOWN in onTouch, compared on ACTION_UP so that only a touch
     * that did not move vertically hides the keyboard.
     */
    private float iOrigY;

    /**
     * Set just before the login started from the sync screen's positive result. A failed reply
     * then shows the could-not-sync box instead of the usual error handling, and the flag is
     * cleared on that path.
     */
    private boolean mAttemptingGWFSync = false;

    /**
     * Passed to StatsTracker.getZTrackString when a login finishes; the path that starts a login
     * sets it to 0, 1 or 2.
     */
    private int mZTrackLoginState;

    /**
     * Last name typed into the username prompt; connection(int) checks its length on a 412 to
     * choose between the too-long and the taken message.
     */
    private String mPopupName = "";

    /**
     * Receives the ServerConnection replies: what selects the kind of reply, arg1 of 102 is
     * treated as success, arg2 carries the status code and the data bundle carries the user or
     * JSON. The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and can touch views.
     */
    public final Handler UserLoginHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Status code used by the failure branches and by the 200/201 split in case 15.
            final int responseCode = msg.arg2;
            Bundle b = null;
            WordUser wu = null;
            switch (msg.what) {
            case 101: // connection problem
                showConnectionError();
                break;
            case 14: { // facebook login finished
                if (msg.arg1 == 102) {
                    // login success, setup connection
                    b = msg.getData();
                    // Logs the finish event with the ZTrack state set by whichever path started
                    // this login, before the bundle is turned into a user.
                    StatsTracker.getInstance().logSessionEvent("flows", "fb_connect", "login_screen", "login_finished",
                            StatsTracker.getZTrackString(mZTrackLoginState), "1", null);

                    wu = WordUser.convertBundleToUser(b);
                    // connection(WordUser) decides between refreshing the existing current user
                    // and installing a new one.
                    connection(wu);
                } else {
                    // login failed, show generic error
                    removeDialog(1);
                    connection(responseCode);
                }
                break;
            }
            // Both message kinds are handled identically.
            case 5:
            case 6: { // login finished
                if (msg.arg1 == 102) {
                    b = msg.getData();
                    StatsTracker.getInstance().logSessionEvent("flows", "login_screen", "gwf_login", "login_finished",
                            StatsTracker.getZTrackString(mZTrackLoginState), "1", null);

                    wu = WordUser.convertBundleToUser(b);
                    connection(wu);
                } else if (mAttemptingGWFSync) {
                    mAttemptingGWFSync = false;
                    launchMessageBox(MB_COULD_NOT_SYNC);
                } else {
                    // login failed, show generic error
                    removeDialog(LOGIN_OPTION);
                    connection(responseCode);
                }
                break;
            }
            // The 201 and 200 branches below behave the same: a zero mFbUid opens the sync screen,
            // otherwise the user logs in again with the Facebook access token. Any other status
            // code, or a non-success arg1, goes through handleLoginError.
            case 15: {
                if (msg.arg1 == 102) {
                    b = msg.getData();
                    switch (responseCode) {
                    case 201: {
                        wu = WordUser.convertBundleToUser(b);
                        if (wu.mFbUid == 0) {
                            // not synced to fb yet, send to the sync screen
                            updateUI(LOGIN_GWF_SYNC);
                            mZTrackLoginState = 1; // in ZTrack, new user is "gwf_signup" (1), existing user is "gwf_merge" (0)
                        } else {
                            // already synced to fb, so log in with the facebook token
                            final ServerConnection serverConnection = new ServerConnection();
                            // The reply to loginFb comes back to this same handler.
                            serverConnection.loginFb(FacebookHelper.getInstance().getAccessToken(),
                                    UserLoginHandler, getApplicationContext());
                            mZTrackLoginState = 0;
                        }
                        break;
                    }
                    case 200: {
                        wu = WordUser.convertBundleToUser(b);
                        if (wu.mFbUid == 0) {
                            // not synced to fb yet, send to the sync screen
                            updateUI(LOGIN_GWF_SYNC);
                            mZTrackLoginState = 1; // in ZTrack, new user is "gwf_signup" (1), existing user is "gwf_merge" (0)
                        } else {
                            // already synced to fb, so log in with the facebook token
                            final ServerConnection serverConnection = new ServerConnection();
                            serverConnection
                                    .loginFb(FacebookHelper.getInstance().getAccessToken(), UserLoginHandler, getApplicationContext());
                            mZTrackLoginState = 0;
                        }
                        break;
                    }
                    default:
                        handleLoginError();
                        break;
                    }
                } else {
                    handleLoginError();
                }
                break;
            }
            // Expects a JSON string under the JSON key with a facebook_user flag; the welcome-back
            // name comes from facebook_name or name accordingly. A missing key or bad JSON throws
            // and falls back to the login options, as does a failed request.
            case 17: {
                if (msg.arg1 == 102) {
                    b = msg.getData();
                    try {
                        final String jsonStr = b.getString("JSON");
                        final JSONObject json = new JSONObject(jsonStr);
                        final boolean isFacebookUser = json.getBoolean("facebook_user");

                        if (isFacebookUser) {
                            mWelcomeBackName = json.getString("facebook_name");
                            launchMessageBox(MB_LOG_BACK_IN_WITH_FB);
                        } else {
                            mWelcomeBackName = json.getString("name");
                            launchMessageBox(MB_LOG_BACK_IN_WITH_GWF);
                        }
                    } catch (Exception e) {
                        updateUI(LOGIN_OPTION);
                    }
                } else {
                    updateUI(LOGIN_OPTION);
                }
                break;
            }
            // Sent by onCreate, one second after the first load in the process.
            case 608: // launch items
                launchItems();
                break;
            default:
                break;
            }
        }
    };

    /** Called when the activity is first created. **/
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database helper is created once per process; later instances reuse the static
        // helper.
        if (DatabaseHelper.mDatabaseOpenHelper == null) {
            DatabaseHelper.initializeDatabase(this.getApplicationContext());
        }
        setContentView(R.layout.user_login);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mConnectGWF = (Button) findViewById(R.id.buttonConnect);
        mConnectGWF.setOnClickListener(this);
        mCancelGWF = (Button) findViewById(R.id.buttonCancel);
        mCancelGWF.setOnClickListener(this);

        mEmailAddress = (EditText) findViewById(R.id.editLogin);
        // Handles the Done or unspecified editor action on the email field so the keyboard can
        // submit the form without the Connect button.
        mEmailAddress.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            private long lastCalled = -1;

            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if ((event != null)) {
                    lastCalled = event.getEventTime();
                }

                if (v.getId() == R.id.editLogin) {
                    // Identify which action was made
                    if (event != null) {
                        // If the event is a key-down event on the "enter" button
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)
                                && ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL))) {
                            if (event.getEventTime() != lastCalled) {
                                connectAction();
                            }
                            // The matching key-down is consumed whether or not a login was
                            // started.
                            return true;
                        }
                    } else if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
                        // Soft keyboards often deliver the action with a null event; in that case
                        // the action alone triggers the login.
                        connectAction();
                        return true;
                    }
                }
                // Return true if you have consumed the action, else false.
                return false;
            }
        });

        // onKey also starts a login when Enter is released in the email field.
        mEmailAddress.setOnKeyListener(this);

        // Keeps the keyboard closed when the screen opens; it appears only when the user focuses
        // the email field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.mLayoutTrouble = findViewById(R.id.relativeTrouble);
        this.mLayoutTrouble.setOnClickListener(this);
        this.mLayoutSelectLogin = (RelativeLayout) findViewById(R.id.relativeSelectLogin);
        this.mLayoutSelectLogin.setOnClickListener(this);
        this.mLayoutGWFLogin = (RelativeLayout) findViewById(R.id.relativeGWFLogin);
        this.mLayoutGWFLogin.setOnClickListener(this);
        // Same view as mLayoutTrouble (R.id.relativeTrouble); updateUI shows and hides it through
        // this field.
        this.mLayoutHavingTrouble = findViewById(R.id.relativeTrouble);
        this.mLayoutHavingTrouble.setOnClickListener(this);

        this.mLoginFacebook = (Button) findViewById(R.id.buttonLoginFacebook);
        this.mLoginFacebook.setOnClickListener(this);

        this.mLoginGWF = (Button) findViewById(R.id.buttonLoginGWF);
        this.mLoginGWF.setOnClickListener(this);

        this.mLegal = (TextView) findViewById(R.id.textLegal);
        // Built as HTML so the TM mark renders as superscript; the version comes from
        // getAppVersion.
        this.mLegal.setText(Html.fromHtml(
                getResources().getString(R.string.TRADEMARK) + " <sup><small>TM</small></sup>, version " + getAppVersion()
                + ", " + getResources().getString(R.string.COPYRIGHT)));

        this.mLogo = (ImageView) findViewById(R.id.imageLogoSmall);
        this.mLogo.setOnClickListener(this);

        this.mSupport = (ImageView) findViewById(R.id.supportlink);
        this.mSupport.setOnClickListener(this);

        this.mNetworkErrorMessage = getString(R.string.NETWORK_CONNECTION_ERROR);
        this.mFacebookErrorMessage = getString(R.string.FACEBOOK_ERROR);
        this.mConnectTapped = false;
        // A single Toast is reused by showToast, so a new message replaces the text instead of
        // queueing another toast.
        this.mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);

        // Registers this activity for the FacebookUser callbacks below, such as onLoginSuccess,
        // onDownloadInfoSuccess and onFacebookError.
        CurrentUser.fbUser().setListener(this);

        // Both branches show the login options; only the first load also schedules launchItems,
        // one second later.
        if (mFirstLoad) {
            UserLoginHandler.sendEmptyMessageDelayed(608, 1000);
            mFirstLoad = false;
            updateUI(LOGIN_OPTION);
        } else {
            updateUI(LOGIN_OPTION);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any visible toast so it does not linger over the next screen.
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Let an open Facebook dialog follow the orientation change
        if ((mDisplayState == LOGIN_FACEBOOK) && (Facebook.mFbDialog != null)) {
            Facebook.mFbDialog.orientationChanged();
        }
    }

    public void launchItems() {
        // Without an active network, shows a non-cancelable dialog with OK only; its
        // LOGIN_HIDE_ALL status makes OK finish the activity, so the screen cannot be used
        // offline.
        if (!hasActiveNetwork()) {
            showCustomDialog(LOGIN_HIDE_ALL, R.string.NetworkRequiredTitle, R.string.NetworkRequiredMessage, true, false, false);
        } else {
            StatsTracker.getInstance().logEvent("Application: Internet connection at login screen.");

            // Each tracking call runs without blocking the login screen; failures in them are
            // swallowed and do not affect login.
            this.trackInstallTapJoy();
            this.trackInstallMillennial();
            this.trackInstallAdFonic();
            this.trackInstallSlingLabs(46);
            // Ties the stats session to this device using the session count, store platform name,
            // OS release, model and device id.
            StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "device_login", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatsTracker.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatsTracker.getInstance().onActivityStopped(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every result goes to FacebookHelper first, so its own login flow can complete. The
        // checks below then match the request codes this activity uses.
        final FacebookHelper fbHelper = FacebookHelper.getInstance();
        fbHelper.onActivityResult(requestCode, resultCode, data);

        // Request code 16 is the one updateUI uses to start GWFSyncActivity. The default of
        // BUTTON_NEUTRAL sends a result without the Which extra to the final branch.
        if (requestCode == 16) {
            // returning from the GWF sync screen
            final int wb = data.getIntExtra("Which", DialogInterface.BUTTON_NEUTRAL);
            // Declining the sync logs in with the Facebook token when the session is still valid;
            // otherwise the stored session is cleared and the options are shown.
            if (wb == DialogInterface.BUTTON_NEGATIVE) {
                if (fbHelper.isSessionValid()) {
                    // the facebook session is valid, so log in with its token
                    final ServerConnection serverConnection = new ServerConnection();
                    serverConnection.loginFb(fbHelper.getAccessToken(), UserLoginHandler, getApplicationContext());
                } else {
                    // no valid facebook session, so bring back the login options
                    FacebookHelper.clearSession(this);
                    updateUI(LOGIN_OPTION);
                }
            } else if (wb == DialogInterface.BUTTON_POSITIVE) {
                // Accepting the sync logs in with the email and password the sync screen returned.
                StatsTracker.getInstance().logSessionEventFlagged("flows", "login_screen", "fb_connect", "login_finished", "gwf_merge", null, null, false);
                final String email = data.getStringExtra("UserEmail");
                final String password = data.getStringExtra("UserPassword");

                final ServerConnection serverConnection = new ServerConnection();
                // without a password the device id is used instead
                String _password;
                if ((password == null) || password.equals("")) {
                    _password = ServerConnection.getUdid(this);
                } else {
                    _password = password;
                }

                final WordUser user = new WordUser();
                user.initWithEmailAddress(email, _password);
                // Stored so connection(WordUser) can attach these credentials to the user the
                // server returns.
                mEncodedAuth = user.mEncodedAuthentication;
                showDialog(LOGIN_OPTION);
                // Set before the request is sent so the handler's failure branch sees it.
                mAttemptingGWFSync = true;

                serverConnection.login(user, UserLoginHandler, getApplicationContext());

                // Marks this login for ZTrack as the merge path started from the sync screen.
                mZTrackLoginState = 2;
            } else {
                // any other result clears the session and shows the login options again
                FacebookHelper.clearSession(this);
                updateUI(LOGIN_OPTION);
            }
        } else if (requestCode == 1) {
            // "Welcome back" message box asking to log in with Facebook
            final int wb = data.getIntExtra("Which", DialogInterface.BUTTON_NEGATIVE);
            // Request codes 1 and 2 are the welcome-back boxes from launchMessageBox. A missing
            // Which extra defaults to BUTTON_NEGATIVE, which returns to the login options; any
            // other button opens the chosen login.
            if (wb == DialogInterface.BUTTON_NEGATIVE) {
                updateUI(LOGIN_OPTION);
            } else {
                updateUI(LOGIN_FACEBOOK);
            }
        } else if (requestCode == 2) {
            // "Welcome back" message box asking to log in with the registered email
            final int wb = data.getIntExtra("Which", DialogInterface.BUTTON_NEGATIVE);
            if (wb == DialogInterface.BUTTON_NEGATIVE) {
                updateUI(LOGIN_OPTION);
            } else {
                updateUI(LOGIN_GWF);
            }
        } else if (requestCode == MB_COULD_NOT_SYNC) {
            // The could-not-sync box has only OK, and its result always returns to the login
            // options.
            updateUI(LOGIN_OPTION);
        } else if (requestCode == MB_SET_YOUR_PASSWORD) {
            // The set-password box opens the account support page in the browser.
            final String url = "http://games.example/support/account_support.html";
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.startActivity(intent);
        } else if (resultCode == Activity.RESULT_OK) {
            final int which = data.getIntExtra("Which", DialogInterface.BUTTON_NEGATIVE);
            switch (mPopupStatus) {
            case PSRequestingPassword:
            case PSTryPasswordAgain: {
                // data: Input from custom dialog (editText)
                final String password = data.getStringExtra("Input");

                // An empty password re-opens the incorrect-password prompt whichever button was
                // pressed; a null input skips this check.
                if ((password != null) && password.equals("")) {
                    mPopupStatus = PSTryPasswordAgain;

                    final Intent popup = new Intent(this, CustomDialogActivity.class);
                    popup.putExtra("Title", getResources().getString(R.string.PasswordIncorrect));
                    popup.putExtra("Message", getResources().getString(R.string.PasswordIncorrectMessage));
                    popup.putExtra("Cancel", true);
                    popup.putExtra("Ok", true);
                    popup.putExtra("PopupStatus", PSTryPasswordAgain);
                    this.startActivityForResult(popup, 8);
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    final WordUser user = new WordUser();
                    user.initWithEmailAddress(mEmailAddress.getText().toString(), password);
                    mEncodedAuth = user.mEncodedAuthentication;

                    showDialog(LOGIN_OPTION);
                    final ServerConnection serverConnection = new ServerConnection();
                    serverConnection.login(user, UserLoginHandler, getApplicationContext());
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    mPopupStatus = PSInvalid; // Return user to login screen.
                }
                break;
            }
            case PSRequestingUsername:
            case PSTryUsernameAgain: {
                // On OK, registers a new account with the typed email, the device id and the
                // chosen name through addUser; Cancel leaves the screen as it is.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mPopupName = data.getStringExtra("Input");

                    final WordUser user = new WordUser();
                    user.initWithEmailAddress(mEmailAddress.getText().toString(), this.getUdid(), mPopupName, "", "", "");

                    showDialog(LOGIN_OPTION);
                    final ServerConnection serverConnection = new ServerConnection();
                    serverConnection.addUser(user, UserLoginHandler, getApplicationContext());

                    // Only the first username prompt sets the signup ZTrack state; a retry after a
                    // 412 keeps the value already set.
                    if (mPopupStatus == PSRequestingUsername) {
                        mZTrackLoginState = 1; // in ZTrack, new user is "gwf_signup" (1), existing user is "gwf_merge" (0)
                    }
                }
                break;
            }
            }
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Returns false so the touch still reaches the view's own handling; the keyboard is hidden
        // only on a tap with no vertical movement.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            iOrigY = event.getY();
        }
        if ((event.getAction() == MotionEvent.ACTION_UP) && (iOrigY == event.getY())) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEmailAddress.getWindowToken(), 0);
        }

        return false;
    }

    /**
     * Handles button clicks on this view and on the custom dialog.
     */
    @Override
    public void onClick(final View v) {
        // Any click other than on the email field closes the keyboard before the click is handled.
        if (v.getId() != R.id.editLogin) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEmailAddress.getWindowToken(), 0);
        }

        // Click sound
        SoundManager.playSound(SoundManager.SoundId.sfx_click2);

        switch (v.getId()) {
        // These two buttons belong to the dialog built by showCustomDialog, which registers this
        // activity as their listener.
        case R.id.buttonCancelCustom: {
            mConnectTapped = false;
            mCustomDialog.dismiss();
            break;
        }
        case R.id.buttonOkCustom: {
            // mPopupStatus equals LOGIN_HIDE_ALL only while the no-network dialog from launchItems
            // is showing, so OK there closes the activity; otherwise OK just dismisses the dialog.
            if (mPopupStatus == LOGIN_HIDE_ALL) {
                this.finish();
            } else {
                mConnectTapped = false;
                mCustomDialog.dismiss();
            }
            break;
        }
        case R.id.buttonCancel: {
            StatsTracker.getInstance().logEvent("Account: Cancel login with GWF button pushed.");
            updateUI(LOGIN_OPTION);
            break;
        }
        case R.id.buttonConnect: {
            // Only the first tap sends a request; onResume or a dismissed custom dialog re-enables
            // the button.
            if (!this.mConnectTapped) {
                StatsTracker.getInstance().logEvent("Account: Login attempted.");

                this.mConnectTapped = true;
                connectAction();
            }
            break;
        }
        // updateUI(LOGIN_FACEBOOK) starts the Facebook login, and its result arrives through the
        // FacebookUser callbacks.
        case R.id.buttonLoginFacebook: {
            StatsTracker.getInstance().logEvent("Account: Login attempted.");
            StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "device_login_click", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);
            StatsTracker.getInstance().logSessionEvent("flows", "fb_connect", "login_screen", "login_started", null, "1", null);
            StatsTracker.getInstance().logSessionEvent("flows", "login_screen", "fb_connect", "login_started", null, "1", null);

            StatsTracker.getInstance().logEvent("Account: FBConnect button pushed.");
            updateUI(LOGIN_FACEBOOK);
            break;
        }
        // Shows the email form; the login is sent later by Connect or by the keyboard.
        case R.id.buttonLoginGWF: {
            StatsTracker.getInstance().logEvent("Account: Login attempted.");
            StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "device_login_click", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);

            StatsTracker.getInstance().logEvent("Account: Attempt login with GWF button pushed.");
            StatsTracker.getInstance().logEvent("Account: Connect with GWF button pushed.");

            StatsTracker.getInstance().logSessionEvent("flows", "login_screen", "gwf_login", "login_started", null, "1", null);

            updateUI(LOGIN_GWF);
            break;
        }
        case R.id.relativeTrouble: {
            troubleLogginInAction();
            break;
        }
        case R.id.supportlink: {
            supportAction();
            break;
        }
        case R.id.imageLogoSmall: {
            logoButtonAction();
            break;
        }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables Connect when the activity returns from a prompt or another screen.
        mConnectTapped = false;
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        ProgressDialog dialog = null;
        switch (id) {
        case LOGIN_OPTION:
            dialog = new ProgressDialog(UserLoginActivity.this);
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            break;
        default:
            break;
        }
        return dialog;
    }

    /**
     * Posts the change to the UI thread, so the handler and the Facebook callbacks can call this
     * from any thread. mDisplayState changes only when the runnable runs.
     */
    public void updateUI(final int displayState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDisplayState = displayState;
                if (mDisplayState == LOGIN_OPTION) {
                    mLayoutSelectLogin.setVisibility(View.VISIBLE);
                    mLayoutGWFLogin.setVisibility(View.GONE);
                    mLayoutHavingTrouble.setVisibility(View.GONE);
                    // check for fb restore session first
                    if (FacebookHelper.getInstance().restoreSession(UserLoginActivity.this)) {
                        // facebook session is valid, so they only have to wait for
                        // their info to be downloaded
                        mLayoutSelectLogin.setVisibility(View.GONE);
                        // With a restored Facebook session, the options stay hidden behind the
                        // progress dialog; onDownloadInfoSuccess then sends the Facebook id to the
                        // server.
                        showDialog(LOGIN_OPTION);
                        CurrentUser.fbUser().downloadInfo();
                        mFBRestoringSession = true;
                    }
                } else if (mDisplayState == LOGIN_GWF) {
                    mLayoutSelectLogin.setVisibility(View.GONE);
                    mLayoutGWFLogin.setVisibility(View.VISIBLE);
                    mLayoutHavingTrouble.setVisibility(View.VISIBLE);
                } else if (mDisplayState == LOGIN_FACEBOOK) {
                    // Starts the Facebook login without changing any layout; onLoginSuccess or
                    // onFacebookError follows.
                    CurrentUser.fbUser().login(UserLoginActivity.this);
                } else if (mDisplayState == LOGIN_GWF_SYNC) {
                    // Its result returns to onActivityResult with request code 16.
                    final Intent popup = new Intent(UserLoginActivity.this, GWFSyncActivity.class);
                    startActivityForResult(popup, 16);
                } else if (mDisplayState == LOGIN_HIDE_ALL) {
                    mLayoutSelectLogin.setVisibility(View.GONE);
                    mLayoutGWFLogin.setVisibility(View.GONE);
                    mLayoutHavingTrouble.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns false and shows the BadEmail toast when EmailValidator rejects the field text; no
     * other account data is checked.
     */
    public boolean validateAccountCreationInformation() {
        boolean success = true;
        final String email = mEmailAddress.getText().toString();
        if (!EmailValidator.isValid(email)) {
            // user didn't enter a valid email
            showToast(getString(R.string.BadEmail));
            success = false;
        } else {
            success = true;
        }
        return success;
    }

    /**
     * With a valid email, sends a login that uses the device id in place of a typed password,
     * keeps the encoded credentials and shows the progress dialog. The reply reaches
     * UserLoginHandler, and a 401 there leads to the password prompt.
     */
    public void connectAction() {
        // Proceed if address is valid
        if (validateAccountCreationInformation()) {
            final WordUser user = new WordUser();
            user.initWithEmailAddress(mEmailAddress.getText().toString(), getUdid());
            mEncodedAuth = user.mEncodedAuthentication;

            // Hide keyboard if open
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEmailAddress.getWindowToken(), 0);

            // Go through login process
            final ServerConnection serverConnection = new ServerConnection();
            serverConnection.login(user, UserLoginHandler, getApplicationContext());
            showDialog(LOGIN_OPTION);
            mZTrackLoginState = 0;
        }
    }

    /**
     * Sets mTroubleLogginIn and opens the account support page in the browser.
     */
    public void troubleLogginInAction() {
        StatsTracker.getInstance().logEvent("Account: Trouble logging in button pushed.");

        mTroubleLogginIn = true;

        final String url = "http://games.example/support/account_support.html";
        // Open URL
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.startActivity(intent);
    }

    /**
     * Maps a failed reply's status code to a prompt. The specific codes are tested before the
     * catch-all for 400 and above, so the order matters. For example, 403 shows the generic login
     * failure, while 0 or any code below 400 shows only the network error toast.
     */
    public void connection(final int responseCode) {
        if (responseCode == 500) { // Internal server error
            // Show generic error alert
            showCustomDialog(PSGeneralError, R.string.Oops, R.string.NetworkToast, true, false, true);
        } else if (responseCode == 401) { // 401 Unauthorized
            // A first 401 asks for the password; once a password prompt is active, another 401
            // shows the incorrect-password prompt instead.
            if ((mPopupStatus == PSRequestingPassword) || (mPopupStatus == PSTryPasswordAgain)) {
                StatsTracker.getInstance().logEvent("Account: Password incorrect.");

                mPopupStatus = PSTryPasswordAgain;
                // Password incorrect pop-up
                final Intent popup = new Intent(this, CustomDialogActivity.class);
                popup.putExtra("Title", getResources().getString(R.string.PasswordIncorrect));
                popup.putExtra("Message", getResources().getString(R.string.PasswordIncorrectMessage));
                popup.putExtra("Cancel", true);
                popup.putExtra("Ok", true);
                popup.putExtra("PopupStatus", PSTryPasswordAgain);
                this.startActivityForResult(popup, 8);
            } else {
                StatsTracker.getInstance().logEvent("Account: Password required.");

                mPopupStatus = PSRequestingPassword;
                // Password required pop-up
                final Intent popup = new Intent(this, CustomDialogActivity.class);
                popup.putExtra("Title", "Password");
                popup.putExtra("Message", "");
                popup.putExtra("Cancel", true);
                popup.putExtra("Ok", true);
                popup.putExtra("PopupStatus", PSRequestingPassword);
                this.startActivityForResult(popup, 8);
            }
        } else if (responseCode == 404) { // 404 Not found
            StatsTracker.getInstance().logEvent("Account: New Account, Prompting for username.");

            // A 404 means the email has no account yet, so the username prompt starts the signup
            // path.
            mPopupStatus = PSRequestingUsername;
            // Username required pop-up
            final Intent popup = new Intent(this, CustomDialogActivity.class);
            popup.putExtra("Title", getResources().getString(R.string.ChooseUsername));
            popup.putExtra("Message", getResources().getString(R.string.ChooseUsernameDesc));
            popup.putExtra("Cancel", true);
            popup.putExtra("Ok", true);
            popup.putExtra("PopupStatus", PSRequestingUsername);
            this.startActivityForResult(popup, 8);
        } else if (responseCode == 417) { // 417 Expectation Failed
            this.launchMessageBox(MB_SET_YOUR_PASSWORD);
        } else if (responseCode == 412) { // 412 Precondition failed
            // A name over 40 characters gets the too-long message; for example, 41 characters
            // shows too long and 40 shows taken. Both cases mark the status as a retry.
            if ((mPopupName != null) && (mPopupName.length() > 40)) {
                StatsTracker.getInstance().logEvent("Account: Username attempted in use.");

                mPopupStatus = PSTryUsernameAgain;
                // Username too long pop-up
                final Intent popup = new Intent(this, CustomDialogActivity.class);
                popup.putExtra("Title", getResources().getString(R.string.USERNAME_TOO_LONG_TITLE));
                popup.putExtra("Message", getResources().getString(R.string.USERNAME_TOO_LONG_MESSAGE));
                popup.putExtra("Cancel", true);
                popup.putExtra("Ok", true);
                popup.putExtra("PopupStatus", PSRequestingUsername);
                this.startActivityForResult(popup, 8);

            } else {
                StatsTracker.getInstance().logEvent("Account: Username attempted in use.");

                mPopupStatus = PSTryUsernameAgain;
                // Username taken pop-up
                final Intent popup = new Intent(this, CustomDialogActivity.class);
                popup.putExtra("Title", getResources().getString(R.string.UsernameTaken));
                popup.putExtra("Message", getResources().getString(R.string.UsernameTakenMessage));
                popup.putExtra("Cancel", true);
                popup.putExtra("Ok", true);
                popup.putExtra("PopupStatus", PSRequestingUsername);
                this.startActivityForResult(popup, 8);
            }
        } else if (responseCode == 409) {
            StatsTracker.getInstance().logEvent("Account: Unactivated account.");
            showCustomDialog(PSGeneralError, R.string.UnactivatedAccount, R.string.UnactivatedAccountMessage, true, false, true);
            // The user failed to log in.
        } else if (responseCode >= 400) {
            StatsTracker.getInstance().logEvent("Account: Login failure.");
            showCustomDialog(PSGeneralError, R.string.Oops, R.string.LoginFailure, true, false, true);
            // Failed to connect to the server
        } else {
            showToast("Network error, please try again later");
        }
    }

    /**
     * When the server id matches the current user, only the credentials are updated and saved, and
     * the activity finishes at once with request type 2. Otherwise the returned user gets
     * credentials and becomes current, the loaded users are cleared, and WipeDatabaseTask finishes
     * with request type 1.
     */
    public void connection(final WordUser currentUser) {
        final Intent loginResult = new Intent();
        StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "device_start", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);
        if ((CurrentUser.mCurrentUser != null) && (CurrentUser.mCurrentUser.mServerId == (currentUser).mServerId)) {
            // same user, self update
            mLoginViewControllerDidAppear = false;

            CurrentUser.mCurrentUser.updateAuthentication(currentUser.mEmailAddress, currentUser.mPassword);
            CurrentUser.mCurrentUser.saveToDatabase();

            loginResult.putExtra("CURRENT_REQUEST_TYPE", 2);
            this.removeDialog(LOGIN_OPTION);
            setResult(RESULT_OK, loginResult);
            finish();
        } else {
            if (mEncodedAuth == null) {
                // When no email login in this activity set mEncodedAuth, such as a pure Facebook
                // login, credentials are rebuilt from the user's email and the device id.
                currentUser.updateAuthentication(currentUser.mEmailAddress, this.getUdid());
            } else {
                currentUser.mEncodedAuthentication = mEncodedAuth;
            }

            CurrentUser.setCurrentUser(currentUser);
            LoadedUsers.clearLoadedUsers();
            // wipe the database
            final WipeDatabaseTask t = new WipeDatabaseTask();
            t.execute();
        }
    }

    /**
     * Returns the telephony device id, or the literal "unknown" when the platform reports none.
     */
    public String getUdid() {
        final TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String udid = telephonyManager.getDeviceId();
        if (udid == null) {
            udid = "unknown";
        }
        return udid;
    }

    /**
     * Reports true whenever an active network exists; its connected state is not checked.
     */
    public boolean hasActiveNetwork() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null);
    }

    /**
     * With a valid Facebook session the user is logged out and a toast is shown; onLogoutSuccess
     * then hides the progress dialog and shows the options. Without a session both happen here
     * directly.
     */
    private void handleLoginError() {
        if (FacebookHelper.getInstance().isSessionValid()) {
            // if they were logging in with their facebook profile, we need to log them out
            CurrentUser.fbUser().logout(this);
            showToast(mNetworkErrorMessage);
        } else {
            // Hide progress icon.
            this.removeDialog(LOGIN_OPTION);
            updateUI(LOGIN_OPTION);
        }
    }

    /**
     * Reuses the single Toast from onCreate, replacing its text.
     */
    public void showToast(final String msg) {
        mToast.setText(msg);
        mToast.show();
    }

    public void supportAction() {
        final String url = "http://games.example/support/game_support.html";
        // Open URL
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.startActivity(intent);
    }

    // Opens the website when the logo is tapped
    public void logoButtonAction() {
        StatsTracker.getInstance().logEvent("TappedLogo on login view");

        // Open URL
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://games.example/"));
        this.startActivity(intent);
    }

    /**
     * Falls back to the fixed version string when the package lookup throws.
     */
    public String getAppVersion() {
        String ver = "4.04";

        try {
            final PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            ver = pi.versionName;
        } catch (final Exception e) {
            // Falls back to the default version.
        }

        return ver;
    }

    public void showConnectionError() {
        // Hides the progress dialog before the toast so the user can retry.
        this.removeDialog(LOGIN_OPTION);
        showToast(getString(R.string.NetworkToast));
    }

    /**
     * Launches a message box.
     * 
     * @param mbId
     *            the message box ID to launch
     */
    private void launchMessageBox(final int mbId) {
        // The request code equals mbId, so onActivityResult can tell the boxes apart. The title is
        // personalised when a name is known: a name of Player gives "Welcome back Player!", and an
        // empty name gives "Welcome back!". An unknown id is logged and the box still opens
        // without extras.
        final Intent popup = new Intent(this, MessageBox.class);
        switch (mbId) {
        case MB_LOG_BACK_IN_WITH_FB:
        case MB_LOG_BACK_IN_WITH_GWF:
            String title;
            String msg;
            if ((mWelcomeBackName != null) && (!mWelcomeBackName.equals(""))) {
                title = "Welcome back " + mWelcomeBackName + "!";
            } else {
                title = "Welcome back!";
            }

            if (mbId == MB_LOG_BACK_IN_WITH_FB) {
                msg = "We've detected that you have played Words With Friends on this device.  Simply login using Facebook to play with your accont!";
            } else {
                msg = "We've detected that you have played Words With Friends on this device.  Simply login using the email you registered with to play with your account!";
            }

            popup.putExtra("Title", title);
            popup.putExtra("Message", msg);
            popup.putExtra("Cancel", true);
            popup.putExtra("Ok", true);
            break;
        case MB_COULD_NOT_SYNC:
            popup.putExtra("Title", "Couldn't tie accounts");
            popup.putExtra("Message", "The account details you entered couldn't be verified.  You may need to set a password on your account.");
            popup.putExtra("Cancel", false);
            popup.putExtra("Ok", true);
            break;
        case MB_SET_YOUR_PASSWORD:
            popup.putExtra("Title", "Set Your Password");
            popup.putExtra("Message",
                    "Your game account has no password set.  Press OK to set a password and access your account");
            popup.putExtra("Cancel", false);
            popup.putExtra("Ok", true);
            break;
        default:
            ConsoleLog.printError("wwf", "Invalid message box id");
            break;
        }
        startActivityForResult(popup, mbId);
    }

    /**
     * Show a custom dialog.
     * 
     * @param popup
     *            the popup status to set
     * @param title
     *            string resource of the title
     * @param message
     *            string resource of the message
     * @param ok
     *            whether or not the ok button should be displayed
     * @param cancel
     *            whether or not the cancel button should be displayed
     * @param cancelable
     *            whether or not the dialog can be cancelled
     */
    public void showCustomDialog(final int popup, final int title, final int message, final boolean ok, final boolean cancel,
            final boolean cancelable) {
        // Resolves both string resources and delegates to the String overload.
        showCustomDialog(popup, getString(title), getString(message), ok, cancel, cancelable);
    }

    /**
     * Show a custom dialog.
     * 
     * @param popup
     *            the popup status to set
     * @param title
     *            the title, hidden when empty
     * @param message
     *            the message
     * @param ok
     *            whether or not the ok button should be displayed
     * @param cancel
     *            whether or not the cancel button should be displayed
     * @param cancelable
     *            whether or not the dialog can be cancelled
     */
    public void showCustomDialog(final int popup, final String title, final String message, final boolean ok, final boolean cancel,
            final boolean cancelable) {
        // Each call inflates a new view and dialog, replacing the references kept in mCustomDialog
        // and the view fields; the text entry is always hidden, and a button gets the click
        // listener only when it is shown.
        final LayoutInflater layout = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = layout.inflate(R.layout.custom_dialog, null);

        mBuilder = new AlertDialog.Builder(this);
        mTitle = (TextView) view.findViewById(R.id.textTitle);
        mEntry = (EditText) view.findViewById(R.id.editText);
        mMessage = (TextView) view.findViewById(R.id.textMessage);
        mCancel = (Button) view.findViewById(R.id.buttonCancelCustom);
        mOk = (Button) view.findViewById(R.id.buttonOkCustom);

        if (title.compareTo("") == 0) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(title);
        }
        mMessage.setText(message);
        mMessage.setTextSize(16.0f);
        mEntry.setVisibility(View.GONE);

        if (ok) {
            mOk.setOnClickListener(this);
        } else {
            mOk.setVisibility(View.GONE);
        }

        if (cancel) {
            mCancel.setOnClickListener(this);
        } else {
            mCancel.setVisibility(View.GONE);
        }

        if (popup == LOGIN_HIDE_ALL) {
            // Only the no-network dialog relabels Cancel to Retry.
            mCancel.setText(getString(R.string.Retry));
        }

        mBuilder.setView(view);
        mCustomDialog = mBuilder.create();
        mCustomDialog.setCancelable(cancelable);
        mCustomDialog.show();
        // Set after show; onClick reads it to decide whether OK finishes the activity. After a
        // general-error dialog it is no longer a password status, so a following 401 starts again
        // with the password-required prompt.
        mPopupStatus = popup;
    }

    /**
     * Returns false so the Enter key still reaches the field's own handling.
     */
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            connectAction();
        }
        return false;
    }

    @Override
    public void onLoginSuccess() {
        // Keeps the progress dialog up while the user's Facebook info downloads;
        // onDownloadInfoSuccess continues the flow.
        showDialog(LOGIN_OPTION);
        CurrentUser.fbUser().downloadInfo();
    }

    @Override
    public void onLogoutSuccess() {
        // Completes the logout started in handleLoginError by returning to the login options.
        removeDialog(LOGIN_OPTION);
        updateUI(LOGIN_OPTION);
    }

    /**
     * Friend image downloads need no handling on this screen; the empty bodies satisfy the
     * listener interface.
     */
    @Override
    public void onDownloadFriendFullImageSuccess(final long fbFriendId) {

    }

    @Override
    public void onDownloadFriendPreviewImageSuccess(final long fbFriendId) {

    }

    /**
     * Called when the user's facebook info has been downloaded.
     */
    @Override
    public void onDownloadInfoSuccess() {
        // now update the server with the newly downloaded facebook id
        final ServerConnection serverConnection = new ServerConnection();
        // The server's reply to the Facebook id comes back to UserLoginHandler, which decides
        // between the sync screen and a token login.
        serverConnection.sendMyFacebookId(CurrentUser.fbUser().getId(), UserLoginHandler);
    }

    @Override
    public void onFacebookError(final int errorCode, final Bundle errorData) {
        // Error -1 hides the progress dialog and shows the Facebook error toast. Error -2 only
        // returns to the options. Error -3 also clears the saved session, and any other code goes
        // through handleLoginError.
        if (errorCode == -1) {
            removeDialog(LOGIN_OPTION);
            showToast(mFacebookErrorMessage);
        } else if (errorCode == -2) {
            // show the login options again
            updateUI(LOGIN_OPTION);
        } else if (errorCode == -3) {
            // clear the session and restore the original screen
            removeDialog(LOGIN_OPTION);
            FacebookHelper.clearSession(this);
            updateUI(LOGIN_OPTION);
        } else {
            handleLoginError();
        }
    }

    /**
     * Wipes the local database off the UI thread. It is started only after setCurrentUser, so in
     * onPostExecute CurrentUser.mCurrentUser is the new user that is added to LoadedUsers.
     */
    private class WipeDatabaseTask extends AsyncTask<Object, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            // acquire and release use the same tag around the wipe.
            final DatabaseHelper dbHelper = DatabaseHelper.acquire("WipeDatabaseTask - doInBackground");
            dbHelper.wipeDatabase();
            DatabaseHelper.release("WipeDatabaseTask - doInBackground");

            final Intent loginResult = new Intent();
            loginResult.putExtra("CURRENT_REQUEST_TYPE", 1);
            // The result with request type 1 is set before finish runs in onPostExecute, so the
            // caller receives it.
            UserLoginActivity.this.setResult(RESULT_OK, loginResult);
            return true;
        }

        @Override
        protected void onProgressUpdate(final Integer... progress) {

        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // Runs on the UI thread after the wipe, so the new user is registered only once the
            // old data is gone.
            LoadedUsers.addUser(CurrentUser.mCurrentUser);
            removeDialog(LOGIN_OPTION);
            finish();
        }
    }

    /**
     * Sends an install notification by POST, with the device id and offer id as query parameters;
     * launchItems passes offer 46.
     */
    private void trackInstallSlingLabs(final int offerId) {
        final StringBuffer url = new StringBuffer();
        url.append("http://slinglabs.com/notify/pb.php");
        url.append("?did=" + this.getUdid()); // Device ID
        url.append("&oid=" + offerId); // Offer ID

        // The request runs on a separate thread to keep it off the UI thread

        final Thread slingThread = new Thread() {
            @Override
            public void run() {
                // The thread gets its own Looper, which is quit before the thread ends.
                Looper.prepare();

                HttpClient httpClient = ServerConnection.createHttpClient();
                try {
                    final HttpPost httpPost = new HttpPost(url.toString());

                    // Disable expect-continue
                    httpPost.getParams().setParameter("http.protocol.expect-continue", false);
                    final HttpContext localContext = new BasicHttpContext();

                    // Execute network request
                    final HttpResponse response = httpClient.execute(httpPost, localContext);
                    final HttpEntity entity = response.getEntity();
                    // Reading the entity to the end releases the connection before the connection
                    // manager shuts down.
                    entity.consumeContent();
                } catch (final ClientProtocolException e) {
                    // Errors are ignored, tracking is best effort.
                } catch (final IOException e) {
                    // Errors are ignored, tracking is best effort.
                } catch (final Exception e) {
                    // Errors are ignored, tracking is best effort.
                }
                // Runs after success or any caught exception, so the client is always closed.
                httpClient.getConnectionManager().shutdown();

                if (Looper.myLooper() != null) {
                    Looper.myLooper().quit();
                }
            }
        };

        slingThread.start();
    }

    private void trackInstallTapJoy() {
        try {
            final ServerConnection serverConnection = new ServerConnection();
            // Reports the device id, the configured app id and the app version through
            // ServerConnection; any exception is swallowed.
            serverConnection.sendTapJoyAdBuy(getUdid(), "YOUR_TAPJOY_APP_ID", getAppVersion());
        } catch (final Exception e) {
            // Errors are ignored, tracking is best effort.
        }
    }

    // Informs Millennial Media that the app has been installed
    private void trackInstallMillennial() {
        // The ad view is never added to the view hierarchy
        final MMAdView adView = new MMAdView(this, "-1", "MMBannerAdTop", -1);
        // Starts conversion tracking for the configured goal id through the ad view.
        adView.startConversionTrackerWithGoalId("YOUR_MILLENNIAL_GOAL_ID");
    }

    private void trackInstallAdFonic() {
        // Only fire the install report once
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.adfonic", 0);

        // The INSTALL_TRACKED preference is written only after a 200 reply, so a failed or non-200
        // request is tried again on the next first load.
        final String INSTALL_TRACKED = prefs.getString("INSTALL_TRACKED", null);
        if (INSTALL_TRACKED == null) {
            // Install Tracking is done on the background
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // get phone Id used to track this
                    final String phoneId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    final String pack = getApplicationContext().getPackageName();
                    final HttpClient client = ServerConnection.createHttpClient();

                    // install tag format: /is/{package_name}/{device_id}
                    final String url = String.format("http://adfonic.net/is/%s/%s", pack, phoneId);
                    final HttpGet request = new HttpGet(url);

                    HttpResponse response = null;
                    try {
                        response = client.execute(request);
                    } catch (final ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }

                    // only set the preference if tracking request returned OK
                    if ((response != null) && (response.getStatusLine() != null) && (response.getStatusLine().getStatusCode() == 200)) {
                        final SharedPreferences.Editor editPrefs = getApplicationContext().getSharedPreferences("com.adfonic", 0).edit();
                        editPrefs.putString("INSTALL_TRACKED", Boolean.TRUE.toString());
                        editPrefs.commit();
                    }
                    // Consumes any reply body, whatever its status, so the connection is released
                    // before shutdown.
                    if ((response != null) && (response.getEntity() != null)) {
                        try {
                            response.getEntity().consumeContent();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                    client.getConnectionManager().shutdown();
                }
            }).start();
        }
    }

    /**
     * Encodes each byte as two lowercase hex characters, high nibble first, returning null for
     * null input and an empty string for an empty array. Masking with 0xF0 before shifting
     * discards the sign extension, so byte -93 (0xA3) gives index 10 and then 3, which is "a3".
     */
    public static String getHex(final byte[] raw) {
        if (raw != null) {
            final StringBuilder hex = new StringBuilder(2 * raw.length);
            for (final byte b : raw) {
                hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt(b & 0x0F));
            }
            return hex.toString();
        }
        return null;
    }

    /**
     * Hashes the map values in insertion order, then the key, with SHA-256 and no separators; the
     * map keys are not hashed. The result is a 64-character lowercase hex string. Any exception,
     * including a null value or key, prints the stack trace and returns null.
     */
    public static String constructSignature(final LinkedHashMap<String, String> params, final String checksumKey) {
        try {
            final MessageDigest md = MessageDigest.getInstance(checksumType);
            if (md != null) {
                for (final Map.Entry<String, String> entry : params.entrySet()) {
                    md.update(entry.getValue().getBytes());
                }
                md.update(checksumKey.getBytes());
            }
            return getHex(md.digest());
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
