/*
 * Hosts a chat screen made of a message list fed by a ChatAdapter bound to a ChatDataSource, a
 * text field with a send button, a header and two footers. Each constructor inflates and wires the
 * subviews through initViews. setDataSource must come before applyConfiguration or refresh, since
 * both read the data source without a null check. A send from the button or the keyboard goes
 * through sendMessage to the delegate, and sendPending blocks further sends until the owner calls
 * onSendFinished. refresh re-reads the data source and uses the game manager's current game to
 * choose between the chat footer and the rematch footer.
 */
package com.meldelix.wfframework.ui.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.meldelix.hanging.ChatAdapter;
import com.meldelix.hanging.ChatDataSource;
import com.meldelix.hanging.ChatHeaderStyle;
import com.meldelix.hanging.ChatImages;
import com.meldelix.hanging.ChatViewClickListener;
import com.meldelix.hanging.ChatViewDelegate;
import com.meldelix.hanging.GameSummary;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;
import com.meldelix.wfframework.ui.common.PlayerImageView;
import com.meldelix.wfframework.ui.general.ActivityHeader;

import java.util.Calendar;

/**
 * The main chat view.
 */
public class ChatView extends RelativeLayout 
    implements OnClickListener, OnKeyListener, OnItemClickListener, OnEditorActionListener
{
    /**
     * Set when a message is handed to the delegate. While it is true, sendMessage() does nothing;
     * only onSendFinished() clears it.
     */
    private boolean sendPending;
    /**
     * Shown in place of rematchFooter by refresh unless the current game is turn-locked; refresh
     * hides both footers while the game manager is not ready.
     */
    private View chatFooter;
    private View rematchFooter;
    /**
     * Shows the data source's subtitle after each refresh; applyConfiguration hides it when
     * displayStatus is false.
     */
    private TextView gameStatusTextView;
    
    private EditText editText;
    private Button sendButton;
    /**
     * Receives the text of each send; with no delegate set, sendMessage sends nothing.
     */
    private ChatViewDelegate delegate;
    /**
     * Set through setDataSource, which also hands it to the adapter as its model.
     */
    private ChatDataSource dataSource;  
    private ChatAdapter chatAdapter;
    private ListView listView;
    

    public ChatView(Context context)
    {
        super(context);
        // initViews runs inside every constructor, so an overriding initViews or
        // getNewChatAdapterInstance executes before a subclass's own field initializers have run.
        initViews();
    }

    public ChatView(Context context, AttributeSet attribs, int defaultStyle)
    {
        super(context, attribs, defaultStyle);
        initViews();
    }

    public ChatView(Context context, AttributeSet attribs)
    {
        super(context, attribs);
        initViews();
    }
    
    /**
     * Returns a new ChatAdapter instance.
     * Overriding methods can use this to modify the adapter.
     */
    protected ChatAdapter getNewChatAdapterInstance()
    {
        // Called once, from initViews, before the list view is looked up; the adapter returned
        // here is the one setDataSource later gives its model.
        return new ChatAdapter(getContext());
    }
    
    /**
     * Creates and configures all the subviews.
     */
    protected void initViews()
    {
        // Inflates the layout with this view as its parent, so each findViewById below searches
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(LayoutResourceIds.chat_view, this);
        gameStatusTextView = (TextView)findViewById(ViewIds.ChatView_gameStatusTextView);

        sendButton = (Button)findViewById(ViewIds.ChatView_sendButton);
        sendButton.setOnClickListener(this);

        editText = (EditText)findViewById(ViewIds.ChatView_editText);
        // The field shares this click listener, but onClick matches neither its id nor this
        // layout, so tapping the field triggers nothing here.
        editText.setOnClickListener(this);
        editText.setOnEditorActionListener(this);

        chatAdapter = getNewChatAdapterInstance();

        listView = (ListView)findViewById(ViewIds.ChatView_listView);
        // The list has no dividers and cannot take focus, which leaves focus with the text field
        // requested at the end of this method.
        listView.setDividerHeight(0);
        listView.setFocusable(false);
        listView.setAdapter(chatAdapter);
        listView.setOnItemClickListener(this);

        // Taps on the layout's own area reach onClick with view == this and close the keyboard.
        setOnClickListener(this);
            
        chatFooter = findViewById(ViewIds.ChatView_chatFooter);
        rematchFooter = findViewById(ViewIds.ChatView_rematchFooter);
        
        styleSendButton();

        editText.requestFocus();
    }
    
    /**
     * Applies the chat configuration specified by the data source to the ChatView.
     */
    void applyConfiguration()
    {
        // Needs setDataSource first, because getDataSource() is dereferenced without a null check.
        final ChatConfiguration clientConfiguration = getDataSource().getConfiguration();
        
        if (clientConfiguration.backgroundResId != null)
        {
            setBackgroundResource(clientConfiguration.backgroundResId);
        }
        
        // Setup ActivityHeader.
        final ActivityHeader header = (ActivityHeader)findViewById(ViewIds.ChatView_activityHeader);
        
        // In debug mode the logo is hidden before the header style is applied, but the Logo style
        // below turns it back on.
        if (ServiceLocator2.getDebugMode())
        {
            header.setLogoVisible(false);
        }
        
        final ChatHeaderStyle style = clientConfiguration.headerConfiguration;
        
        // Each of the three styles sets both title and logo visibility; only Username fills the
        // title, using the sender name from the data source and an optional typeface loaded from
        // assets by file name.
        switch (style)
        {
            case Blank:
                header.setTitleTextViewVisible(false);
                header.setLogoVisible(false);
                break;
            
            case Logo:
                header.setTitleTextViewVisible(false);
                header.setLogoVisible(true);
                break;
                
            case Username:
                header.setTitleTextViewVisible(true);
                header.setLogoVisible(false);
                header.setTitleTextViewText(getDataSource().getSenderName());
                if (clientConfiguration.headerTypefaceName != null)
                {
                    header.setTitleTextViewTypeface(Typeface.createFromAsset(getContext().getAssets(), clientConfiguration.headerTypefaceName));  
                }
                break;
        }
        
        gameStatusTextView.setVisibility(clientConfiguration.displayStatus ? View.VISIBLE : View.GONE);
        
        // Display the sender's tile.
        final PlayerImageView playerImageView = (PlayerImageView)findViewById(ViewIds.ChatView_inputAreaImageView);
        // PlayerImageView.display throws unless setUser was called on that view, so when
        // inputDisplayPhoto is true its user must be set before this method runs.
        if (clientConfiguration.inputDisplayPhoto)
        {
            playerImageView.display();
        }
        else
        {
            playerImageView.setVisibility(View.GONE);
        }

        // Configure the EditText.
        final Integer inputEditTextBackgroundResId = clientConfiguration.inputEditTextBackgroundResId;
        if (inputEditTextBackgroundResId != null)
        {
            editText.setBackgroundResource(inputEditTextBackgroundResId);
        }
        
        final String inputEditTextTypefaceName = clientConfiguration.inputEditTextTypefaceName;
        if (inputEditTextTypefaceName != null)
        {
            editText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), inputEditTextTypefaceName));
        }
        
        // Configure the send Button.
        final String sendButtonTypefaceName = clientConfiguration.sendButtonTypefaceName;
        if (sendButtonTypefaceName != null)
        {
            sendButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), sendButtonTypefaceName));
        }
        
        // rematchTextView
        final String rematchTextViewTypefaceName = clientConfiguration.rematchTextViewTypefaceName;
        if (rematchTextViewTypefaceName != null)
        {
            final TextView rematchTextView = (TextView)findViewById(ViewIds.ChatView_rematchTextView);
            rematchTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), rematchTextViewTypefaceName));            
        }
        
        // rematchButton
        final TextView rematchButton = (TextView)findViewById(ViewIds.ChatView_rematchButton);
        // Each call creates a new ChatViewClickListener, which replaces any earlier listener on
        // the rematch button.
        rematchButton.setOnClickListener(new ChatViewClickListener(this));
        final String rematchButtonTypefaceName = clientConfiguration.rematchButtonTypefaceName;
        if (rematchButtonTypefaceName != null)
        {
            rematchButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), rematchButtonTypefaceName));
        }
    }
    
    private void styleSendButton()
    {
        ViewStyles.setBackground(sendButton, ChatImages.ChatSendButton);
    }

    /**
     * Sync data structures that the view is referencing. 
     */
    public void refresh()
    {
        // Requires a data source; the adapter is told to re-read it before the list is moved.
        chatAdapter.notifyDataSetChanged();

        // refresh game status
        gameStatusTextView.setText(dataSource.getSubtitle());
        // Asks the list to select the position equal to its item count, aiming at the end where
        // the newest messages are.
        listView.setSelection(chatAdapter.getCount());

        // When the data source reports an item id of -1, both the field and the button are
        // disabled; any other id enables them.
        if (dataSource.getItemId() == -1)
        {
            sendButton.setEnabled(false);
            editText.setEnabled(false);
        }
        else
        {
            sendButton.setEnabled(true);
            editText.setEnabled(true);
        }
        
        if (ServiceLocator2.getGameManager().isReady())
        {
            GameSummary currentGame = ServiceLocator2.getGameManager().getCurrentGame();
            boolean turnLock = false;
            // Example: if it is your turn and the last update was 90 minutes ago, the difference
            // is 5,400,000 ms, which is not below 3,600,000, so turnLock is true and only the
            // rematch footer shows. At 30 minutes the chat footer shows instead.
            if(currentGame.isYourTurn())
            {
                // the turn has been waiting for an hour or more: offer the rematch footer instead of chat
                if((Calendar.getInstance().getTimeInMillis() - currentGame.getLastUpdated().getTime()) >= 3600000L)
                {
                    turnLock = true;
                }
            }

            chatFooter.setVisibility(turnLock ? View.GONE : View.VISIBLE);
            rematchFooter.setVisibility(turnLock ? View.VISIBLE : View.GONE);
        }
        else
        {
            chatFooter.setVisibility(View.GONE);
            rematchFooter.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message)
    {
        // Replaces the field's text without sending it.
        editText.setText(message);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view)
    {
        // Only the send button and this layout itself are acted on; clicks from any other view
        // routed here are ignored.
        if (view.getId() == ViewIds.ChatView_sendButton) {
            sendMessage();
        }
        else if (view == this)
        {
            hideKeyboard();
        }
    }

    /* (non-Javadoc)
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        boolean returnValue = false;

        // With a key event, such as a hardware Enter, only the first ACTION_DOWN with no repeats
        // sends, so holding the key does not send again. With no event, such as a soft keyboard
        // action, Done or IME_NULL sends at once. Returning true marks the action as handled.
        if (textView.getId() == ViewIds.ChatView_editText) {
            if (keyEvent != null) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyEvent.getRepeatCount() == 0)) {
                    if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                        (actionId == EditorInfo.IME_NULL)) {
                        sendMessage();
                        returnValue = true;
                    }
                }
            } else if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                       (actionId == EditorInfo.IME_NULL)) {
                sendMessage();
                returnValue = true;
            }
        }

        return returnValue;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        boolean returnValue = false;

        // Sends when the Enter key is released; returning true consumes that event.
        if ((event.getAction() == KeyEvent.ACTION_UP) &&
            (keyCode == KeyEvent.KEYCODE_ENTER)) {
            sendMessage();
            returnValue = true;
        }

        return returnValue;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
    {
        // Tapping any message row only closes the keyboard.
        hideKeyboard();
    }

    public void setDelegate(ChatViewDelegate delegate)
    {
        this.delegate = delegate;
    }

    public void onSendFinished()
    {
        // Must be called after each delegate send; until it is, every later send attempt is
        // ignored.
        sendPending = false;
    }

    public void setDataSource(ChatDataSource dataSource)
    {
        this.dataSource = dataSource;
        // The list is not redrawn here; that happens when refresh calls notifyDataSetChanged.
        chatAdapter.setModel(dataSource);
    }

    public ChatDataSource getDataSource()
    {
        return dataSource;
    }

    public ChatViewDelegate getDelegate()
    {
        return this.delegate;
    }
    
    /**
     * Returns the ChatAdapter instance. 
     * Implementing subclasses can configure the adapter.
     */
    public ChatAdapter getChatAdapter()
    {
        return this.chatAdapter;
    }
    
    private void sendMessage()
    {
        // further sends are ignored until onSendFinished() is called
        if (!sendPending)
        {
            // The keyboard closes on every attempt made while no send is pending, even when the
            // field is empty.
            hideKeyboard();

            // Check to see if there is a non-zero amount of text to send.
            if (delegate != null && editText.getText().toString().length() > 0)
            {
                // Empty text or a missing delegate leaves sendPending false, so the next attempt
                // can still go through. The field is not cleared here.
                sendPending = true;
                delegate.onUrlSelected(this, editText.getText().toString());
            }
        }
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the text field's window token with no flags, so the keyboard closes no matter which
        // view triggered the call.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
