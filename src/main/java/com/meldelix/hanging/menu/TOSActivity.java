/*
 * Shows the terms of service in a web view, with an effective date and one OK button that returns
 * RESULT_OK. The database and user list are restored first if missing, because the date comes from
 * the current user. Until the page finishes loading, only a progress bar is visible.
 * TOSWebViewClient then reveals the page and the button through hideLoadingIcon once
 * onPageFinished fires.
 */
package com.meldelix.hanging.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.DateTimeHelper;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.menu.settings.BaseActivity;

public class TOSActivity extends BaseActivity implements View.OnClickListener
{

	private WebView  				mTOSWebView;
	private TOSWebViewClient    	mTOSWebViewClient;
	private Button   				mOk;
	private TextView 				mEffectiveDate;
	private RelativeLayout 			mLayout;
	private ProgressBar				mProgressBar;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);

	    if (DatabaseHelper.mDatabaseOpenHelper == null)
	    {
	        DatabaseHelper.initializeDatabase(getApplicationContext());
	    }
	    if (CurrentUser.mCurrentUser == null)
	    {
	        LoadedUsers.loadUsersFromDatabase();
	    }      

		setContentView(R.layout.tos);
    
		mEffectiveDate = (TextView)findViewById(R.id.textEffectiveDate);
		// Reads mEulaId from CurrentUser, which is why the user data is loaded before the layout
		// is built.
		mEffectiveDate.setText("Effective Date: " + DateTimeHelper.getDate(CurrentUser.mCurrentUser.mEulaId).dateAsString(true));
		
	    mTOSWebView = (WebView)findViewById(R.id.tosWebview);
	    mTOSWebView.setBackgroundColor(Color.WHITE);
	    // The app bundle name and version are fixed in the query string of this request.
	    mTOSWebView.loadUrl("http://game-server.example/jumps/terms_of_service?bundle=HangingWithFriendsAndroid&version=4.04");
	    mTOSWebViewClient = new TOSWebViewClient();
	    mTOSWebView.setWebViewClient(mTOSWebViewClient);

	    mOk = (Button)findViewById(R.id.buttonOk);
	    mOk.setOnClickListener(this);
	
    	mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
    	// Starts in the loading state, so the web view and the OK button stay hidden until the
    	// page reports it has finished.
    	showLoadingIcon();
    	
	    mLayout = (RelativeLayout)findViewById(R.id.relativeTOS);
        // 0x88000000 is black at alpha 0x88, that is 136 of 255, about 53% opacity, dimming what
        // lies behind the terms.
        mLayout.setBackgroundColor(0x88000000);

    }


	// Swallow all keys so the terms can only be dismissed with the OK button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	public void onClick(View view) 
	{
		if (view.getId() == R.id.buttonOk)
		{
			// setResult is called before finish so the caller receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Called from the web client's callback; it reveals the page and the OK button together.
	 */
	private void hideLoadingIcon()
	{
		mProgressBar.setVisibility(View.GONE);
		mTOSWebView.setVisibility(View.VISIBLE);
		mOk.setVisibility(View.VISIBLE);
	}

	private void showLoadingIcon()
	{
		mProgressBar.setVisibility(View.VISIBLE);
		mTOSWebView.setVisibility(View.GONE);
		mOk.setVisibility(View.GONE);
	}

    
    public class TOSWebViewClient extends WebViewClient
    {


        @Override
    	public void onPageFinished(WebView webView, String url)
    	{
          	// The base implementation runs before the loading state is cleared.
          	super.onPageFinished(webView, url);
        	hideLoadingIcon();
    	}

    	@Override
        public void onReceivedError(WebView view,int errorCode,String description,String failingUrl)   
        {
        	super.onReceivedError(view, errorCode, description, failingUrl);
        }
    	
    }
    	
}
