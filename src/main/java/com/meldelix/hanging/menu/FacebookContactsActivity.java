/*
 * Shows the signed-in player's Facebook friends in a sectioned list, either friends who already
 * play (to start a game) or friends who do not (to invite), and lets the player share a feed post.
 * onCreate finishes at once without a valid session; otherwise buildListView fills mFacebookPanel
 * with heading and player panels, which DisplayAdapter renders row by row. Tapping a player either
 * posts an invite or asks to confirm a game, and a confirmed game goes through
 * createGameWithServerId. The create, invite and share actions may each detour through the rename
 * activity first, and onActivityResult uses mGWFState to resume the right one. Server replies
 * arrive on FacebookContactHandler, and a created game ends the activity with its id as the
 * result.
 */
package com.meldelix.hanging.menu;

import android.app.AlertDialog;
import com.meldelix.hanging.StatsTracker;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.gwf.BitmapUtils;
import com.meldelix.gwf.DateTimeHelper;
import com.meldelix.gwf.FacebookFriend;
import com.meldelix.gwf.FacebookHelper;
import com.meldelix.gwf.FacebookUser;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.CurrentUser.FacebookWordsFriend;
import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.game.WordGame;
import com.meldelix.hanging.game.WordUser;
import com.meldelix.hanging.menu.panels.FacebookContactsUserPanel;
import com.meldelix.hanging.menu.settings.BaseActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own listener for list taps, button taps, Facebook user callbacks (registered in
 * onCreate) and custom dialog cancels, so all of these events run on this one object and share its
 * fields.
 */
public class FacebookContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FacebookUser.FacebookUserListener, DialogInterface.OnCancelListener
{
    /**
     * Used by shareActionFinish only when the current user has no mFacebookFeed; the user's name
     * is spliced over the quoted placeholder username.
     */
    private static final String DEFAULT_FACEBOOK_FEED = "{\"name\":\"Let's Play Hanging With Friends! My Username is 'zyngawf_0000000'\", \"href\":\"http://short.example/share\", \"properties\":{\"Become a fan\":{\"text\":\"Official Hanging With Friends Fanpage\",\"href\":\"http://www.fanpage.example/game\"}}}";
    /**
     * The TARGET_FB_NAME and SOURCE_GWF_NAME placeholders are replaced in inviteActionFinish with
     * the friend's first name and the player's display name.
     */
    private static final String DEFAULT_FACEBOOK_INVITE_FEED = "{\"name\":\"TARGET_FB_NAME! Come Play Hanging With Friends with me! My Username is 'SOURCE_GWF_NAME'\",\"href\":\"http://short.example/invite\",\"properties\":{\"Become a fan\":{\"text\":\"Official Hanging With Friends Fanpage\",\"href\":\"http://www.fanpage.example/game\"}}}";
    /**
     * The two list modes held in mDisplayState; the Play and Invite buttons switch between them
     * and rebuild the list.
     */
    private static final int DISPLAY_FB_WWF_PLAYERS = 1;
    private static final int DISPLAY_FB_NOT_WWF_PLAYERS = 2;
    /**
     * When a row's preview image is shown, the images of the rows exactly this many positions
     * above and below are cleared, so loaded previews stay near the rows being viewed.
     */
    private static final int MAX_LOADED_FRIEND_PREVIEW_IMAGES = 10;
    
    /**
     * Values stored in mPopupStatus; onClick reads them to decide what the custom dialog's OK and
     * Cancel buttons do.
     */
    private static final int PS_CONFIRMATION = 0;
    /**
     * Also used as the id of the "starting game" progress dialog in onCreateDialog, showDialog and
     * removeDialog.
     */
    private static final int PS_FAILED_CREATE_GAME = 1;
    /**
     * Request code for the no-friends prompt; any result for it sets mHasPromptedToInviteFriends.
     */
    private static final int PS_INVITE_FB_FRIENDS = 507;

    private ListView                     mListView;
    /**
     * Rows in display order, mixing heading panels (type 13) and player panels (type 12); the same
     * list object backs mDisplayAdapter, so a list position maps directly to an index here.
     */
    private ArrayList<FacebookContactsUserPanel> mFacebookPanel;
    
    private EditText                     mEntry;
    private Button                       mPlay;
    private Button                       mShare;
    private Button                       mInvite;
    private AlertDialog.Builder          mBuilder;
    private TextView                     mTitle;
    private TextView                     mMessage;
    private Button                       mCancel;
    private Button                       mOk;
    /**
     * Set at the end of each showCustomDialog call, so it always describes the most recently shown
     * custom dialog.
     */
    private int                          mPopupStatus;
    /**
     * Read by onCreateDialog when the progress dialog is built, so it must be set before
     * showDialog.
     */
    private String                       mPopupMessage;
    private Toast                        mToast;
    
    private AlertDialog                  mCustomDialog;
    private DisplayAdapter               mDisplayAdapter;
    private Bitmap                       mDefaultFacebookImage;
    private int                          mDisplayState;
    /**
     * Server id of the friend in the pending confirmation dialog; read when OK is pressed.
     */
    private int                          mSelectedServerId;
    
    /**
     * Static, so shared by every instance, but reset in each onCreate, so each new screen prompts
     * at most once.
     */
    private static boolean               mHasPromptedToInviteFriends;
    
    //order is creategame, invitefriend, sharefriend
    private static int                   mGWFState;
    private static final int             GWF_RENAME_CREATE = 0;
    private static final int             GWF_RENAME_INVITE = 1;
    private static final int             GWF_RENAME_SHARE = 2;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without a valid session the activity closes and none of the fields below are set.
        if (!FacebookHelper.getInstance().isSessionValid())
           finish();
        else
        {
            setContentView(R.layout.facebook_contacts);
            this.setVolumeControlStream( AudioManager.STREAM_MUSIC );
        
            mPlay = (Button)findViewById(R.id.buttonPlay);
            mPlay.setOnClickListener(this);
            mInvite = (Button)findViewById(R.id.buttonInvite);
            mInvite.setOnClickListener(this);
            mShare = (Button)findViewById(R.id.buttonShare);
            mShare.setOnClickListener(this);
            mListView = (ListView)findViewById(R.id.listFb);
            mListView.setDividerHeight(0);
            mListView.setOnItemClickListener(this);
            mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
    
            // Registers for the image download callbacks; onDownloadFriendPreviewImageSuccess
            // refreshes rows through it.
            CurrentUser.fbUser().setListener(this);
        
            mFacebookPanel = new ArrayList<FacebookContactsUserPanel>();
            // The layout and text view ids only satisfy the ArrayAdapter constructor; getView
            // inflates its own cell layout instead.
            mDisplayAdapter = new DisplayAdapter(getApplicationContext(), R.layout.your_chat_message, R.id.textChatMessage, mFacebookPanel);
        
            // Placeholder shown in rows whose friend preview has not been downloaded yet.
            mDefaultFacebookImage = BitmapFactory.decodeResource(getResources(), R.drawable.facebook_blank);
            
            mDisplayState = DISPLAY_FB_WWF_PLAYERS;
            // Resets the static flag so this new screen may show the invite prompt once.
            mHasPromptedToInviteFriends = false;
    
            buildListView();
            
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    @Override 
    public void onResume() 
    { 
        super.onResume(); 
        
        // Prompts only when the session is valid, app friends have loaded, none of them play and
        // no prompt has been shown. Android calls onActivityResult before onResume, so the flag is
        // already set when the prompt closes and resuming does not reopen it.
        if (FacebookHelper.getInstance().isSessionValid() && CurrentUser.fbUser().areAppFriendsLoaded() && CurrentUser.fbUser().getAppFriendCount() == 0 && !mHasPromptedToInviteFriends)
        {
            // Start activity to prompt the user to invite friends.
            Intent popup = new Intent(this, MessageBox.class);
            popup.putExtra("Title", "Invite Friends");
            popup.putExtra("Message", getResources().getString(R.string.UserDoesNotHaveFacebookFriendsPlayingGameMessage));
            // MessageBox shows only an OK button; whatever the result, onActivityResult marks the
            // prompt as done.
            popup.putExtra("Cancel", false);
            popup.putExtra("Ok", true);
            this.startActivityForResult(popup, PS_INVITE_FB_FRIENDS);
        }
    }
    
    @Override 
    public void onStop() 
    { 
        super.onStop(); 
        
        // Clear any isNew flags on facebook words friends.
    
        Iterator<FacebookWordsFriend> iterator = CurrentUser.fbWordsFriends().iterator();
        while (iterator.hasNext())
        {
            FacebookWordsFriend fbwf = iterator.next();
            fbwf.mIsNew = false;
        }
    
        // Re-sorts the shared list after the flags change, so later readers see it in the current
        // sort order.
        CurrentUser.sortFacebookWordsFriends();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request codes are PS_INVITE_FB_FRIENDS for the prompt and 18 for the rename activity;
        // other codes are ignored.
        switch(requestCode)
        {
          case PS_INVITE_FB_FRIENDS:
          {
             mHasPromptedToInviteFriends = true;
          } break;
          // Returning from the rename activity.
          case 18:
          {
              // The rename launch switched to sensor orientation; portrait is restored before
              // resuming the action.
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
              switch (mGWFState)
              {
              case GWF_RENAME_CREATE:
              {
                  // The id was sent to the rename activity as a long and comes back under the same
                  // key; it is cast back to the int server id.
                  createGameWithServerIdFinish((int) data.getLongExtra("UsersId",-1));
              }break;
              case GWF_RENAME_INVITE:
              {
                  inviteActionFinish(data.getLongExtra("UsersId",-1));
              }break;
              case GWF_RENAME_SHARE:
              {
                  shareActionFinish();
              }break;
              }
          }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        // The adapter shares mFacebookPanel, so the tapped position indexes it directly.
        FacebookContactsUserPanel fbUserPanel = mFacebookPanel.get(position);
        
        // 13 marks a divider panel.
        if (fbUserPanel.mType != 13)
        {
            // In invite mode every player row posts an invite; in play mode the tap leads to a
            // game confirmation.
            if (mDisplayState == DISPLAY_FB_NOT_WWF_PLAYERS)
            {
                inviteAction(fbUserPanel.mFBId);
            }
            else
            {
                // A cached user is confirmed at once. Otherwise the server is asked, and handler
                // case 13 shows the same confirmation once the reply arrives.
                WordUser user = LoadedUsers.findUserByFacebookId(fbUserPanel.mFBId);
    
                if (user != null)
                {
                    // Popup 0 is PS_CONFIRMATION, so OK in this dialog calls
                    // createGameWithServerId with mSelectedServerId.
                    showCustomDialog(0, "Start game", "Would you like to start a game with " + user.mFacebookName + "?", true, true, true);                
                    
                    // Set after show() but within the same UI event, so it is in place before any
                    // button click can be handled.
                    mSelectedServerId = user.mServerId;
                }
                else
                {
                    // We don't yet have this user cached, so request that information from the server. However, we'll
                    // have to ask the user to confirm playing a game, afterward.
                    
                    ServerConnection sc = new ServerConnection();
                    sc.sendSingleAppFriend(fbUserPanel.mFBId, FacebookContactHandler);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Handles both the custom dialog's buttons and the screen's Play, Invite and Share
        // buttons, told apart by view id.
        switch(v.getId())
        {
          case R.id.buttonCancelCustom : 
          {
              // Cancel is shown only for confirmation dialogs, so other statuses have nothing to
              // do here.
              if (mPopupStatus == PS_CONFIRMATION)
                  mCustomDialog.dismiss();
              
          } break;
          case R.id.buttonOkCustom : 
          {
              // An error popup just closes; a confirmation closes and then starts game creation
              // for the stored server id.
              if (mPopupStatus == PS_FAILED_CREATE_GAME)
                  mCustomDialog.dismiss();   
              else if (mPopupStatus == PS_CONFIRMATION)
              {
                  mCustomDialog.dismiss();                
                  createGameWithServerId(mSelectedServerId);
              }
            
          } break;
          case R.id.buttonPlay : 
          {
              // Switching mode rebuilds the whole list from scratch rather than filtering the
              // current rows.
              mDisplayState = FacebookContactsActivity.DISPLAY_FB_WWF_PLAYERS;
              buildListView();
          } break;
          case R.id.buttonInvite : 
          {
              mDisplayState = FacebookContactsActivity.DISPLAY_FB_NOT_WWF_PLAYERS;
              buildListView();
          } break;
          case R.id.buttonShare : 
          {
              shareAction();
          } break;
        }
    }
    
    public void shareAction()
    {
        if (FacebookHelper.getInstance().isSessionValid())
        {
            // The rename detour runs only when the current name contains the default username
            // prefix and the helper allows it. mGWFState is set before launching so the code-18
            // result resumes sharing.
            if (CurrentUser.mCurrentUser.getName().indexOf("zyngawf_") != -1 && FacebookHelper.shouldShowUpdateGWFActivity())
            {
                mGWFState = GWF_RENAME_SHARE;
                Intent popup = new Intent(this, GWFRenameActivity.class);
                startActivityForResult(popup, 18);
                // Rotation is allowed while the rename screen shows; onActivityResult restores
                // portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            else
                shareActionFinish();
        }  
        else
            shareActionFinish();
    }
    
    public void shareActionFinish()
    {
        // Get feed together.
        String feed = CurrentUser.mCurrentUser.mFacebookFeed;
        
        if (feed == null)
            feed = DEFAULT_FACEBOOK_FEED;
        
        String name = CurrentUser.mCurrentUser.getName();
        
        if (name != null)
        {
            // Splices the name over the placeholder: the text from startIdx up to, but not
            // including, the next single quote is replaced. For "is 'P7' now" with the token at 4
            // and the quote at 6, the result is "is '" + name + "' now".
            int startIdx = feed.indexOf("zyngawf");
            if (startIdx != -1)
            {
                int endIdx = feed.indexOf('\'', startIdx);
                
                // Rebuild feed string.
                String s = feed.substring(0, startIdx);
                s = s + name;
                s = s + feed.substring(endIdx, feed.length());
                feed = s;
            }
        }
        
        // Logs the share with the player's Facebook id as a string and no target id.
        StatsTracker.getInstance().logSessionEventSimple("" + CurrentUser.fbUser().getId(), null, "feed", "lets_play", null, true);
        
        // Post to my wall.
        CurrentUser.fbUser().postToWallDialog(this, feed);
    }
    
    
    public void inviteAction(long fbid)
    {
        if (FacebookHelper.getInstance().isSessionValid()) 
        {
           // Same rename detour as shareAction; the target friend id travels with the intent so
           // the invite can resume afterward.
           if (CurrentUser.mCurrentUser.getName().indexOf("zyngawf_") != -1 && FacebookHelper.shouldShowUpdateGWFActivity())
           {
               mGWFState = GWF_RENAME_INVITE;
               Intent popup = new Intent(this, GWFRenameActivity.class);
               popup.putExtra("UsersId",fbid);
               startActivityForResult(popup, 18);
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
           }
           else
               inviteActionFinish(fbid);
        }  
        else
            inviteActionFinish(fbid);
    }

    public void inviteActionFinish(long fbid)
    { 
        // Get feed together.
        String feed = CurrentUser.mCurrentUser.mFacebookInvite;
        
        if (feed == null)
            feed = DEFAULT_FACEBOOK_INVITE_FEED;
        
        // Fill out player's name into the invite.
        
        String targetName = "Hello";
        String userName = CurrentUser.mCurrentUser.getDisplayName(false);
        FacebookFriend fbf = CurrentUser.fbUser().getFacebookFriendById(fbid);
        
        if (fbf != null)
        {
            String fullName = fbf.mName;

            // Find the space and clip.
            
            int index = fullName.indexOf(' ');
            
            if (index != -1)
            {
                fullName = fullName.substring(0, index);    
            }
            
            targetName = fullName;
        }
        
        // replace() swaps every occurrence of each placeholder, not just the first.
        feed = feed.replace("TARGET_FB_NAME", targetName);
        feed = feed.replace("SOURCE_GWF_NAME", userName);
        
        // Logs the invite with both the player's id and the target friend's id.
        StatsTracker.getInstance().logSessionEventSimple("" + CurrentUser.fbUser().getId(), fbid + "", "w2w", "invite", "non_app_user", true);
        
        // Post to the friend's wall.
        CurrentUser.fbUser().postToFriendsWallDialog(this, fbid, feed);
    }
    
    @Override 
    protected Dialog   onCreateDialog(int id)     
    {
        // Any other id leaves this null, so no dialog is created for it.
        ProgressDialog progressDialog = null;
        
        switch (id)
        {
        // The "starting game" progress dialog shown by createGameWithServerIdFinish uses this id.
        case PS_FAILED_CREATE_GAME : 
        {
            // Set message from member variable. Done this way so that the message 
            // is tied to the current dialog status.
            ProgressDialog dialog = new ProgressDialog(this);
            // Not cancelable, so it stays until removeDialog(PS_FAILED_CREATE_GAME) is called on a
            // server reply.
            dialog.setCancelable(false);
            // Android builds a dialog once per id and reuses it, so the message is read only at
            // creation; removeDialog discards the cached dialog so the next show picks up the
            // current mPopupMessage.
            dialog.setMessage(mPopupMessage);
            progressDialog = dialog;
            
        } break;
        // Facebook sign-in progress.
        case 51 :
            {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setCancelable(false);
                dialog.setMessage(getString(R.string.FacebookSignin));
                progressDialog = dialog;
            } break;   
        }
        
        return progressDialog;
    }

    /**
     * Receives ServerConnection replies for both game creation and single-friend lookups. It is
     * created as the activity is built, so its messages run on the UI thread.
     */
    public final Handler FacebookContactHandler = new Handler()
    {
        @Override 
        public void handleMessage(Message msg) 
        { 
            // The response code is checked before msg.what, so 412 and 401 are handled the same
            // for every message type.
            int responseCode = msg.getData().getInt("ResponseCode");
            
            if (responseCode == HttpURLConnection.HTTP_PRECON_FAILED)
            { 
                // Dismisses the progress dialog before the error popup appears.
                removeDialog(PS_FAILED_CREATE_GAME);
                
                showCustomDialog(PS_FAILED_CREATE_GAME, R.string.Oops, R.string.TooManyActiveGames, true, false, true);
            }     
            else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
                // Unauthorized: force a database reset.
                SharedPreferences settings = getSharedPreferences("hwf_prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("ForceDbReset", true);
                editor.commit();  
                
                finish();
            }
            else
            {
                // Handle the different message types.
                
                switch (msg.what)
                {
                // Response for creating a game.
                case 3 :
                    {
                        addGameResponse(msg.getData());                 
                    } break;
                // Response for requesting a single user's info.
                case 13 :
                    {
                        // Only arg1 102 is treated as a found user; any other value shows the
                        // toast below.
                        if (msg.arg1 == 102)
                        {
                            Bundle b = msg.getData();
                            WordUser user = WordUser.convertBundleToUser(b);

                            // Adds a words-friend entry only when none exists for this Facebook
                            // id, so repeated lookups do not create duplicates.
                            if (CurrentUser.findFacebookWordsFriendById(user.mFbUid) == null)
                            {
                                // Set up the friend panel. If we currently don't have a user cached, then mark this friend as new.
                                
                                FacebookWordsFriend fbwf = CurrentUser.allocFacebookWordsFriend(user.mFbUid);
                                // Checked before addUser below; afterward the user would always be
                                // found, and the entry would never be marked new.
                                fbwf.mIsNew = (LoadedUsers.findUserByFacebookId(user.mFbUid) == null);
                                fbwf.mName = user.mFacebookName;
                                CurrentUser.fbWordsFriends().add(fbwf);
                            }
                        
                            LoadedUsers.addUser(user);
                            
                            // Same confirmation as a tap on a cached user; OK then creates the
                            // game with mSelectedServerId.
                            showCustomDialog(0, "Start game", "Would you like to start a game with " + user.mFacebookName + "?", true, true, true);
                            mSelectedServerId = user.mServerId;
                            
                            // The bundle has already been turned into the user, so it is cleared
                            // after use.
                            b.clear();
                        }
                        else
                        {
                            showToast("Sorry we could not find this user, a game cannot be started.");
                        }
                    } break;
                }
            }
        }
    };
    
    public void createGameWithServerId(int gwfid) 
    {   
        if (FacebookHelper.getInstance().isSessionValid())
        {
            // Same rename detour as the share and invite actions, resuming through
            // createGameWithServerIdFinish.
            if (CurrentUser.mCurrentUser.getName().indexOf("zyngawf_") != -1 && FacebookHelper.shouldShowUpdateGWFActivity())
            {
                mGWFState = GWF_RENAME_CREATE;
                Intent popup = new Intent(this, GWFRenameActivity.class);
                // Sent as a long because onActivityResult reads it with getLongExtra.
                popup.putExtra("UsersId",(long)gwfid);
                startActivityForResult(popup, 18);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            else 
                createGameWithServerIdFinish(gwfid);
        }  
        else
            createGameWithServerIdFinish(gwfid);
    }
    
    public void createGameWithServerIdFinish(int gwfid) 
    {   
        // Must be set before showDialog, because onCreateDialog reads it when it builds the
        // dialog.
        mPopupMessage = getString(R.string.starting_game);
        showDialog(PS_FAILED_CREATE_GAME);
            
        ServerConnection sc = new ServerConnection();
        // The reply comes back to FacebookContactHandler as message 3, which calls
        // addGameResponse.
        sc.addGame(new WordGame(), gwfid, FacebookContactHandler);
    }

    public void addGameResponse(Bundle data)
    {
        // Get code from data.
        int responseCode = data.getInt("ResponseCode");
        
        // Removes the progress dialog for every outcome, so the next attempt rebuilds it with a
        // fresh message.
        removeDialog(PS_FAILED_CREATE_GAME);
        
        if (responseCode == HttpURLConnection.HTTP_CREATED)
        {
            // On 201 the new game id comes back as a string and is returned to the caller as an
            // int extra before the activity closes.
            int gameid = Integer.parseInt(data.getString("gameid"));
        
            Intent newGame = new Intent();
            newGame.putExtra("gameid", gameid);
            setResult(RESULT_OK, newGame);
            finish();
        }
        else if (responseCode == HttpURLConnection.HTTP_CONFLICT)
        {
            // A 409 conflict is logged and shown as the too-many-games popup for the invited user.
            StatsTracker.getInstance().logEvent("CantInviteUser");
            showCustomDialog(PS_FAILED_CREATE_GAME, R.string.InviteUserTooManyGamesTitle, R.string.InviteUserTooManyGamesMessage, true, false, true);
        }
        else if (responseCode == HttpURLConnection.HTTP_PRECON_FAILED)
        { 
            showCustomDialog(PS_FAILED_CREATE_GAME, R.string.Oops, R.string.TooManyActiveGames, true, false, true);
        }     
        else
            showToast("Network connection error, please try again later.");
    }

    /**
     * Renders both heading and player panels with one cell layout, toggling which sub-layouts are
     * visible.
     */
    private class DisplayAdapter extends ArrayAdapter<Object> {

        public DisplayAdapter(Context context, int resource, int textViewResourceId, ArrayList objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public int getViewTypeCount() {
            // getItemViewType is not overridden, so the default returns the same type for every
            // row; recycled views can come from either kind of row, and getView resets every
            // visibility.
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The type is read from the panel list, which this adapter shares.
            int type = mFacebookPanel.get(position).mType;
            
            if (convertView == null) 
            {
                // inflate with a root attaches the cell to the new RelativeLayout and returns that
                // root, so the wrapper becomes the row view.
                RelativeLayout layout = new RelativeLayout(getContext());
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.facebook_contacts_cell, layout);
            }

            // 12 marks a player panel.
            if (type == 12) 
            {
                RelativeLayout mCellLayout = (RelativeLayout)convertView.findViewById(R.id.contact_cell);
                mCellLayout.setVisibility(View.VISIBLE);
                RelativeLayout mDividerLayout = (RelativeLayout)convertView.findViewById(R.id.contact_divider);
                mDividerLayout.setVisibility(View.GONE);
                ImageView mImgProfile = (ImageView)convertView.findViewById(R.id.imageProfile);
                mImgProfile.setVisibility(View.VISIBLE);
                TextView mName = (TextView)convertView.findViewById(R.id.textName);
                mName.setVisibility(View.VISIBLE);
                TextView mMessage = (TextView)convertView.findViewById(R.id.textMessage);
                mMessage.setVisibility(View.VISIBLE);
                
                ImageView mImageNew = (ImageView) convertView.findViewById(R.id.imageNew);
            
                mName.setText(mFacebookPanel.get(position).mName);
                mMessage.setText(mFacebookPanel.get(position).mMessage);
                
                if (mFacebookPanel.get(position).mShowIsNew)
                    mImageNew.setVisibility(View.VISIBLE);
                else
                    mImageNew.setVisibility(View.GONE);
                
                TextView mLetter = (TextView)convertView.findViewById(R.id.textFBDivider);
                mLetter.setVisibility(View.GONE);
                
                // Show or download the preview picture.
                
                long id = mFacebookPanel.get(position).mFBId;
                FacebookFriend fbf = CurrentUser.fbUser().getFacebookFriendById(id);
                               
                if (fbf != null)
                {
                    // A loaded image is shown at once; otherwise the placeholder is shown and a
                    // download is started.
                    if (fbf.isImageLoaded(true))
                    {
                        mImgProfile.setImageBitmap(BitmapUtils.roundImageCorners(fbf.mPreviewImage, false));
                        
                        // Clear an image from the list. 
                        
                        int low = position - MAX_LOADED_FRIEND_PREVIEW_IMAGES;
                        if (low >= 0)
                        {
                            long idlow = mFacebookPanel.get(low).mFBId;
                            FacebookFriend fbflow = CurrentUser.fbUser().getFacebookFriendById(idlow);
                            if (fbflow != null && fbflow.clearImage(true))
                            {
                            }
                        }
                        
                        // Clear an image from the list.
                        
                        int high = position + MAX_LOADED_FRIEND_PREVIEW_IMAGES;
                        if (high >= 0 && high < mFacebookPanel.size())
                        {
                            long idhigh = mFacebookPanel.get(high).mFBId;
                            FacebookFriend fbfhigh = CurrentUser.fbUser().getFacebookFriendById(idhigh);
                            if (fbfhigh != null && fbfhigh.clearImage(true))
                            {
                            }
                        }
                    }
                    else
                    {
                        // The placeholder stays until the download callback calls
                        // notifyDataSetChanged and this row is drawn again.
                        mImgProfile.setImageBitmap(BitmapUtils.roundImageCorners(mDefaultFacebookImage, false));
                        CurrentUser.fbUser().downloadFriendPreviewImage(id);
                    }
                }
            } 
            else 
            {
                RelativeLayout mCellLayout = (RelativeLayout)convertView.findViewById(R.id.contact_cell);
                mCellLayout.setVisibility(View.GONE);
                RelativeLayout mDividerLayout = (RelativeLayout)convertView.findViewById(R.id.contact_divider);
                mDividerLayout.setVisibility(View.VISIBLE);
                ImageView mImgProfile = (ImageView)convertView.findViewById(R.id.imageProfile);
                mImgProfile.setVisibility(View.GONE);
                TextView mName = (TextView)convertView.findViewById(R.id.textName);
                mName.setVisibility(View.GONE);
                TextView mMessage = (TextView)convertView.findViewById(R.id.textMessage);
                mMessage.setVisibility(View.GONE);
                 
                ImageView mImageNew = (ImageView) convertView.findViewById(R.id.imageNew);
                mImageNew.setVisibility(View.GONE);
                 
                TextView mLetter = (TextView)convertView.findViewById(R.id.textFBDivider);
                mLetter.setVisibility(View.VISIBLE);
                // A heading row shows only its letter, or "New", in the divider text.
                mLetter.setText(mFacebookPanel.get(position).mLetter);
            }
            return convertView;
        }
    }
   
    /**
     * Empties the shared panel list and the adapter, then notifies the list so stale rows are
     * dropped before rebuilding.
     */
    public void clearListView()
    {
        mFacebookPanel.clear();
        mDisplayAdapter.clear();
        mDisplayAdapter.notifyDataSetChanged();
    }
    
    public void buildListView()
    {
        clearListView();
        
        // Starts as "*" so the first friend whose name does not begin with "*" gets a heading.
        String currentLetter = "*";
        
         // Sort the list.
            
        if (CurrentUser.fbUser().areAppFriendsLoaded())
        {
            // Sorted only after app friends have loaded; before that the list is used in its
            // current order.
            CurrentUser.sortFacebookWordsFriends();
        }
            
        if (mDisplayState == DISPLAY_FB_WWF_PLAYERS)
        {
            boolean bFirstNewPanel = true;
        
            // Build list from the words friends list.
                    
            Iterator<FacebookWordsFriend> iterator = CurrentUser.fbWordsFriends().iterator();
            while (iterator.hasNext())
            {
                FacebookWordsFriend fbwf = iterator.next();
                FacebookFriend friend = CurrentUser.fbUser().getFacebookFriendById(fbwf.mFBId);
                
                // Words friends with no matching Facebook friend are skipped and get no row.
                if (friend == null)
                    continue;
                
                // Type 12 is a player panel; its new flag drives the "new" badge in getView.
                FacebookContactsUserPanel panel = new FacebookContactsUserPanel(12, friend.mId, fbwf.mIsNew);
                
                // Letter headings for existing users, a single "New" heading for new users.
                
                if (!fbwf.mIsNew)
                {
                    // A heading is added whenever a name's first character differs from the
                    // current one, so sorted names give one heading per letter: Amy, Ann, Bob
                    // produce A and B. The match is case-sensitive.
                    if (friend.mName.startsWith(currentLetter) == false)
                    {
                        currentLetter = friend.mName.substring(0, 1);
                        FacebookContactsUserPanel facebookUserPanel = new FacebookContactsUserPanel(13, 0, false);
                        facebookUserPanel.setLetter(currentLetter);
                        mFacebookPanel.add(facebookUserPanel);
                    }
                }
                else 
                {
                    // All new friends share one "New" heading placed before the first of them, and
                    // they do not change currentLetter.
                    if (bFirstNewPanel)
                    {
                        FacebookContactsUserPanel facebookUserPanel = new FacebookContactsUserPanel(13, 0, false);
                        facebookUserPanel.setLetter("New");
                        mFacebookPanel.add(facebookUserPanel);
                        bFirstNewPanel = false;
                    }
                }
                    
                panel.setName(friend.mName);
                
                WordUser fbWordUser = LoadedUsers.findUserByFacebookId(friend.mId);
                
                if (fbWordUser != null)
                {
                    // Zero means no recorded last activity, which gets the same message as an
                    // uncached user.
                    long lastPlayed = fbWordUser.mWordLastActiveAt;
                    
                    if (lastPlayed == 0)
                        panel.setMessage("Start a game now!");
                    else
                    {
                        // 86400000 ms is one day; integer division truncates, so 36 hours gives 1
                        // ("yesterday") and 20 days gives 20 ("over two weeks"). Values from 2 to
                        // 13 print the day count.
                        long timeDelta = (DateTimeHelper.now() - lastPlayed) / 86400000;
                        
                        if (timeDelta == 0)
                            panel.setMessage("Last played today.");
                        else if (timeDelta == 1)
                            panel.setMessage("Last played yesterday.");
                        else if (timeDelta >= 2 && timeDelta <= 13)
                            panel.setMessage("Last played " + timeDelta + " days ago.");
                        else
                            panel.setMessage("Last played over two weeks ago.");
                    }   
                }
                else
                    panel.setMessage("Start a game now!");
                
                mFacebookPanel.add(panel);
            }
        }
        else if (mDisplayState == DISPLAY_FB_NOT_WWF_PLAYERS)
        {
            // add the contacts to the list except ones that already play the game
            Iterator<FacebookFriend> iterator = CurrentUser.fbUser().mFacebookFriendList.iterator();
            while (iterator.hasNext()) 
            {
                FacebookFriend friend = iterator.next();
                
                if (CurrentUser.fbUser().isAppFriend(friend.mId) == false)
                {
                    FacebookContactsUserPanel panel = new FacebookContactsUserPanel(12, friend.mId, false);
                    
                    if (friend.mName.startsWith(currentLetter) == false) 
                    {
                        currentLetter = friend.mName.substring(0,1);
                        FacebookContactsUserPanel fb = new FacebookContactsUserPanel(13, 0, false);
                        fb.setLetter(currentLetter);
                        mFacebookPanel.add(fb);
                    }
                    
                    panel.setName(friend.mName);
                    panel.setMessage("Invite to play now!");
                    mFacebookPanel.add(panel);
                }
            } 
        }
        
        // The adapter is set again after each rebuild, which makes the list re-read it from the
        // first row.
        mListView.setAdapter(mDisplayAdapter);
    }

    @Override
    public void onLoginSuccess()
    {
    }

    @Override
    public void onLogoutSuccess()
    {
    }

    @Override
    public void onDownloadInfoSuccess()
    {
    }

    @Override
    public void onDownloadFriendFullImageSuccess(long fbFriendId)
    {
    }

    /**
     * Refreshes the list only when some row shows this friend, so getView runs again and shows the
     * loaded image.
     */
    @Override
    public void onDownloadFriendPreviewImageSuccess(long fbFriendId)
    {
        FacebookFriend fbf = CurrentUser.fbUser().getFacebookFriendById(fbFriendId);
        if (fbf != null)
        {
            boolean panelChanged = false;
            // The loop does not stop at the first match; one notify covers every matching row.
            for (int i=0; i < mFacebookPanel.size(); i++)
            {
               FacebookContactsUserPanel panel = mFacebookPanel.get(i);
               if (panel != null && panel.mFBId == fbFriendId)
               {
                   panelChanged = true;
               }
            }
            
            if (panelChanged)
            {
                mDisplayAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFacebookError(int errorCode, Bundle errorData)
    {
    }

    /**
     * Resolves the title and message string resources, then shows the dialog through the String
     * overload.
     */
    public void showCustomDialog(int popup, int title, int message, boolean ok, boolean cancel, boolean cancelable)
    { 
        showCustomDialog(popup, getString(title), getString(message), ok, cancel, cancelable);
    }
    
    /**
     * Builds a fresh dialog on each call and replaces the references in mCustomDialog and the view
     * fields, so only the newest dialog can be dismissed from onClick.
     */
    public void showCustomDialog(int popup, String title, String message, boolean ok, boolean cancel, boolean cancelable)
    { 
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog, null);
        
        mBuilder = new AlertDialog.Builder(this);
        mTitle = (TextView)layout.findViewById(R.id.textTitle);
        mEntry = (EditText)layout.findViewById(R.id.editText);
        mMessage = (TextView)layout.findViewById(R.id.textMessage);
        mCancel = (Button)layout.findViewById(R.id.buttonCancelCustom);
        mOk = (Button)layout.findViewById(R.id.buttonOkCustom);
        
        // An empty title hides the title view completely.
        if (title.compareTo("") == 0) {
            mTitle.setVisibility(View.GONE);
        }
        else {
            mTitle.setText(title);
        }
        
        mMessage.setText(message);
        mMessage.setTextSize(16);

        // The text entry in the shared layout is never used here.
        mEntry.setVisibility(View.GONE);
        
        if (ok == true) {
            // A shown button routes its click to this activity's onClick, which acts on
            // mPopupStatus.
            mOk.setOnClickListener(this);
        }
        else {
            mOk.setVisibility(View.GONE);
        }
        
        if (cancel == true) {
            mCancel.setOnClickListener(this);
        }
        else {
            mCancel.setVisibility(View.GONE);
        }
        
        mBuilder.setView(layout);
        mCustomDialog = mBuilder.create();
        // When cancelable, the back key closes the dialog; onCancel is empty, so a cancel only
        // closes it and nothing else runs.
        mCustomDialog.setCancelable(cancelable);
        mCustomDialog.setOnCancelListener(this);
        mCustomDialog.show();
        // Set after show() but within the same UI event, so clicks always see the status of this
        // dialog.
        mPopupStatus = popup;
    } 

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }

    /**
     * A single Toast is reused, so a new message replaces the text of one still showing.
     */
    public void showToast(String msg)
    {
        mToast.setText(msg);
        mToast.show();
    }
}
