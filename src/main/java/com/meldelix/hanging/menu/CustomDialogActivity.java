/*
 * Shows a dialog-styled screen with a title, an optional message, one text field and optional OK
 * and Cancel buttons, all set from the launching intent's extras. The PopupStatus extra decides
 * whether the password field or the plain field is used. OK, Done or Enter, and Cancel all hide
 * the keyboard and finish with RESULT_OK. The result intent carries the popup status, which button
 * was pressed and, for OK, the typed text.
 */
package com.meldelix.hanging.menu;

import android.content.Context;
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

import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.R;
import com.meldelix.hanging.menu.settings.BaseActivity;

public class CustomDialogActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, View.OnKeyListener 
{
    private TextView mMessage;
    private Button mCancel;
    private Button mOk;
    private TextView mTitle;
    private EditText mEntry;
    /**
     * -1 when the intent has no PopupStatus extra; the value is echoed back in the result either
     * way.
     */
    private int mDialogType;

    /**
     * Only one of these fields is shown; mEntry refers to the visible one and is what okAction
     * reads.
     */
    private EditText mUsernameEntry;
    private EditText mPasswordEntry;


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        mTitle = (TextView) findViewById(R.id.textTitle);
        mUsernameEntry = (EditText) findViewById(R.id.editText);
        mPasswordEntry = (EditText) findViewById(R.id.editTextPassword);
        mMessage = (TextView) findViewById(R.id.textMessage);
        mCancel = (Button) findViewById(R.id.buttonCancelCustom);
        mOk = (Button) findViewById(R.id.buttonOkCustom);

        // Populate the objects
        mTitle.setText(getIntent().getStringExtra("Title"));
        mMessage.setText(getIntent().getStringExtra("Message"));
        // A message of length 0 or 1 is hidden, so the title and field sit without an empty gap.
        if(mMessage.getText().length() <= 1)
            mMessage.setVisibility(View.GONE);
        
        // Each button is hidden unless its extra is explicitly true, and only visible buttons get
        // a click listener.
        if(!getIntent().getBooleanExtra("Cancel", false))
            mCancel.setVisibility(View.GONE);
        else
            mCancel.setOnClickListener(this);

        if(!getIntent().getBooleanExtra("Ok", false))
            mOk.setVisibility(View.GONE);
        else
            mOk.setOnClickListener(this);

        mDialogType = getIntent().getIntExtra("PopupStatus", -1);

        // Popup types 1 and 3 ask for a password
        if(mDialogType == 1 || mDialogType == 3)
        {
            mPasswordEntry.setVisibility(View.VISIBLE);
            mUsernameEntry.setVisibility(View.GONE);
            mEntry = mPasswordEntry;
        }
        else
        {
            mPasswordEntry.setVisibility(View.GONE);
            mUsernameEntry.setVisibility(View.VISIBLE);
            mEntry = mUsernameEntry;
        }

        mEntry.setOnEditorActionListener(this);
        mEntry.setOnKeyListener(this);
                
        // Bring up the keyboard 
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }


    public void onClick(View v)
    {
        SoundManager.playSound(SoundManager.SoundId.sfx_click2);

        switch(v.getId())
        {
        case R.id.buttonCancelCustom:
            cancelAction();
            break;
            
        case R.id.buttonOkCustom:
            okAction();
            break;
        }
    }
    
    
    /**
     * Only the plain field, with id editText, submits from here. With a key event, only the first
     * ACTION_DOWN counts, so held keys do not repeat. With a null event, as soft keyboards send,
     * Done or IME_NULL submits directly.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent)
    {
        if(v.getId() == R.id.editText)
        {
            if(keyEvent != null)
            {
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0)
                {
                    if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
                    {
                        okAction();
                        return true;
                    }
                }
            }
            else
            {
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
                {
                    okAction();
                    return true;
                }
            }
        }
        return false;
    }


    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Enter on key-up submits. Returning false lets the event continue to other handlers.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER)
            okAction();
        return false;
    }

    
    /**
     * Cancel also finishes with RESULT_OK, so callers must read the Which extra (BUTTON_NEGATIVE)
     * rather than the result code to tell it from OK.
     */
    public void cancelAction()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEntry.getWindowToken(), 0);

        Intent result = new Intent();
        result.putExtra("PopupStatus", mDialogType);
        result.putExtra("Which", DialogInterface.BUTTON_NEGATIVE);
        setResult(RESULT_OK, result);
        finish();
    }
    

    public void okAction()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEntry.getWindowToken(), 0);
        
        Intent result = new Intent();
        result.putExtra("PopupStatus", mDialogType);
        // The typed text is returned as-is, without trimming, alongside Which = BUTTON_POSITIVE.
        result.putExtra("Input", mEntry.getText().toString());
        result.putExtra("Which", DialogInterface.BUTTON_POSITIVE);
        setResult(RESULT_OK, result);
        finish();
    }
}
