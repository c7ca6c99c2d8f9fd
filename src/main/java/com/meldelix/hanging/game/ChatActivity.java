/*
 * Shows the chat for one game and sends new messages. onCreate reads the game id and the other
 * user's id from the Intent, loads up to 20 stored messages from the local database, and turns
 * them into ChatPanel rows kept in mChatPanel, which DisplayAdapter serves to the ListView.
 * Sending goes through chatAction, which cleans the text and hands it to a ServerConnection along
 * with ChatHandler; on a 201 reply ChatHandler saves the message and reloads the list. Alongside
 * this, WordsHandler runs a delayed BACKGROUND_SYNC poll that asks the server for game updates
 * and, on GAMES_RECEIVED, reloads the chat and schedules the next poll, while onPause drops any
 * pending poll.
 */
package com.meldelix.hanging.game;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.gwf.AlphaNumericParser;
import com.meldelix.gwf.ChatMessage;
import com.meldelix.gwf.ConsoleLog;
import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.DateTimeHelper;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.R;
import com.meldelix.hanging.menu.settings.BaseActivity;

import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatActivity extends BaseActivity implements OnClickListener, TextView.OnEditorActionListener, OnKeyListener
{
	private static final String LOG_TAG = "ChatActivity";
	
	// if chat messages are more than 5 mins old then show another chat timestamp
	private static long FIVE_MINUTES = 1000 * 60 * 5;

	// message ids handled by WordsHandler
	private static final int GAMES_RECEIVED				= 102;
	/**
	 * Posted to WordsHandler on a delay by sendBackgroundSyncMessage; each delivery runs one
	 * localPollGetGames check.
	 */
	private static final int BACKGROUND_SYNC			= 601;

	// response code for a call that was skipped
	private static final int CONDITIONS_NOT_MET			= 412;

	/**
	 * Start time of the screen load in ms, set in onCreate; onResume logs the elapsed time once
	 * and resets it to -1, so later resumes log nothing.
	 */
	private long mZtChatLoad = -1;
	
	private TextView mTitle;	
		
	private EditText mCurrentMessage;
	private Button mSend;
	
	private ListView mListView;
	/**
	 * Messages for this game, oldest first once loadChatMessages has sorted them.
	 */
	private ArrayList<ChatMessage> mChatMessages;
	/**
	 * Rows actually shown: message panels plus inserted date panels. It must match the adapter
	 * item for item, because DisplayAdapter.getView indexes this list by position.
	 */
	private ArrayList<ChatPanel> mChatPanel;
	private DisplayAdapter mDisplayAdapter;
	
	private Pattern mInvalidChars;
	
	/**
	 * Read from the facebook_name extra and passed to getDisplayName when sender names are
	 * resolved.
	 */
	private boolean mDisplayFBNames = false;
   
    /**
     * Set for each send and cleared when a created reply arrives.
     */
    private ServerConnection mSendConnection;

	/**
	 * Non-null only after loadWordGame ran with a positive key; its presence gates the polling in
	 * onResume and on GAMES_RECEIVED.
	 */
	private WordGame mWordGame;

	/**
	 * Chat session id from the game_id extra, -1 when absent; used in the ChatMessage and Game
	 * queries and attached to sent messages.
	 */
	private int mGameId;
	
    // compare chat messages sent at dates
    private static final Comparator<ChatMessage> CHAT_OLD_TO_NEW_ORDER = new Comparator<ChatMessage>()
    {
    	public int compare(ChatMessage chat1, ChatMessage chat2)
    	{
    		// Ascending by mCreatedAt, so sortChats puts the oldest message first; equal times
    		// compare as 0.
    		return (chat1.mCreatedAt < chat2.mCreatedAt ?
    				-1 : (chat1.mCreatedAt > chat2.mCreatedAt ?
    						1 : (chat1.mCreatedAt == chat2.mCreatedAt ? 0 : 0)));
    	}
    };
       
    private SharedPreferences 		mPrefs;

    /**
     * Display names cached on first use in buildListView and never refreshed while the activity
     * lives.
     */
    private String mUserName;
	private String mOpponentName;
	
	/**
	 * Other user's server id from the user_id extra, -1 when absent; passed in the user id
	 * position of initWithMessage for new messages and used as the key for loadWordGame.
	 */
	private int mCurrentChatServerId;
	
	private static final int SENDING_DIALOG = 1;	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Taken before super.onCreate so the logged load time covers the whole setup.
		mZtChatLoad = System.currentTimeMillis();
		
		super.onCreate(savedInstanceState);
		
		StatsTracker.getInstance().logEvent("ChatVC");
		StatsTracker.getInstance().logSessionEventFlagged("session_stats", "chats_opened", null,
				null, null, null, null, false);
		
		// Sets up the database and the loaded users when they are not yet initialized, since
		// loadChatMessages and buildListView read both.
		if(DatabaseHelper.mDatabaseOpenHelper == null)
    	{
    		DatabaseHelper.initializeDatabase(this.getApplicationContext());
    	}
		
		if(CurrentUser.mCurrentUser == null)
        {
        	LoadedUsers.loadUsersFromDatabase();
        }
				
		setContentView(R.layout.chat);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		mPrefs = getSharedPreferences("hwf_prefs", MODE_PRIVATE);

		mGameId = getIntent().getIntExtra("game_id", -1);
		mDisplayFBNames = getIntent().getBooleanExtra("facebook_name", false);
		mCurrentChatServerId = getIntent().getIntExtra("user_id", -1);
		// Server id 4 takes its name from the player2 string instead of a user lookup;
		// buildListView keeps this preset name because it only looks up mOpponentName when it is
		// null.
		if(mCurrentChatServerId == 4) {
			mOpponentName = getString(R.string.player2);
		}

        mTitle = (TextView) findViewById(R.id.textTitle);
        mTitle.setText(getIntent().getStringExtra("Title"));
				
		mCurrentMessage = (EditText) findViewById(R.id.editMessage);
		mSend = (Button) findViewById(R.id.buttonSend);
		mSend.setOnClickListener(this);
		
		mCurrentMessage.setOnClickListener(this);
		mCurrentMessage.setOnEditorActionListener(this);
		
		mListView = (ListView) findViewById(R.id.listChat);
		mListView.setDividerHeight(0);
		
		/*
		 * Makes it so the top most item isn't always selected when viewing this screen
		 */
		mListView.setFocusable(false);
		
		// The characters @ < > & % + are stripped from outgoing text; for example "hi +you@ "
		// becomes "hi you" after the trim.
		mInvalidChars = Pattern.compile("@|<|>|&|%|\\+");

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mChatPanel = new ArrayList<ChatPanel>();
		// The layout and text id only satisfy the ArrayAdapter constructor; getView returns
		// ChatPanel views instead.
		mDisplayAdapter = new DisplayAdapter(this.getApplicationContext(), R.layout.your_chat_message,R.id.textChatMessage);
		mChatMessages = new ArrayList<ChatMessage>();
		// Order matters: messages must be loaded and sorted before buildListView turns them into
		// panels, and setupGame then starts the poll.
		loadChatMessages();
		buildListView();
		
		setupGame(null);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
    public void onStop()
    {
		super.onStop();
	}

	public void onClick(View v)
	{
	    switch (v.getId())
	    {
	        case R.id.buttonSend:
	            chatAction();
	            break;
	    }
	}
	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		switch (v.getId())
		{
			case R.id.editMessage:
			{
				
				if (event != null)
				{
					// With a key event, sending happens only on the first ACTION_DOWN, so one
					// press sends once; actionId 0 (IME_ACTION_UNSPECIFIED) is accepted along with
					// DONE.
					if (event.getAction() == KeyEvent.ACTION_DOWN &&
						event.getRepeatCount() == 0 &&
						(actionId == EditorInfo.IME_ACTION_DONE || actionId == 0))
					{
						chatAction();
						return true;
					}
				}
				else if (actionId == EditorInfo.IME_ACTION_DONE || actionId == 0)
				{
					// With no key event, the IME action alone triggers the send.
					chatAction();
					return true;
				}
					
				// Returning false lets other actions fall through to default handling.
				break;
			}
		}
		return false;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean retVal = false;
		
		// Fires on key release, so each Enter press sends once.
		if (event.getAction() == KeyEvent.ACTION_UP &&
			keyCode == KeyEvent.KEYCODE_ENTER)
		{
			chatAction();
			retVal = true;
		}
		
		return retVal;
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{ 
		// Returns null for any id other than SENDING_DIALOG.
		ProgressDialog dialog = null;

		switch(id)
		{
			case SENDING_DIALOG:
			{
				dialog = new ProgressDialog(this);
		        // Not cancelable; the removeDialog call in ChatHandler is what dismisses it.
		        dialog.setCancelable(false);

		        String message = getString(R.string.Sending___);
	        	dialog.setMessage(message);

	        	break;
			} 
		}
		return dialog;
	}
	
	private void loadChatMessages()
	{
		// Rebuilds from the database each time, so callers can call it again to refresh.
		mChatMessages.clear();
		
		// Reads every message for this game, while lastReadChatId tracks the highest server id
		// seen.
		String whereClause = "chatSessionId = " + mGameId;
		DatabaseHelper dbHelper = DatabaseHelper.acquire("loadChatMessages");
		DatabaseHelper.openDatabase();
		Cursor cursor = DatabaseHelper.getChatMessages(whereClause);
		long lastReadChatId = 0;

		if(cursor != null)
		{
			while(cursor.moveToNext())
			{
				ChatMessage message = new ChatMessage();
				message.loadFromDatabseRow(cursor);
				if(message.mServerId > lastReadChatId)
				{
					lastReadChatId = message.mServerId;
				}
				mChatMessages.add(message);
			}
			cursor.close();
		}
		dbHelper.closeDatabase();
		DatabaseHelper.release("loadChatMessages.  Removing if over 20 next...");

		// remove until there are 20
		while(mChatMessages.size() > 20) {
			// Keeps the last 20 in cursor order: with 23 rows, the first three are dropped from
			// the list and deleted from the database.
			ChatMessage messageToRemove = mChatMessages.get(0);
			
			mChatMessages.remove(0);
			messageToRemove.removeFromDatabase();
		}
		// Every kept message is rewritten with mCode 1.
		for(ChatMessage cm : mChatMessages) {
			cm.mCode = 1;
			cm.saveToDatabase();
		}
		// Sorting happens after trimming, so the display order is by creation time.
		sortChats();
		
		// Marks the game as read up to the newest server id. This is skipped when no message has a
		// positive server id, as in an empty chat.
		if(lastReadChatId > 0)
		{
			dbHelper = DatabaseHelper.acquire("loadChatMessages if(lastReadChatId > 0)");
			DatabaseHelper.openDatabase();
			
			String sql = "UPDATE Game SET lastReadChatID=" + lastReadChatId +
			", numUnreadChats=0 WHERE chatSessionId=" + mGameId;
			DatabaseHelper.executeRawQuery(sql);
			dbHelper.closeDatabase();
			DatabaseHelper.release("loadChatMessages if(lastReadChatId > 0)");
		}
	}
	
	private void buildListView()
	{
		if(mChatMessages != null) {
			ChatPanel panel;
			mChatPanel.clear();
			mDisplayAdapter.clear();
			// Holds the time of the last date panel, not of the last message. Starting at 0 gives
			// the first message a date panel.
			long lLastMessageTime = 0;
			for(ChatMessage message : mChatMessages) {
				
				// insert a date panel if those messages are sent different times
    			long timeSinceLastMessageMs = message.mCreatedAt - lLastMessageTime;
    			// Example: messages at 10:00, 10:04 and 10:06 get one panel before 10:00 and
    			// another before 10:06, because 6 minutes have passed since the last panel even
    			// though only 2 have passed since the previous message.
    			if(timeSinceLastMessageMs > FIVE_MINUTES) {
    				ChatPanel panel2 = new ChatPanel(this.getApplicationContext(), ChatPanel.DATE_TIME);
    				panel2.setStartDate(message.mCreatedAt);
    				mChatPanel.add(panel2);
    				mDisplayAdapter.add(panel2);
    				lLastMessageTime = message.mCreatedAt;
    			}
				
				// Messages from the logged-in user use the YOUR_CHAT layout; every other message
				// is shown as the other player's.
				if(message.mUserId == CurrentUser.mCurrentUser.mServerId) {
					panel = new ChatPanel(this.getApplicationContext(), ChatPanel.YOUR_CHAT);
					if(mUserName == null) {
						mUserName = LoadedUsers.findUserByServerId(message.mUserId).getDisplayName(mDisplayFBNames);
					}
					// URLDecoder.decode turns + into spaces and throws on malformed % escapes; the
					// error is logged and the panel is still added with no text.
					try {
						panel.setMessage(mUserName + ": " + URLDecoder.decode(message.mMessage));
					} catch (Exception e) {
						if(message.mMessage != null) {
							Log.e(LOG_TAG, "error displaying chat message: " + message.mMessage);
						}
					}
				} else {
					panel = new ChatPanel(this.getApplicationContext(), ChatPanel.THEIR_CHAT);
					if(mOpponentName == null) {
						mOpponentName = LoadedUsers.findUserByServerId(message.mUserId).getDisplayName(mDisplayFBNames);
					}
					try {
						panel.setMessage(mOpponentName + ": " + URLDecoder.decode(message.mMessage));
					} catch (Exception e) {
						if(message.mMessage != null) {
							Log.e(LOG_TAG, "error displaying chat message: " + message.mMessage);
						}
					}
				}
				mChatPanel.add(panel);
				mDisplayAdapter.add(panel);
			}
		}
		// The adapter is set again after refilling, and the selection moves toward the end so the
		// newest messages show.
		mListView.setAdapter(mDisplayAdapter);
		if(mChatMessages != null) {
			mListView.setSelection(mChatMessages.size());
		}
	}
	
	private void chatAction()
	{
		// The keyboard is hidden before any check, so it closes whether or not a send happens.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mCurrentMessage.getWindowToken(), 0);
	
		// Without an active network nothing is sent and the typed text stays.
		if (!hasActiveNetwork())
		{
			showNetworkConnectionError();
		}
		else 
		{
			String msg = mCurrentMessage.getText().toString();
			
			Matcher m = mInvalidChars.matcher(msg);
			if (m.find())
			{
				msg = msg.replaceAll(mInvalidChars.pattern(), "");
			}
			
			msg = msg.trim();
			
			// Text that is empty after stripping and trimming is just cleared, and no request is
			// made.
			if (msg.length() == 0)
			{
				mCurrentMessage.setText("");
			}
			else {
				ChatMessage chatMessage = new ChatMessage();
				// Sent with zero created time, code and server id; the server's reply supplies the
				// values that get stored.
				chatMessage.initWithMessage(msg, mGameId, mCurrentChatServerId, 0, 0, 0);
				
				mSendConnection = new ServerConnection();
				// ChatHandler receives the reply, and the message is saved locally only when the
				// server answers with 201.
				mSendConnection.addChatMessage(chatMessage, ChatHandler);

				try {
					// Shown after the request starts. A BadTokenException means the window can no
					// longer show dialogs, so the send carries on without it.
					showDialog(SENDING_DIALOG);
				} catch (BadTokenException e) {
					// nothing can be done about this, so just go on
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Created with the activity and bound to that thread's looper, so it can update views
	 * directly.
	 */
	public final Handler ChatHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// remove progress dialog
			removeDialog(SENDING_DIALOG);
			
			int responseCode;

			Bundle b = msg.getData();
			
			ConsoleLog.printInfo(LOG_TAG, "data: " + b);

			// check the response code 
            responseCode = b.getInt("ResponseCode");
			
            // A 201 means the server stored the message. Its fields are parsed from the reply
            // bundle and saved with mCode 1, then the input is cleared and the list is reloaded
            // from the database so the new message shows in order.
            if (responseCode == HttpURLConnection.HTTP_CREATED)
            {
                ChatMessage chatMessage = new ChatMessage();
                
                // get the chat data we need
                int server_id = AlphaNumericParser.parseInt(b.getString("id"));
                int user_id = AlphaNumericParser.parseInt(b.getString("user_id"));
                long created_at = DateTimeHelper.getDateFromRailsString(b.getString("created_at"));
                int code = AlphaNumericParser.parseInt(b.getString("code"));
                int game_id = AlphaNumericParser.parseInt(b.getString("game_id"));
                
                chatMessage.initWithMessage(b.getString("message"), game_id, user_id, created_at, code, server_id);
                
                // save to DB
                chatMessage.mCode = 1;
                chatMessage.saveToDatabase();
                
                mSendConnection = null;
                mCurrentMessage.setText("");
                
                chatMessageAdded();

                StatsTracker.getInstance().logEvent("SendChat");
                StatsTracker.getInstance().logSessionEventFlagged("session_stats", "chats_sent", null,
    					null, null, null, null, false);
            }
            else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
            	// A 401 returns ForceLogout=true to the caller with RESULT_OK and closes the
            	// screen.
            	Intent result = new Intent();
        		result.putExtra("ForceLogout", true);
        		setResult(RESULT_OK, result);
        		finish();
            }
            else {
                // Any other code shows the network toast and keeps the typed text.
                showNetworkConnectionError();
            }
		}
	};
	
	private void showNetworkConnectionError()
	{
	    Toast toast = Toast.makeText(this.getApplicationContext(), getString(R.string.NetworkToast), Toast.LENGTH_SHORT);
	    toast.show();
	}
	
	/**
	 * Does a full reload rather than appending, so trimming to 20, sorting and the date panels
	 * stay consistent.
	 */
	private void chatMessageAdded() {
		mChatPanel.clear();
		mDisplayAdapter.clear();
		
		loadChatMessages();
		buildListView();
	}
	
	private void sortChats() {
		Collections.sort(mChatMessages, CHAT_OLD_TO_NEW_ORDER);
	}
	
	public boolean hasActiveNetwork()
	{
	    // Only checks that an active network exists; its connection state isn't examined.
	    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}

	@Override
    public void onResume()
    {
		super.onResume();

		// Polling resumes only for a loaded game, because onPause removed any pending sync.
		if(mWordGame != null)
		{
			// The interval is in seconds and defaults to 60.
			long longPollInterval = mPrefs.getLong("short_poll_timer", 60);
			sendBackgroundSyncMessage(longPollInterval);
		}

		if(mZtChatLoad != -1) {
			// Logs whole seconds by integer division, so a 2500 ms load logs "2".
			StatsTracker.getInstance().logSessionEvent("client_performance_tracking", "open_chat_screen", "time_to_load",
					null, null, Long.toString((System.currentTimeMillis() - mZtChatLoad) / 1000), null);
			mZtChatLoad = -1;
		}
	}

	@Override
    public void onPause()
    {
		super.onPause();

		cancelMessages();
	}

	private void cancelMessages()
	{
		// Drops only pending BACKGROUND_SYNC messages and leaves other message ids in the queue.
		WordsHandler.removeMessages(BACKGROUND_SYNC);
	}

	private void loadWordGame(int primary_key)
	{
		// A non-positive key leaves mWordGame as it was. A positive one always creates a WordGame,
		// even if no row matches, so polling is enabled either way.
		if(primary_key > 0)
		{
			mWordGame = new WordGame();

			DatabaseHelper dbHelper = DatabaseHelper.acquire("loadWordGame");
			DatabaseHelper.openDatabase();
			
			Cursor cursor = DatabaseHelper.getGameWithPk(primary_key);
			if(cursor != null)
			{
				if(cursor.moveToFirst())
				{
					mWordGame.loadFromDatabaseRow(cursor);
				}
				cursor.close();
			}
			
			dbHelper.closeDatabase();
			DatabaseHelper.release("loadWordGame");
		}
	}

	private void setupGame(Integer passed_pk)
	{
		// Only a positive user_id extra loads the game and schedules the first poll.
		if(mCurrentChatServerId > 0)
		{
			loadWordGame(mCurrentChatServerId);
			
			long longPollInterval = mPrefs.getLong("short_poll_timer", 60);
			sendBackgroundSyncMessage(longPollInterval);
		}
	}

	private void sendBackgroundSyncMessage(long delay_in_seconds)
	{
		Message msg = Message.obtain();
		msg.what = BACKGROUND_SYNC;
		// The game's server id travels in arg1 to localPollGetGames, or -1 when no game is loaded;
		// the delay is converted to ms, so 60 s becomes 60000 ms.
		msg.arg1 = (mWordGame != null) ? mWordGame.mServerId : -1;
		WordsHandler.sendMessageDelayed(msg, delay_in_seconds * 1000);
	}

	/**
	 * Drives the polling loop: a BACKGROUND_SYNC delivery calls localPollGetGames, and a
	 * GAMES_RECEIVED delivery reloads the chat and schedules the next BACKGROUND_SYNC.
	 */
	public final Handler WordsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int forceDbReset;
			int forceGameDbReset;
			
            int responseCode = msg.getData().getInt("ResponseCode");
            if (responseCode == CONDITIONS_NOT_MET)
            {
            	// do nothing, since we're skipping this call because of invalid conditions 
            }
            else {
				switch(msg.what)
				{
					case GAMES_RECEIVED:
						forceDbReset = msg.getData().getInt("ForceDbReset");
						forceGameDbReset = msg.getData().getInt("ForceGameDbReset");
						
						// Either flag stores ForceDbReset=true in the prefs.
						if(forceDbReset == 1 || forceGameDbReset == 1) {
							mPrefs.edit().putBoolean("ForceDbReset", true).commit();
						}
						
						if(mWordGame != null)
			            {
							loadChatMessages();
							buildListView();
			                
			                long longPollInterval = mPrefs.getLong("short_poll_timer", 60);
			                sendBackgroundSyncMessage(longPollInterval);
			            }
						break;
	
                	case BACKGROUND_SYNC:
                		localPollGetGames(msg.arg1);
	                	break;
				}
			}
         }
	};
		
	public void localPollGetGames(int passed_game_pk)
	{
        long short_poll_seconds = mPrefs.getLong("short_poll_timer", 60);

        // Requests are throttled by the shared last_update_time pref. With the default 60 s, a
        // poll 30 s after the last one does nothing, and nothing here schedules another sync in
        // that case; a stored 0 always passes.
        final long delta = 1000 * short_poll_seconds;
        long last_update = mPrefs.getLong("last_update_time", 0);
        long now = System.currentTimeMillis();
        
        if(now >= (last_update + delta))
        {
            long latest_update = 0;
            int latest_chat_server_id = 0;
            
            long latest_server_move_id = 0;
            
            DatabaseHelper dbHelper = DatabaseHelper.acquire("localPollGetGames");
            
            try {
            		DatabaseHelper.openDatabase();
                
                // Newest move date over all games, stored as text and parsed to a long; it stays 0
                // when there are no games.
                String query = "SELECT MAX(lastMoveDate2) from Game";
                Cursor cursor = DatabaseHelper.getSqlQuery(query);
                if(cursor != null)
                {
                    if(cursor.moveToFirst())
                    {
                        String temp = cursor.getString(0);
                        if(temp != null)
                        {
                            latest_update = Long.valueOf(temp);
                        }
                    }
                    cursor.close();
                }
                // get the max for all games, not just one particular one
                query = "SELECT lastServerMoveID from Game";
                cursor = DatabaseHelper.getSqlQuery(query);
                if(cursor != null)
                {
                    if(cursor.moveToFirst())
                    {
                        // The maximum is found by scanning each row in Java, skipping null ids.
                        do
                        {
                            String temp = cursor.getString(0);
                            if(temp != null)
                            {
                                long temp_move_id = Long.valueOf(temp);
                                if(temp_move_id > latest_server_move_id)
                                {
                                    latest_server_move_id = temp_move_id;
                                }
                            }
                        }while(cursor.moveToNext());
                    }
                    cursor.close();
                }
                // Highest chat server id across all games; getInt gives 0 for a null MAX on an
                // empty table.
                query = "SELECT MAX(serverID) from ChatMessage";
                cursor = DatabaseHelper.getSqlQuery(query);
                if(cursor != null)
                {
                	if(cursor.moveToFirst())
                    {
                		latest_chat_server_id = cursor.getInt(0);
                    }
                	cursor.close();
                }

                // Stamped before the request is sent, so a failing request still blocks the next
                // poll until the interval passes.
                mPrefs.edit().putLong("last_update_time", now).commit();
                ServerConnection con2 = new ServerConnection();
                // WordsHandler receives the reply.
                con2.getGames("HangGame", latest_update, latest_server_move_id, latest_chat_server_id, 0, WordsHandler);
            }catch(Exception ex)
            {
            }finally
            {
                // Any exception in the queries or the request is dropped. The database is closed
                // either way and released afterwards.
                dbHelper.closeDatabase();
            }
            DatabaseHelper.release("localPollGetGames");
        }
	}

	
	/**
	 * Its items are the same ChatPanel objects as mChatPanel, added in the same order by
	 * buildListView. getView reads from mChatPanel and ignores convertView, so each row keeps its
	 * own prebuilt view.
	 */
	private class DisplayAdapter extends ArrayAdapter<Object>
	{
	    public DisplayAdapter(Context context, int resource, int textViewResourceId)
	    {
	        super(context, resource, textViewResourceId);
	    }

	    @Override
	    public int getViewTypeCount()
	    {
	        return 3;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	        return mChatPanel.get(position).getView();
	    }
	}
}
