/*
 * Shows a generic dialog whose title, message and buttons are all chosen by the launching intent,
 * and reports which button was pressed. A missing or empty "Title" or "Message" hides that view.
 * The "Cancel" and "Ok" booleans default to false, so an intent with neither extra shows no
 * buttons. Both outcomes return RESULT_OK, with "Which" set to the negative or positive dialog
 * constant.
 */
package com.meldelix.hanging.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.menu.settings.BaseActivity;

public class MessageBox extends BaseActivity implements View.OnClickListener,
													    View.OnKeyListener 
{
	
	private TextView mTitle;
	private TextView mMessage;
	private Button	 mCancel;
	private Button	 mOk;

	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_box);
        
        mTitle = (TextView)findViewById(R.id.mbTitle);
        mMessage = (TextView)findViewById(R.id.mbMessage);

        mCancel = (Button)findViewById(R.id.mbCancel);
        mOk = (Button)findViewById(R.id.mbOK);

        // One local is reused, first for the title text and then for the message text.
        String helpLabel = getIntent().getStringExtra("Title");
        if ((helpLabel == null) || (helpLabel.equals("")))
        {
        	mTitle.setVisibility(View.GONE);
        }
        else
        {
        	mTitle.setText(helpLabel);
        }
        
        helpLabel = getIntent().getStringExtra("Message");
        if ((helpLabel == null) || (helpLabel.equals("")))
        {
        	mMessage.setVisibility(View.GONE);
        }
        else
        {
        	mMessage.setText(helpLabel);
        }
        
        // A hidden button gets no click listener, so onClick only ever sees the buttons the caller
        // asked for.
        if (!getIntent().getBooleanExtra("Cancel",false))
        {
        	mCancel.setVisibility(View.GONE);
        }
        else
        {
        	mCancel.setOnClickListener(this);
        }
        if (!getIntent().getBooleanExtra("Ok",false))
        {
        	mOk.setVisibility(View.GONE);
        }
        else
        {
        	mOk.setOnClickListener(this);
        }
        getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
		WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }


	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.mbCancel:
				cancelAction();
				break;
			case R.id.mbOK:
				okAction();
				break;
			default:
					break;
	   	}		
	}


	public boolean onKey(View view,int keyCode, KeyEvent event)
	{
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
		setResult(RESULT_OK,resultIntent);
		finish();
	}


	public void okAction()
	{
		// Only "Which" is returned; the caller learns nothing else from this dialog.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Which", DialogInterface.BUTTON_POSITIVE);
		setResult(RESULT_OK,resultIntent);
		finish();
	}
}
