/*
 * Loads the current user's account details (email, user name, mobile number) from the server into
 * a form, lets the user change them or set a new password and sends the changes back, and lets a
 * valid Facebook session be logged out. onCreate builds the form with every field disabled and
 * sends a GET whose reply reaches AccountSettingsGetHandler, which fills and enables the fields.
 * Saving, from the button or the back-key prompt, goes through validateForm and then a PUT whose
 * reply reaches AccountSettingsPostHandler. mRequestPending, carried across recreation, keeps a
 * single GET in flight, and each handler and Facebook callback ends by closing the screen or
 * reporting an error.
 */
package com.meldelix.hanging.menu;

import android.app.AlertDialog;
import com.meldelix.hanging.StatsTracker;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;

import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.hanging.EmailValidator;
import com.meldelix.gwf.FacebookHelper;
import com.meldelix.gwf.FacebookUser;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.SoundManager;
import com.meldelix.gwf.XmlConstants;
import com.meldelix.hanging.Constants;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.menu.settings.BaseActivity;

public class AccountSettingsActivity extends BaseActivity  implements Constants, XmlConstants, View.OnClickListener,
        View.OnKeyListener, AdapterView.OnItemSelectedListener, FacebookUser.FacebookUserListener {

    private final String LOG_TAG = "wwf_accountsettings";

    private Button mFacebookLogout;

    private SharedPreferences mPrefs;

    private AccountSettingsEditText mEmailAddressEdit;
    private AccountSettingsEditText mUserNameEdit;
    private AccountSettingsEditText mMobileEdit;
    private EditText mPasswordEdit;
    private EditText mPasswordConfirmEdit;

    private Button mSaveButton;

    private AlertDialog.Builder mBuilder;

    /**
     * Kind of the custom dialog last shown by showMessage; onClick reads it to decide whether the
     * two buttons mean save/discard or just dismiss an error.
     */
    private int mPopupType = 0;
    /**
     * POP_UP_SAVE selects the Yes/No save prompt and POP_UP_ERROR the one-button message; they are
     * only ever compared with mPopupType.
     */
    private int POP_UP_SAVE = 300;
    private int POP_UP_ERROR = 301;


    // reusable views from custom dialog layout
    private TextView mTitle;
    private EditText mEntry;
    private TextView mMessage;
    private Button mCancel;
    private Button mOk;

    /**
     * Replaced by each showMessage call, so the click handlers dismiss only the newest custom
     * dialog.
     */
    private AlertDialog mCustomDialog;

    /**
     * Created when the GET is sent and reused by submitAction for the PUT.
     */
    private ServerConnection mServerConnection;
    /**
     * Key under which mRequestPending is saved across recreation.
     */
    private static final String PENDING_REQUEST = "PENDING_REQUEST";
    /**
     * True from sending a GET until its reply arrives; requestUserInfo checks it to avoid a second
     * GET, and onSaveInstanceState passes it to the next instance.
     */
    private boolean mRequestPending = false;

    //For task kill prevention
    private boolean mTaskKillCheck = false;

    /**
     * Set in onDestroy and cleared in onResume; the PUT handler drops replies that arrive once it
     * is set.
     */
    private boolean mDestroyed = false;

    /**
     * Runs on the thread that created the activity. The pending flag is cleared first, whatever
     * the outcome. arg2 carries the HTTP status: 401 sets ForceDbReset and finishes without
     * touching the form; otherwise what 102 fills the form from the bundle, 101 shows the network
     * toast and closes the screen, and any other value is ignored.
     */
    public final Handler AccountSettingsGetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mRequestPending = false;

            if (msg.arg2 == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mPrefs.edit().putBoolean("ForceDbReset", true).commit();
                finish();
            }
            else {
                switch (msg.what) {
                case 102:
                    Bundle data = msg.getData();
                    populateSettingsScreen(data);
                    break;
                case 101:
                    displayUnknownError();
                    closeSettingsScreen();
                    break;
                }
            }
        }
    };

    /**
     * Unlike the GET handler, this ignores every reply after onDestroy. A 401 sets ForceDbReset
     * and finishes; what 102 closes the screen, which also removes the saving dialog, and 101
     * hands the bundle to processPutFailureResponse.
     */
    public final Handler AccountSettingsPostHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!mDestroyed) {
                if (msg.arg2 == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    mPrefs.edit().putBoolean("ForceDbReset", true).commit();
                    finish();
                }
                else {
                    switch (msg.what) {
                    case 102:
                        closeSettingsScreen();
                        break;
                    case 101:
                        Bundle data = msg.getData();
                        processPutFailureResponse(data);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //prevent task killer
        mPrefs = getSharedPreferences("hwf_prefs", MODE_PRIVATE);
        // task_kill_check is set below and cleared in onDestroy, so a value still true here makes
        // this instance finish at once without building the screen.
        mTaskKillCheck = mPrefs.getBoolean("task_kill_check", false);
        if (mTaskKillCheck)
        {
            finish();
        }
        else {
            // Committed synchronously so the flag is stored before the rest of setup runs.
            mPrefs.edit().putBoolean("task_kill_check", true).commit();

            //just a precaution
            if (DatabaseHelper.mDatabaseOpenHelper == null) {
                DatabaseHelper.initializeDatabase(getApplicationContext());
            }
            if (CurrentUser.mCurrentUser == null) {
                LoadedUsers.loadUsersFromDatabase();
            }

            setContentView(R.layout.account_settings);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            mBuilder =  new AlertDialog.Builder(this);

            mSaveButton = (Button)findViewById(R.id.buttonSave);
            mSaveButton.setOnClickListener(this);

            mFacebookLogout = (Button) findViewById(R.id.buttonLogout);
            mFacebookLogout.setOnClickListener(this);
            // The logout button is visible only while the Facebook session is valid at creation
            // time.
            if (FacebookHelper.getInstance().isSessionValid()) {
                mFacebookLogout.setVisibility(View.VISIBLE);
            }
            else {
                mFacebookLogout.setVisibility(View.GONE);
            }

            mEmailAddressEdit = (AccountSettingsEditText)findViewById(R.id.editEmail);
            mUserNameEdit = (AccountSettingsEditText)findViewById(R.id.editUserName);

            mMobileEdit = (AccountSettingsEditText)findViewById(R.id.editMobileNumber);
            mPasswordConfirmEdit = (EditText) findViewById(R.id.editPasswordConfirm);
            mPasswordEdit = (EditText)findViewById(R.id.editNewPassword);
            mPasswordEdit.setOnKeyListener(this);

            // The fields stay disabled until populateSettingsScreen has filled them from the
            // server reply.
            mEmailAddressEdit.setEnabled(false);
            mUserNameEdit.setEnabled(false);
            mMobileEdit.setEnabled(false);
            mPasswordConfirmEdit.setEnabled(false);
            mPasswordEdit.setEnabled(false);

            // A GET sent by a previous instance replies to that instance's handler, so this
            // instance always sends its own. When one was pending, its loading dialog is restored
            // with the screen, so only the request is sent again and the reply closes that dialog.
            if (savedInstanceState != null && savedInstanceState.getBoolean(PENDING_REQUEST)) {
                mServerConnection = new ServerConnection();
                mServerConnection.getUserInfo(CurrentUser.mCurrentUser.mServerId, AccountSettingsGetHandler);
                mRequestPending = true;
            }


            // After the restore branch above mRequestPending is already true and this does
            // nothing; on a first start it shows the loading dialog and sends the GET.
            requestUserInfo();

            //listen to facebook logout
            CurrentUser.fbUser().setListener(this);
        }
    }

    /**
     * Dialog 1 stays up until populateSettingsScreen or closeSettingsScreen removes it, so the
     * form cannot be edited while loading.
     */
    private void requestUserInfo() {
        if (!mRequestPending) {
            showDialog(1);
            mServerConnection = new ServerConnection();
            mServerConnection.getUserInfo(CurrentUser.mCurrentUser.mServerId, AccountSettingsGetHandler);
            mRequestPending = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The GET in flight will answer this instance's handler, so the flag tells the new
        // instance to send its own.
        outState.putBoolean(PENDING_REQUEST, mRequestPending);
    }

    @Override
    public void onResume() {
        super.onResume();
        /* Keep the soft keyboard hidden when the screen is shown */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mDestroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // An instance that finished itself in onCreate because of the flag also clears it here, so
        // the next launch proceeds normally.
        if (mPrefs != null) {
            //turning off TaskKill Check
            mPrefs.edit().putBoolean("task_kill_check", false).commit();
        }

        mDestroyed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the save prompt; the method returns false for every key, so the key is
        // not consumed and default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showMessage(getString(R.string.SAVE), getString(R.string.WOULD_YOU_LIKE_TO_SAVE_CHANGES), POP_UP_SAVE);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Perform action on clicks
        SoundManager.playSound(SoundManager.SoundId.sfx_click2);

        switch (v.getId())
        {
            // Logging out shows dialog 52, which onLogoutSuccess or onFacebookError dismisses.
            case R.id.buttonLogout:
                if (FacebookHelper.getInstance().isSessionValid()) {
                    showDialog(52);
                    StatsTracker.getInstance().logSessionEvent("flows","account_settings","fb_connect","logout",null,"1",null);
                    CurrentUser.fbUser().logout(this);
                }
            break;
            case R.id.buttonSave:
                // Save updates -- call server
                StatsTracker.getInstance().logSessionEvent("flows","account_settings","save",null,null,"1",null);
                submitAction();
            break;
            // In the save prompt, No discards the edits and closes the screen; in an error message
            // this lone button only dismisses it.
            case R.id.buttonCancelCustom:
                if(mPopupType == POP_UP_SAVE){
                    StatsTracker.getInstance().logSessionEvent("flows","account_settings","cancel",null,null,"1",null);
                    mCustomDialog.dismiss();
                    closeSettingsScreen();
                } else {
                    mCustomDialog.dismiss();
                }
            break;
            case R.id.buttonOkCustom:
                // Yes saves; when validation fails the prompt is already dismissed and the screen
                // stays open with a toast.
                if (mPopupType == POP_UP_SAVE){
                    mCustomDialog.dismiss();
                    submitAction();
                } else {
                    mCustomDialog.dismiss();
                }
            break;
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId())
        {
            case R.id.editPasswordConfirm:

            break;
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Builds the non-cancelable progress dialogs used with showDialog: 1 for loading, 2 for
     * saving, 52 for Facebook logout; any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        ProgressDialog saviDialog;

        switch(id) {
            case 1:
                saviDialog= new ProgressDialog(this);
                saviDialog.setCancelable(false);
                saviDialog.setMessage(getString(R.string.Loading));
                dialog = saviDialog;
                break;

            case 2:
                saviDialog= new ProgressDialog(this);
                saviDialog.setCancelable(false);
                saviDialog.setMessage(getString(R.string.SAVING));
                dialog = saviDialog;
                break;

            case 52:
                saviDialog= new ProgressDialog(this);
                saviDialog.setCancelable(false);
                saviDialog.setMessage(getString(R.string.FacebookLogging));
                dialog = saviDialog;
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    /**
     * Validation checks: the email address, if given, must be valid;
     * passwords must not contain blanks and must match.
     */
    private boolean validateForm()
    {
        // Only the first failing check shows a toast, and the password checks run only when the
        // email passes. Example: empty email, password "ab", confirm "ac" fails with
        // PasswordsDontMatch; an empty password passes with any confirm text free of spaces.
        boolean validStatus = true;
        // Validate email address
        String email = mEmailAddressEdit.getText().toString();
        if (email!= null && email.length()> 0 && !EmailValidator.isValid(email)) {
            showToast(getString(R.string.BadEmail));
            validStatus = false;
        }
        else{
            String password = mPasswordEdit.getText().toString();
            String passwordConfirm = mPasswordConfirmEdit.getText().toString();
            if (password != null) {
                // A space in either password field fails, even when the new password is empty.
                if (password.contains(" ") || passwordConfirm.contains(" ")) {
                    showToast(getString(R.string.PASSWORD_CANNOT_CONTAIN_A_BLANK_SPACE));
                    validStatus = false;
                }
                else if (password.length() > 0 && (passwordConfirm == null || !passwordConfirm.equals(password))) {
                    showToast(getString(R.string.PasswordsDontMatch));
                    validStatus = false;
                }
            }
        }

        return validStatus;
    }

    private void submitAction()
    {
        // Nothing is sent when validation fails; the toast from validateForm is the only feedback.
        if (validateForm()) {
            String mobilePhoneNumber = mMobileEdit.getText().toString();
            String newPassword = mPasswordEdit.getText().toString();
            String newPasswordConfirm = mPasswordConfirmEdit.getText().toString();

            String emailAddress = mEmailAddressEdit.getText().toString();
            String userName = mUserNameEdit.getText().toString();

            // Dialog 2 stays until the PUT reply, when closeSettingsScreen or
            // processPutFailureResponse removes it.
            showDialog(2);

            // Every field is sent as currently shown, including an empty new password.
            mServerConnection.putUserInfo(CurrentUser.mCurrentUser.mServerId,
                                          userName,
                                          emailAddress,
                                          mobilePhoneNumber,
                                          newPassword,
                                          newPasswordConfirm,
                                          AccountSettingsPostHandler);
        }
    }

    private void showToast(final String msg)
    {
        // Posting to the UI thread lets this be called from any thread.
        runOnUiThread(new Runnable() {
            public void run(){
                Toast toast = Toast.makeText(getApplicationContext(),
                        msg,
                        Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * Inflates a fresh custom_dialog view on every call and rebinds the member views to it, hiding
     * the text entry. The save type shows Yes/No, both routed to onClick; any other type hides OK
     * and leaves only Cancel. The dialog cannot be cancelled with back, so a button must close it.
     */
    public void showMessage(String title, String message, int type){
        mPopupType = type;
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog, null);

        mBuilder = new AlertDialog.Builder(this);

        mTitle = (TextView)layout.findViewById(R.id.textTitle);
        mEntry = (EditText)layout.findViewById(R.id.editText);
        mMessage = (TextView)layout.findViewById(R.id.textMessage);
        mCancel = (Button)layout.findViewById(R.id.buttonCancelCustom);
        mOk = (Button)layout.findViewById(R.id.buttonOkCustom);

        mTitle.setText(title);
        mMessage.setText(message);
        mMessage.setTextSize(16);
        mEntry.setVisibility(View.GONE);
        if(mPopupType == POP_UP_SAVE){
            mOk.setText(R.string.Yes);
            mOk.setOnClickListener(this);
            mCancel.setText(R.string.No);
            mCancel.setOnClickListener(this);
        }else {
            mCancel.setOnClickListener(this);
            mOk.setVisibility(View.GONE);
        }

        mBuilder.setView(layout);
        mCustomDialog = mBuilder.create();
        mCustomDialog.setCancelable(false);
        mCustomDialog.show();
    }

    /**
     * A missing phone number falls back to the device's line number; a null name or email shows
     * the Unknown placeholder through AccountSettingsEditText.setText. Afterwards every field is
     * enabled and the loading dialog removed.
     */
    private void populateSettingsScreen(final Bundle data)
    {
        final String userName = data.getString("name");
        final String emailStr = data.getString("email");
        String phoneStr = data.getString("phone_number");
        if (phoneStr == null) {
            phoneStr = getPhoneNumber();
        }
        mMobileEdit.setText(phoneStr);
        mUserNameEdit.setText(userName);
        mEmailAddressEdit.setText(emailStr);

        mEmailAddressEdit.setEnabled(true);
        mUserNameEdit.setEnabled(true);
        mMobileEdit.setEnabled(true);
        mPasswordConfirmEdit.setEnabled(true);
        mPasswordEdit.setEnabled(true);

        removeDialog(1);
    }

    private String getPhoneNumber(){
        TelephonyManager telephoneManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getLine1Number can return null, in which case the mobile field shows
        // the placeholder.
        return telephoneManager.getLine1Number();
    }

    /**
     * Logs the end of the flow, removes both progress dialogs whether shown or not, and finishes.
     */
    private void closeSettingsScreen()
    {
        StatsTracker.getInstance().logSessionEventFlagged("flows","account_settings",null,null,null,"1",null,false);
        removeDialog(1);
        removeDialog(2);
        finish();
    }

    /**
     * Removes the saving dialog, then shows the server's SettingsError text in a one-button popup,
     * or the network toast when it is null or empty; in both cases the form stays open for another
     * attempt.
     */
    private void processPutFailureResponse(Bundle data){

        removeDialog(2);
        final String errorStr = data.getString("SettingsError");
        if (errorStr != null &&  errorStr.length() > 0) {
            runOnUiThread(new Runnable() {
                public void run(){
                    showMessage(getString(R.string.Oops), errorStr, POP_UP_ERROR);
                }
            });
        } else {
            displayUnknownError();
        }
    }

    private void displayUnknownError()
    {
        showToast(getString(R.string.NETWORK_CONNECTION_ERROR));
    }

    @Override
    public void onLoginSuccess() {
        // do nothing
    }

    @Override
    public void onDownloadInfoSuccess() {
        // do nothing
    }

    @Override
    public void onDownloadFriendFullImageSuccess(long fbFriendId) {
        // do nothing
    }

    @Override
    public void onDownloadFriendPreviewImageSuccess(long fbFriendId) {
        // do nothing
    }

    /**
     * Result code 610 is set for the caller before the screen closes.
     */
    @Override
    public void onLogoutSuccess() {
        // Logout success
        dismissDialog(52);
        setResult(610);
        closeSettingsScreen();
    }

    @Override
    public void onFacebookError(int errorCode, Bundle errorData) {
        dismissDialog(52);
        displayUnknownError();
        closeSettingsScreen();
    }
}
