/*
 * Collects an email and password in a title-less dialog and hands them back to the caller as
 * result extras, without contacting any server itself. The buttons, Enter, the keyboard Done
 * action and Back on either field all end in okAction or cancelAction. Each of these sets
 * RESULT_OK and finishes, and the "Which" extra tells a confirm from a cancel. Outside landscape
 * the soft keyboard is forced open on creation, and okAction hides it before closing.
 */
package com.meldelix.hanging.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.menu.settings.BaseActivity;

public class GWFSyncActivity extends BaseActivity implements View.OnClickListener,
                          TextView.OnEditorActionListener,
                          View.OnKeyListener 
{
	
	private EditText	mEmail;
	private EditText	mPassword;
	private Button		mCancel;
	private Button		mOk;

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.facebook_gwf_sync);
        
        mEmail = (EditText)findViewById(R.id.editEmail);
        mEmail.setOnEditorActionListener(this);       
        mEmail.setOnKeyListener(this);       

        mPassword = (EditText)findViewById(R.id.editPassword);
        mPassword.setOnEditorActionListener(this);  
        mPassword.setOnKeyListener(this);     

        
        mCancel = (Button)findViewById(R.id.buttonCancel);
        mOk = (Button)findViewById(R.id.buttonConnect);
        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
        
        // Only non-landscape orientations force the keyboard open; in landscape it is left to the
        // system.
        int orientation = getResources().getConfiguration().orientation;
		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
        // FLAG_BLUR_BEHIND blurs whatever lies behind this window; passing it as both value and
        // mask changes only that flag.
        getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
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

	
	public boolean onEditorAction(TextView view,int actionId, KeyEvent event)
	{
		switch (view.getId()) 
		{	
			case R.id.editEmail:
			// Done on either field submits both current values at once, whatever the other field
			// holds.
			case R.id.editPassword:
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
		// Unlike the rename dialog's key listener, this one reports the keys it acts on as
		// consumed.
		boolean bKeyProcessed = false;	
		// Back is tested before the action type, so it cancels on a press as well as on a release.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			bKeyProcessed = true;	
			cancelAction();
		}
		else if (event.getAction() == KeyEvent.ACTION_UP)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_ENTER:
					bKeyProcessed = true;
					okAction();
					break;
				
				default:
					break;
			}
		}	
		return bKeyProcessed;
	}

	public void cancelAction()
	{
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Which", DialogInterface.BUTTON_NEGATIVE);
		setResult(RESULT_OK,resultIntent);
		finish();
	}

	/**
	 * No validation happens here: empty email or password text is returned to the caller as it is.
	 */
	public void okAction()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Both fields share one window, so the password field's token hides the keyboard whichever
		// field has focus.
		imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Which", DialogInterface.BUTTON_POSITIVE);
		resultIntent.putExtra("UserEmail",mEmail.getText().toString());
		resultIntent.putExtra("UserPassword",mPassword.getText().toString());
		setResult(RESULT_OK,resultIntent);
		finish();

	}


}
