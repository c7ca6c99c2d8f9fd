/*
 * Lets the player choose an opponent: Facebook friends, phone contacts, a typed username, a random
 * match, or pass-and-play on one device. It then asks the server to create the game. Each option
 * row either launches a picker activity for a result, or sets mOpponentType and runs
 * createGameAction. That method may first detour through a rename screen before
 * createGameActionFinish sends the request. Server replies arrive on CreateGameHandler, which
 * dispatches on the message code to addGameResponse, findUserResponse or the Facebook login steps.
 * A created game's id is returned to the caller as this activity's result.
 */
package com.meldelix.hanging.menu;

import android.app.AlertDialog;
import com.meldelix.hanging.StatsTracker;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.FacebookHelper;
import com.meldelix.gwf.FacebookUser;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.SoundManager;
import com.meldelix.gwf.TutorialManager;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.game.WordGame;
import com.meldelix.hanging.game.WordUser;
import com.meldelix.hanging.menu.settings.BaseActivity;

public class CreateGameActivity extends BaseActivity implements View.OnClickListener, FacebookUser.FacebookUserListener
{
    /**
     * Popup status passed to every showCustomDialog call here; it is stored in mPopupStatus.
     */
    public static final int PSGeneral = 0;
    
    private static final int GAME_TYPE_CONTACTLIST = 0;
    private static final int GAME_TYPE_USERNAME = 1;
    private static final int GAME_TYPE_RANDOM = 2;

    /**
     * Values held in mOpponentType. createGameActionFinish branches on OTNull, OTMatchmaking,
     * OTHotSeat and OTUserName. The contact-list path skips that method and calls
     * createGameWithServerId directly.
     */
    public static final int OTNull = 0;
    public static final int OTAddressBook = 1;
    public static final int OTMatchmaking = 2;
    public static final int OTHotSeat = 3;
    public static final int OTUserName = 4;
    
    // Member variables for UI
    private String mOpponentUserName;
    /**
     * Text for progress dialog id 1. onCreateDialog reads it only when that dialog is built, so it
     * must be set before showDialog(1) is called.
     */
    private String mPopupMessage;
    private RelativeLayout mFacebook;
    private RelativeLayout mContactList;
    private RelativeLayout mUserName;
    private RelativeLayout mRandom;
    private RelativeLayout mPassnPlay;
    private int mGameType;
    /**
     * Comes from the launching intent's IsMatchMaking extra. When true, a random-game request is
     * refused with the AlreadyMatchmaking popup.
     */
    private boolean mMatchMaking;
    /**
     * Read once in onCreate so the handler and Facebook callbacks can show them without resource
     * lookups.
     */
    private String mFBDuplicateAccountMsg;
    private String mNetworkErrorMsg;
    private AlertDialog.Builder mBuilder;
    /**
     * Most recent dialog built by showCustomDialog. Its OK and Cancel buttons route through
     * onClick, which dismisses it.
     */
    private AlertDialog mCustomDialog;

    private int mPopupStatus;
    private Button mCancel;
    private Button mOk;
    private TextView mMessage;
    private TextView mTitle;
    private EditText mEntry;
    /**
     * Stays OTNull until an option row or a picker result sets it. createGameActionFinish then
     * only shows the choose-an-opponent popup.
     */
    private int mOpponentType = OTNull;

    /**
     * One Toast reused by showToast, so each new message replaces the shown text instead of
     * queuing another toast.
     */
    private Toast mToast;


    /**
     * Receives every server reply for this screen. A Handler built with no looper argument binds
     * to the looper of the thread creating the activity, so handleMessage runs on the UI thread
     * and may touch views.
     */
    public final Handler CreateGameHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Every reply closes the request spinner. Removing the dialog, rather than dismissing
            // it, makes the next showDialog(1) rebuild it with the current mPopupMessage.
            removeDialog(1);
            // The ResponseCode in the bundle is checked before msg.what, so 412 and 401 are
            // handled the same way whichever request produced them.
            int responseCode = msg.getData().getInt("ResponseCode");
            if(responseCode == 412)
                showCustomDialog(PSGeneral, R.string.Oops, R.string.TooManyActiveGames, true, false, true);
            else if(responseCode == 401)
            {
                SharedPreferences sp = getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
                // commit() writes synchronously, so the flag is stored in hwf_prefs before
                // finish() closes the screen.
                sp.edit().putBoolean("ForceDbReset", true).commit();
                finish();
            }
            else
            {
                switch(msg.what)
                {
                    // Reply to addGame, from either the random request or createGameWithServerId.
                    case 3:
                        addGameResponse(msg.getData());
                        break;
                    case 1:
                        // Reply to findUser from the username search.
                        findUserResponse(msg.getData());
                        break;
                    // With arg1 == 102, each message carries one friend as a user bundle. Any
                    // other arg1 opens the Facebook contacts screen.
                    case 13:
                        if (msg.arg1 == 102)
                        {
                            Bundle b = msg.getData();
                            WordUser user = WordUser.convertBundleToUser(b);
                            // A friend is recorded only once per Facebook id. mIsNew is computed
                            // before LoadedUsers.addUser below; swapping the order would make
                            // every friend look already known.
                            if (CurrentUser.findFacebookWordsFriendById(user.mFbUid) == null)
                            {
                                CurrentUser.FacebookWordsFriend fbwf =
                                    CurrentUser.allocFacebookWordsFriend(user.mFbUid);
                                fbwf.mIsNew = (LoadedUsers.findUserByFacebookId(user.mFbUid) == null);
                                fbwf.mName = user.mFacebookName;
                                CurrentUser.fbWordsFriends().add(fbwf);
                            }
                            LoadedUsers.addUser(user);
                            // The bundle's data is no longer needed once converted into the
                            // WordUser.
                            b.clear();//save memory
                        }
                        else
                            showFacebookContactsScreen();
                        break;
                    // Reply to sendMyFacebookId, sent from onDownloadInfoSuccess. Success needs
                    // arg1 == 102 and a status of 200 or 201 in arg2.
                    case 15:
                        if (msg.arg1 == 102)
                        {
                            responseCode = msg.arg2;
                            if (responseCode == 201 ||
                                responseCode == 200)
                            {
                                // Login succeeded, continue list loading sequence
                                Bundle b = msg.getData();
                                WordUser wu = WordUser.convertBundleToUser(b);

                                // check if user was an old device id user
                                if (wu.mFbUid == 0)
                                {
                                    StatsTracker.getInstance().logSessionEvent("flows", "fb_connect", "create_game_screen",
                                                      "login_finished", StatsTracker.getZTrackString(2), "1", null);
                                    loadFacebookUsers();
                                }
                                else if (CurrentUser.mCurrentUser.mServerId == wu.mServerId)
                                {
                                    StatsTracker.getInstance().logSessionEvent("flows", "fb_connect", "create_game_screen",
                                                      "login_finished", StatsTracker.getZTrackString(0), "1", null);
                                    CurrentUser.fbWordsFriends().clear();
                                    loadFacebookUsers();
                                }
                                else
                                {
                                    // user is already linked to another account
                                    respondToError(true, mFBDuplicateAccountMsg);
                                }
                            }
                            else
                                respondToError(true, mNetworkErrorMsg);
                        }
                        else
                            respondToError(false, mNetworkErrorMsg);
                        break;
                    case 610:
                        // Opens the contacts screen directly; the session is now valid, so
                        // showFacebookContactsScreen starts the picker rather than another login.
                        showFacebookContactsScreen();
                        break;
                    case 101:
                        showToast("Network connection error, please try again later.");
                        break;
                }
            }
        }
    };


    /**
     * Static database and user state are rebuilt when null, because createGameAction later reads
     * CurrentUser.mCurrentUser.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (DatabaseHelper.mDatabaseOpenHelper == null)
            DatabaseHelper.initializeDatabase(getApplicationContext());
        if (CurrentUser.mCurrentUser == null)
            LoadedUsers.loadUsersFromDatabase();

        setContentView(R.layout.create_game);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mBuilder = new AlertDialog.Builder(this);

        mFacebook = (RelativeLayout) findViewById(R.id.relativeFacebook);
        mFacebook.setOnClickListener(this);
        mContactList = (RelativeLayout) findViewById(R.id.relativeContactList);
        mContactList.setOnClickListener(this);
        mUserName = (RelativeLayout) findViewById(R.id.relativeUserName);
        mUserName.setOnClickListener(this);
        mRandom = (RelativeLayout) findViewById(R.id.relativeRandom);
        mRandom.setOnClickListener(this);
        mPassnPlay = (RelativeLayout) findViewById(R.id.relativePassAndPlay);
        mPassnPlay.setOnClickListener(this);

        mMatchMaking = getIntent().getBooleanExtra("IsMatchMaking", false);

        // Get strings ahead of time
        mFBDuplicateAccountMsg = getString(R.string.FacebookDuplicateText);
        mNetworkErrorMsg = getString(R.string.NetworkToast);

        // Used as a workaround for only allowing one instance of the toast to show at a time
        mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);

        // The screen stays portrait. createGameAction switches to sensor orientation for the
        // rename screen, and result 18 switches back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * The Facebook listener is set on each resume so login callbacks reach this instance,
     * including after returning from another screen.
     */
    public void onResume()
    {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        CurrentUser.fbUser().setListener(this);

        TutorialManager.displayTutorial(this, 4);
    }


    /**
     * Request codes: 11 username search, 13 contact list, 17 Facebook contacts, 18 rename screen.
     * FacebookHelper sees every result first, including cancelled ones, so its own login results
     * are handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        FacebookHelper fbHelper = FacebookHelper.getInstance();
        fbHelper.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped for every request code except 18, which reads no data, so
        // data is only read below when the result was not cancelled.
        if(resultCode != RESULT_CANCELED || requestCode == 18)
        {
            switch (requestCode)
            {
            case 11:
                
                // Goes through createGameAction rather than straight to the server, so the rename
                // check also applies to username games.
                mOpponentUserName = data.getStringExtra("UserName");
                mOpponentType = OTUserName;
                createGameAction();
                break;
            case 13:
                try
                {
                    mOpponentUserName = data.getStringExtra("UserName");
                    // A missing intent or a non-numeric UsersId throws and lands in the catch.
                    // Only CantFindContact is logged, and no game or message appears.
                    int mID = Integer.parseInt(data.getStringExtra("UsersId"));
                    mPopupMessage = getString(R.string.starting_game);
                    createGameWithServerId(mID);
                    StatsTracker.getInstance().logEvent("CreateGameCL");
                }
                catch(Exception e)
                {
                    StatsTracker.getInstance().logEvent("CantFindContact");
                }
                break;
            case 17:
                    // The Facebook contacts screen creates the game itself; its result intent is
                    // passed to this activity's caller unchanged.
                    if(resultCode == RESULT_OK)
                    {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                break;

            case 18:
                // Restores portrait after the sensor orientation set in createGameAction. This
                // runs even when the rename screen was cancelled, so the game is still created.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
                createGameActionFinish();
                break;

            }
        }
    }


    /**
     * Builds the non-cancelable spinners: id 51 for Facebook sign-in and id 1 for server requests.
     * Any other id yields null.
     */
    protected Dialog onCreateDialog(int id)
    {
        ProgressDialog dialog;
        switch(id)
        {
        case 51:
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.FacebookSignin));
            break;
        case 1:
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage(mPopupMessage);
            break;
        default:
            dialog = null;
        }
        return dialog;
    }


    /**
     * Handles the option rows and the custom dialog's buttons, since showCustomDialog registers
     * this activity as their click listener.
     */
    public void onClick(View v)
    {
        SoundManager.playSound(SoundManager.SoundId.sfx_click2);

        switch (v.getId())
        {
        case R.id.relativeFacebook:
            showFacebookContactsScreen();
            break;
        case R.id.relativeContactList:
            showContactListScreen();
            break;
        case R.id.relativeUserName:
            showSearchUserScreen();
            break;
        case R.id.relativeRandom:
            mOpponentType = OTMatchmaking;
            createGameAction();
            break;
        case R.id.relativePassAndPlay:
            startPassAndPlay();
            break;
        case R.id.buttonCancelCustom:
            mCustomDialog.dismiss();
            break;
        case R.id.buttonOkCustom:
            mCustomDialog.dismiss();
            break;
        }
    }

    
    public void showContactListScreen()
    {
        Intent contacts = new Intent(this, ContactListActivity.class);
        startActivityForResult(contacts, 13);
    }


    public void showSearchUserScreen()
    {
        Intent create = new Intent(this, SearchUserActivity.class);
        startActivityForResult(create, 11);
    }

    
    public void startPassAndPlay()
    {
        mOpponentType = OTHotSeat;
        createGameAction();
    }


    /**
     * The rename screen is shown only when all three hold: a valid Facebook session, a
     * current-user name containing the prefix tested below, and FacebookHelper agreeing. Otherwise
     * the request goes straight out.
     */
    public void createGameAction()
    {
        FacebookHelper fb = FacebookHelper.getInstance();

        // if we have a facebook session and we have a GWF name, then we need to show the update
        // GWF name screen
        if (fb.isSessionValid() &&
            CurrentUser.mCurrentUser.getName().indexOf("zyngawf_") != -1 &&
            FacebookHelper.shouldShowUpdateGWFActivity())
        {
            Intent popup = new Intent(this, GWFRenameActivity.class);
            startActivityForResult(popup, 18);
            // Allows rotation while the rename screen is open; result 18 restores portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); 
        }
        else
            createGameActionFinish();
    }

    
    /**
     * Runs after any rename detour, so mOpponentType must already hold the choice made before
     * createGameAction.
     */
    private void createGameActionFinish()
    {
        if(mOpponentType == OTNull)
            showCustomDialog(PSGeneral, R.string.Oops, R.string.PleaseChooseOpponent, true, false, true);
        else if(mOpponentType == OTMatchmaking)
        {
            if(!mMatchMaking)
            {
                ServerConnection sc = new ServerConnection();
                // The random game is requested without a server id. The reply comes back on case 3
                // and goes to addGameResponse.
                sc.addGame(new WordGame(), CreateGameHandler);
                // Set before showDialog(1) so the spinner built there shows this text.
                mPopupMessage = "Requesting random game";
                showDialog(1);
            }
            else
            {
                StatsTracker.getInstance().logEvent("CreateGameMM");
                if(!isCustomDialogShowing())
                    showCustomDialog(PSGeneral, R.string.Oops, R.string.AlreadyMatchmaking, true, false, true);
            }
        }
        else if(mOpponentType == OTHotSeat)
        {
            StatsTracker.getInstance().logEvent("CreateGamePnP");
            mPopupMessage = getString(R.string.startpnp);
            createGameWithServerId(4);
        }
        else if(mOpponentType == OTUserName)
        {
            StatsTracker.getInstance().logEvent("CreateGameUN");
            ServerConnection sc = new ServerConnection();
            // The search reply arrives on case 1. On 200, findUserResponse turns the found id into
            // createGameWithServerId.
            sc.findUser(null, null, mOpponentUserName, 0, CreateGameHandler);
            mPopupMessage = getString(R.string.searchuser) + " " + mOpponentUserName;
            showDialog(1);
        }
    }
    

    /**
     * Shows the spinner before sending, so callers must set mPopupMessage first. The reply arrives
     * on case 3.
     */
    public void createGameWithServerId(int id)
    {
        showDialog(1);
        ServerConnection sc = new ServerConnection();
        sc.addGame(new WordGame(), id, CreateGameHandler);
    }
    

    public void showToast(String msg)
    {
        mToast.setText(msg);
        mToast.show();
    }
    

    public void findUserResponse(int id)
    {
        createGameWithServerId(id);
    }

    
    /**
     * 201 parses gameid and returns it to the caller, ending this screen. 409 explains the invite
     * limit. Any other code has already had its spinner removed by the handler and shows nothing
     * more.
     */
    public void addGameResponse(Bundle data)
    {
        int responseCode = data.getInt("ResponseCode");
        if(responseCode == 201){
            StatsTracker.getInstance().logEvent("GameCreated");
            int gameid = Integer.parseInt(data.getString("gameid"));
            Intent newGame = new Intent();
            newGame.putExtra("gameid", gameid);
            setResult(RESULT_OK, newGame);
            finish();
        }
        else if (responseCode == 409)
        {
            StatsTracker.getInstance().logEvent("CantInviteUser");
            showCustomDialog(PSGeneral, R.string.InviteUserTooManyGamesTitle, R.string.InviteUserTooManyGamesMessage, true, false, true);
        }
    }
    

    /**
     * Example: a 200 reply with id "57" becomes createGameWithServerId(57). A 404 is shown only
     * for a username search, using the searched name in the message.
     */
    public void findUserResponse(Bundle data)
    {
        int reponseCode = data.getInt("ResponseCode");
        switch(reponseCode)
        {
        case 200:
            String id = data.getString("id");
            findUserResponse(Integer.parseInt(id));
            break;
        case 404:
            if(mOpponentType == OTUserName)
            {
                StatsTracker.getInstance().logEvent("CantFindUserName");
                showCustomDialog(PSGeneral, getString(R.string.CantFindUserTitle), String.format(getString(R.string.CantFindUserMessage), mOpponentUserName), true, false, true);
            }
            break;
        case 409:
            StatsTracker.getInstance().logEvent("CantInviteUser");
            showCustomDialog(PSGeneral, R.string.InviteUserTooManyGamesTitle, R.string.InviteUserTooManyGamesMessage, true, false, true);
            break;
        case 426:
            showCustomDialog(PSGeneral, "Oops", "OpponentHasOldVersion", true, false, true);
            break;
        }
    }

    
    /**
     * Without a session, login starts a chain: onLoginSuccess downloads the profile,
     * onDownloadInfoSuccess sends the Facebook id, and the case 15 reply loads friends through
     * loadFacebookUsers.
     */
    public void showFacebookContactsScreen()
    {
        // See if we already have a session
        if(FacebookHelper.getInstance().isSessionValid())
        {
            Intent fbcontacts = new Intent(this, FacebookContactsActivity.class);
            startActivityForResult(fbcontacts, 17);
            StatsTracker.getInstance().logSessionEventFlagged("flows", "fb_connect", "create_game_screen",
                              "login_finished", null, "1", null, false);
            StatsTracker.getInstance().logEvent("CreateGameFB");
        }
        else
        {
            // Track in case it connects
            StatsTracker.getInstance().logSessionEvent("flows", "fb_connect", "create_game_screen", "login_started", null, "1", null);
            CurrentUser.fbUser().login(this);
        }
    }
    

    public void showConnectionError()
    {
        showToast(getString(R.string.NetworkToast));
    }


    /**
     * Resolves the string resources and delegates to the String overload.
     */
    public void showCustomDialog(int popup, int title, int message, boolean ok, boolean cancel, boolean cancelable)
    {
        showCustomDialog(popup, getString(title), getString(message), ok, cancel, cancelable);
    }
    
    /**
     * Inflates a fresh layout and builds a new AlertDialog on every call, replacing mCustomDialog.
     * An empty title hides the title view, and the text entry field is always hidden here.
     */
    public void showCustomDialog(int popup, String title, String message, boolean ok, boolean cancel, boolean cancelable)
    {
        View layout = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_dialog, null);

        mBuilder = new AlertDialog.Builder(this);
        mTitle = (TextView) layout.findViewById(R.id.textTitle);
        mEntry = (EditText) layout.findViewById(R.id.editText);
        mMessage = (TextView) layout.findViewById(R.id.textMessage);
        mCancel = (Button) layout.findViewById(R.id.buttonCancelCustom);
        mOk = (Button) layout.findViewById(R.id.buttonOkCustom);

        // Populate the objects
        if(title.compareTo("") == 0)
            mTitle.setVisibility(View.GONE);
        else
            mTitle.setText(title);

        mMessage.setText(message);
        mMessage.setTextSize(16);
        mEntry.setVisibility(View.GONE);

        if(ok)
            mOk.setOnClickListener(this);
        else
            mOk.setVisibility(View.GONE);

        if(cancel)
            mCancel.setOnClickListener(this);
        else
            mCancel.setVisibility(View.GONE);

        mBuilder.setView(layout);
        
        mCustomDialog = mBuilder.create();
        mCustomDialog.setCancelable(cancelable);
        mCustomDialog.show();
        
        mPopupStatus = popup;
    }
    
    public boolean isCustomDialogShowing()
    {
        // False before the first showCustomDialog call, while mCustomDialog is still null.
        return (mCustomDialog == null) ? false : mCustomDialog.isShowing();
    }
    

	// Used when login results from facebook fail
	private void respondToError(boolean fbLogout, String errMsg)
	{
	    // Logout is requested only on the paths where the Facebook login had already succeeded, so
	    // the linked session is dropped.
	    if (fbLogout)
	        CurrentUser.fbUser().logout(this);       
	    showToast(errMsg);
	}
	

    /**
     * Sends nothing while the app-friend list is not yet loaded, so no case 13 messages follow.
     */
    public void loadFacebookUsers()
    {
        if (CurrentUser.fbUser().areAppFriendsLoaded())
        {
	        ServerConnection sc = new ServerConnection();
	        sc.sendAppFriendList(CurrentUser.fbUser().getAppFriends(), CreateGameHandler);
        }
	}
	

    // FacebookUserListener interface members
    public void onLoginSuccess()
    {
        // Download the user's Facebook info
        CurrentUser.fbUser().downloadInfo();

        // Reports the Facebook connect with the session count, store platform, OS release, device
        // model and device id.
        StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "fb_connect", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);
    }


    public void onLogoutSuccess()
    {
    }


    public void onDownloadInfoSuccess()
    {
        // Now we can actually log in since we have the Facebook user id.
        ServerConnection sc = new ServerConnection();
        // The server reply comes back on case 15 of CreateGameHandler.
        sc.sendMyFacebookId(CurrentUser.fbUser().getId(), CreateGameHandler);
    }


    public void onDownloadFriendFullImageSuccess(long fbFriendId)
    {
    }


    public void onDownloadFriendPreviewImageSuccess(long fbFriendId)
    {
    }

    
    /**
     * Any Facebook error shows the network message without logging out.
     */
    public void onFacebookError(int errorCode, Bundle errorData)
    {
        respondToError(false, mNetworkErrorMsg);
    }
}
