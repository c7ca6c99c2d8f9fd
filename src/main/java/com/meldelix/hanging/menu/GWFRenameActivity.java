/*
 * Lets the current user choose a new display name in a title-less dialog window and reports the
 * outcome to the caller. The Cancel button, Back, the OK button, Enter and the keyboard Done
 * action all lead to cancelAction or okAction. okAction sends the name, with the stored email and
 * password, to the server, and the reply arrives later as a message to GWFRenameHandler. Success
 * and cancel both finish with RESULT_OK, so the caller must read the "Which" extra to tell them
 * apart. The "UsersId" value received at launch is passed back unchanged in both cases.
 */
package com.meldelix.hanging.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.gwf.ServerConnection;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.WordUser;
import com.meldelix.hanging.menu.settings.BaseActivity;

public class GWFRenameActivity extends BaseActivity implements View.OnClickListener,
                          TextView.OnEditorActionListener,
                          View.OnKeyListener 
{
	
	private EditText	mUserName;
	private Button		mCancel;
	private Button		mOk;

	private String		mNetworkErrorMsg;
	/**
	 * Stays -1 when the launching intent carries no "UsersId" extra; this class only echoes it
	 * back in the result.
	 */
	private long		mId = -1;

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which the platform requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gwf_rename);

        mUserName = (EditText)findViewById(R.id.editUserName);
        mUserName.setOnEditorActionListener(this);       
        mUserName.setOnKeyListener(this);       

        mCancel = (Button)findViewById(R.id.buttonCancel);
        mOk = (Button)findViewById(R.id.buttonConnect);
        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
 
        mNetworkErrorMsg = getString(R.string.NETWORK_CONNECTION_ERROR);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			mId = extras.getLong("UsersId",-1);	
		}
        getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

	/**
	 * Back goes through cancelAction, so the caller gets a negative "Which" plus the user id
	 * rather than a plain cancelled result.
	 */
	public void onBackPressed()
	{
		cancelAction();
	}

    
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.buttonCancel:
				cancelAction();
				break;
			case R.id.buttonConnect:
				okAction();
				break;
			default:
					break;
	   	}		
	}

	
	/**
	 * Only the Done action of the name field starts a rename; returning false leaves the editor's
	 * default handling in place.
	 */
	public boolean onEditorAction(TextView view,int actionId, KeyEvent event)
	{
		switch (view.getId()) 
		{	
			case R.id.editUserName:
				switch (actionId) 
		        {
		        	case EditorInfo.IME_ACTION_DONE:
		        		okAction();
		        }
				break;
			default:
				break;
		}			
		return false;
	}


	public boolean onKey(View view,int keyCode, KeyEvent event)
	{
		
		// Acting only on key release means one Enter press sends one rename request.
		if (event.getAction() == KeyEvent.ACTION_UP)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_ENTER:
					okAction();
					break;
				
				default:
					break;
			}
		}	
		return false;
	}
	
	

	public void cancelAction()
	{
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Which", DialogInterface.BUTTON_NEGATIVE);
		resultIntent.putExtra("UsersId",mId);
		setResult(RESULT_OK,resultIntent);
		finish();
	}


	public void okAction()
	{		
		String myName = mUserName.getText().toString();
		// An empty field never reaches the server: submitting nothing shows a toast and the dialog
		// stays open.
		if ((myName != null) && (!myName.equals("")))
		{
			WordUser user = CurrentUser.mCurrentUser;
			// A null email or password is replaced by an empty string before sending.
			String emailAddress = ((user.mEmailAddress == null) ? "" : user.mEmailAddress);
			String secret = ((user.mPassword == null) ? "" : user.mPassword);
			ServerConnection serverConnection = new ServerConnection();
			// The call returns before the server answers; the outcome comes back as a message to
			// GWFRenameHandler.
			serverConnection.putUserInfo(user.mServerId,myName,emailAddress,
										"",secret,secret,GWFRenameHandler);
		}
		else
		{
			showToast("You must enter a user name");
		}
	}

	
	private void showToast(String message)
	{
		Toast toast = Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG);
		toast.show();
	}
	
	
	private void handleError(String errMsg)
	{
		if (errMsg != null)
		{
			showToast(errMsg);
		}
		else
		{
			showToast(mNetworkErrorMsg);
		}
		// Clearing the field after an error means the user must type the name again before
		// retrying.
		mUserName.setText("");
	}

	
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates the
	 * activity, so handleMessage can update views and finish the activity directly.
	 */
	public final Handler GWFRenameHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				// rename failed
				case 101:
					// A null error string makes handleError fall back to the generic network
					// message loaded in onCreate.
					String errorMsg = msg.getData().getString("SettingsError");
					handleError(errorMsg);	
					break;
				
				// rename succeeded
				case 102:
					Intent resultIntent = new Intent();
					resultIntent.putExtra("Which", DialogInterface.BUTTON_POSITIVE);
					resultIntent.putExtra("UsersId",mId);
					setResult(RESULT_OK,resultIntent);
					finish();
					break;
				
				default:
					break;

			}
		}
	};

}
