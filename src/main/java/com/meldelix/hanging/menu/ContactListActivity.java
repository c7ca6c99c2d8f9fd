/*
 * Shows the device's contacts in a list and, when one is tapped, asks the server whether that
 * person already has an account. ContactListHelper's static fields carry the data: onCreate fills
 * the names and ids, and findUser reads them by list position to load the contact's phones and
 * emails. A progress dialog stays up until ContactListHandler receives the reply. On a match, the
 * caller gets the account's name and id through RESULT_OK and the screen closes. On a 404, a popup
 * offers to send an email invite through the system chooser.
 */
package com.meldelix.hanging.menu;

import android.app.AlertDialog;
import com.meldelix.hanging.StatsTracker;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.hanging.Constants;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.menu.settings.BaseListActivity;

public class ContactListActivity extends BaseListActivity implements Constants, AdapterView.OnItemClickListener, View.OnClickListener{
	private static final String LOG_TAG = "wwf_contacts";
	private boolean CONTACTS_DEBUG = true;

	private AlertDialog.Builder mBuilder;
	private TextView mTitle;
	private EditText mEntry;
	private AlertDialog mCustomDialog;
	private TextView mMessage;
	private int mPopupStatus;
	private Button mCancel, mOk;
	
	private ListView mListView;
	
	public static final int PSSendInvite = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database and the users are loaded only when they are not already set, so this screen
		// also works when it is the first thing started in the process.
		if (DatabaseHelper.mDatabaseOpenHelper == null)
			DatabaseHelper.initializeDatabase(this.getApplicationContext());
		
		if (CurrentUser.mCurrentUser == null)
			LoadedUsers.loadUsersFromDatabase();
		
		setContentView(R.layout.contacts);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
        // This must run before the adapter is built, because it fills the mContacts and mIds
        // arrays that the list and findUser read.
        ContactListHelper.getInstance().setContactsList(getContentResolver());

        mListView = getListView();
        mListView.setOnItemClickListener(this);
        
        String [] contacts = ContactListHelper.getInstance().mContacts;
        // The rows follow the order of mContacts, so a tapped position is also the index into mIds
        // that ContactListHelper.findUser uses.
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.contacts_cell, contacts);
        setListAdapter(adp);
	}
	
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	ProgressDialog dlg = null;
    	switch (id) 
    	{
    	    // Dialog id 1 is the non-cancelable "sending" progress opened by findUser; any other
    	    // id returns null.
    	    case 1: dlg = new ProgressDialog(this); 
    	            dlg.setCancelable(false);
    	            dlg.setMessage(this.getString(R.string.Sending___));
    	            break;
    	    default:
    	}
   	    
   	    return dlg;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//user clicked on a contact
		findUser(position);
	}

	public void findUser(int pos){
		// Only ContactListHandler removes this dialog, and it does so on every reply, so the
		// dialog stays until the server answers.
		showDialog(1);
		// This fills mUserName, mUserPhone and mUserEmails for the tapped contact, and the server
		// request below reads those lists.
		ContactListHelper.getInstance().findUser(getContentResolver(), pos);
		
        if (CONTACTS_DEBUG) {
        	Log.i("wwf", "name: " + ContactListHelper.getInstance().mUserName);
            for (int i=0; i < ContactListHelper.getInstance().mUserPhone.size(); i++) {
                Log.i("wwf", i + " phone:" + ContactListHelper.getInstance().mUserPhone.get(i));
            }

            for (int i=0; i < ContactListHelper.getInstance().mUserEmails.size(); i++) {
                Log.i("wwf", i + " email:" + ContactListHelper.getInstance().mUserEmails.get(i));
            }
        }
    	
        ServerConnection sc = new ServerConnection();
    	// The contact's emails and phones go to the server, and the answer comes back as a Message
    	// to ContactListHandler.
    	sc.findUser(ContactListHelper.getInstance().mUserEmails, ContactListHelper.getInstance().mUserPhone, null, 0, ContactListHandler);
	}

	/**
	 * Receives the server's reply to findUser on this activity's thread and picks one of three
	 * outcomes: a toast, the invite popup, or returning the match.
	 */
	public final Handler ContactListHandler = new Handler() {
    	  @Override
    	  public void handleMessage(Message msg) {
    		  // The progress dialog is cleared before any branching, so error replies also close
    		  // it.
    		  removeDialog(1);
    		  if(CONTACTS_DEBUG){
    			  Log.i(LOG_TAG, "ContactListHandler handleMessage: " + msg + " msg.what: " + msg.what);
    		  }
    		  
          	// 101 signals a network error
          	if (msg.what == 101){
          		showToast("Network connection error, please try again later.");
          	}
          	else{
	          	Bundle data = msg.getData();
	          	int responseCode = data.getInt("ResponseCode");
	          	if(CONTACTS_DEBUG){
	          		Log.i(LOG_TAG, "responseCode: " + responseCode);
	          	}
	          	
	          	// Only 404 is treated as "no account"; every other response code is taken as a
	          	// match and read for name and id.
	          	if(responseCode == 404){
	          		//no user exists
	          		showEmaiInviteDialog();
	          	}
          		else{//a user exists, get that users information now
          			String userName = msg.getData().getString("name");
      				String userId = msg.getData().getString("id");
      				if(CONTACTS_DEBUG){
      					Log.i(LOG_TAG, "found a user - now just need to get it! " + userName + " id :" + userId);
      				}

      				Intent i = new Intent();
      	    		i.putExtra("UserName", userName);
      	    		i.putExtra("UsersId", userId);
      	    		// The calling activity receives the match in the "UserName" and "UsersId"
      	    		// extras.
      	    		ContactListActivity.this.setResult(RESULT_OK, i);
      	    		ContactListActivity.this.finish();
          		}
          	}
    	  }
    	};
		
	/**
	 * Shared handler for the Ok and Cancel buttons of the custom popup; mPopupStatus decides what
	 * Ok does.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
          	case R.id.buttonOkCustom:
          		// Only PSSendInvite is ever set as a status here; for any other status, Ok just
          		// dismisses the popup.
          		if(mPopupStatus == PSSendInvite){
          			StatsTracker.getInstance().logEvent("SendInvite");
          			sendEmail();
          		}
          		else
          			mCustomDialog.dismiss();

          		break;
          	case R.id.buttonCancelCustom:
          		if(mPopupStatus == PSSendInvite)
          			StatsTracker.getInstance().logEvent("CancelInvite");
          		mCustomDialog.dismiss();
          		break;
          	}
	}
	
	//Asks whether to send an email invite to the selected contact
	public void showEmaiInviteDialog(){
    	String title = this.getString(R.string.SendInviteTitle);
    	// SendInviteQuestion is a format string; its first argument is the contact name stored by
    	// the last findUser.
    	String message = String.format(this.getString(R.string.SendInviteQuestion), ContactListHelper.getInstance().mUserName);
    	showCustomDialog(PSSendInvite, title, message, true, true, true);
	}
	
	//sends email to the particular person
	public void sendEmail(){
		final Intent email = new Intent(android.content.Intent.ACTION_SEND);
		// The array is one slot longer than the email list, and the extra last slot is set to "".
		// For example, two emails give a length of 3, with to[2] = "".
		String [] to = new String[ContactListHelper.getInstance().mUserEmails.size() + 1];
		for(int i = 0; i < ContactListHelper.getInstance().mUserEmails.size(); i++)
			to[i] = ContactListHelper.getInstance().mUserEmails.get(i);
		to[ContactListHelper.getInstance().mUserEmails.size()] = "";
		email.putExtra(Intent.EXTRA_EMAIL, to);
		email.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.InviteEmailSubject));
		// The sender's display name is appended only when a current user is loaded; otherwise the
		// body is the bare resource text.
		if(CurrentUser.mCurrentUser != null)
			email.putExtra(Intent.EXTRA_TEXT,                 
				this.getString(R.string.InviteEmailBody) + "My username is " + CurrentUser.mCurrentUser.getDisplayName(false));
		else
			email.putExtra(Intent.EXTRA_TEXT,                 
					this.getString(R.string.InviteEmailBody));

		email.setType("text/plain");
		// The chooser lets the user pick which app sends the plain-text message.
		startActivity(Intent.createChooser(email, this.getString(R.string.send_mail)));
    }
	
    //POPUPS and Dialogs
	public void showToast(String msg){
		final Toast toast =Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * This overload resolves the string resource ids and delegates to the String overload.
	 */
	public void showCustomDialog(int ps, int title, int message, boolean showOk, boolean showCancel, boolean cancelable)
    {
		showCustomDialog(ps, this.getString(title), this.getString(message), showOk, showCancel, cancelable);
    }

	public void showCustomDialog(int ps, String title, String message, boolean showOk, boolean showCancel, boolean cancelable)
    {
    		LayoutInflater inflater = (LayoutInflater) this
    		        .getSystemService(LAYOUT_INFLATER_SERVICE);

    		View customDialogView = inflater.inflate(R.layout.custom_dialog, null);

    		mBuilder = new AlertDialog.Builder(this);

    		mTitle = (TextView) customDialogView.findViewById(R.id.textTitle);
    		mEntry = (EditText) customDialogView.findViewById(R.id.editText);
    		mMessage = (TextView) customDialogView.findViewById(R.id.textMessage);
    		mCancel = (Button) customDialogView.findViewById(R.id.buttonCancelCustom);
    		mOk = (Button) customDialogView.findViewById(R.id.buttonOkCustom);

    		// An empty title hides the title view completely instead of showing a blank line.
    		if(title.compareTo("") == 0)
    			mTitle.setVisibility(View.GONE);
    		else
    			mTitle.setText(title);
    		mMessage.setText(message);
   			mMessage.setTextSize(16);
    		// This popup never takes typed input, so the text field is always hidden.
    		mEntry.setVisibility(EditText.GONE);
    		
    		// A button is wired to this activity's onClick only when it is shown; hidden buttons
    		// get no listener.
    		if(showOk)
    			mOk.setOnClickListener(this);
    		else
    	   		mOk.setVisibility(Button.GONE);
    		
    		if(showCancel)
    			mCancel.setOnClickListener(this);
    		else
    	   		mCancel.setVisibility(Button.GONE);

    		mBuilder.setView(customDialogView);
    		// Each call replaces mCustomDialog, so onClick always dismisses the popup shown most
    		// recently.
    		mCustomDialog = mBuilder.create();
    		mCustomDialog.setCancelable(cancelable);
    		mCustomDialog.show();
    		// The status is recorded here, and onClick later reads it to decide how Ok behaves.
    		mPopupStatus = ps;
    }
}
