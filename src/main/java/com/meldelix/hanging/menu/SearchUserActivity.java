/*
 * Asks for an opponent's user name and returns it to the caller under "UserName". The player's own
 * name and empty input are refused. onCreate first opens the database and loads users when that
 * static state is missing, so findUser has a current user to compare against. The search button,
 * the Enter key and the keyboard Done or default action each call findUser. findUser then either
 * shows a toast and stays, or sets the result, hides the keyboard and finishes.
 */
package com.meldelix.hanging.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.menu.settings.BaseActivity;

public class SearchUserActivity extends BaseActivity implements View.OnClickListener,
					       	  TextView.OnEditorActionListener,
					       	  View.OnKeyListener 
{

	private EditText	mUserName;
	private Button		mSearch;
	private Toast		mToast;

	
	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if (DatabaseHelper.mDatabaseOpenHelper == null)
		{
			// Runs only when the shared database helper is unset, so an already opened database is
			// reused.
			DatabaseHelper.initializeDatabase(getApplicationContext());
		}
		if (CurrentUser.mCurrentUser == null)
		{
			LoadedUsers.loadUsersFromDatabase();
		}
		setContentView(R.layout.search_user_name);

		// While this screen is in front, the hardware volume keys control the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		mSearch = (Button)findViewById(R.id.buttonSearchUser);
        mSearch.setOnClickListener(this);
        
        mUserName = (EditText)findViewById(R.id.editSearchUser);
        mUserName.setOnEditorActionListener(this);       
        mUserName.setOnKeyListener(this);       

        mToast = new Toast(getApplicationContext());
 
		 
		int orientation = getResources().getConfiguration().orientation;
		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Outside landscape the soft keyboard is forced open so the user can type at once;
			// findUser hides it again on success.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}
	
	
	
	public void onClick(View view) 
	{
		if (view.getId() == R.id.buttonSearchUser)
		{
			SoundManager.playSound(SoundManager.SoundId.sfx_click2);
			findUser();
		}
	}
	

	public boolean onEditorAction(TextView view,int actionId, KeyEvent event)
	{
		boolean bTakenCareOf = false;		
		switch (view.getId()) 
		{	
			case R.id.editSearchUser:
		        // With a key event present, only the first down event searches, so holding the key
		        // or releasing it does not repeat the search; IME_NULL covers Enter reported
		        // without a specific action.
		        if (event != null)
		        {
		            if (event.getAction() == KeyEvent.ACTION_DOWN 
		            		&& event.getRepeatCount() == 0
		            		&& (actionId == EditorInfo.IME_ACTION_DONE ||
		                    	actionId == EditorInfo.IME_NULL))
		            {
	            		bTakenCareOf = true;
	                	findUser();             
		            }
		        }
	            else if (actionId == EditorInfo.IME_ACTION_DONE ||
	                    	actionId == EditorInfo.IME_NULL) 
		        {
	        		bTakenCareOf = true;
	                findUser();
		        }
				
			break;
		}		
		// Returning true for the handled actions stops the editor from applying its own default
		// for them.
		return bTakenCareOf;
	}


	public boolean onKey(View view,int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_UP)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_ENTER:
					findUser();
					break;
				
				default:
					break;
			}
		}	
		// Enter is consumed here so the editor action does not run the search a second time.
		return keyCode == KeyEvent.KEYCODE_ENTER;
	}
	
    public void findUser()
    {
    	String userName = mUserName.getText().toString();
    	// Without a current user the self-play check is impossible, so the screen closes; since
    	// setResult is never called on this path, the caller receives RESULT_CANCELED.
    	if (userName == null || 
    		CurrentUser.mCurrentUser == null || 
   			CurrentUser.mCurrentUser.getName() == null)
    	{
    		Toast.makeText(this, "Error creating game.", Toast.LENGTH_SHORT).show();
    		finish();
    		return;
    	}
    	
        // The comparison ignores case: if the current user is "Sam", typing "sam" or "SAM" is
        // refused.
        if (CurrentUser.mCurrentUser.getName().equalsIgnoreCase(userName))
        {
            mToast = Toast.makeText(getApplicationContext(),
            		"You can't play a game against yourself",Toast.LENGTH_SHORT);
    		mToast.show();
            return;
        }
    	// Empty text gets the prompt toast here instead of a result.
    	if (userName.length() > 0)
    	{
    		Intent resultIntent = new Intent();
    		resultIntent.putExtra("UserName",userName);
    		setResult(RESULT_OK,resultIntent);
    		// The keyboard forced open in onCreate is hidden before the activity finishes.
    		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mUserName.getWindowToken(), 0);
    		finish();
    	}
        else
        {
            mToast = Toast.makeText(getApplicationContext(),
            		"Please enter a user name",Toast.LENGTH_SHORT);
    		mToast.show();
        }
    }
}
