/*
 * Builds one row of the games list. The constructor picks a layout from the panel type, and from
 * the row's place in the list where a first, last or only variant exists. It then looks up the
 * tile, text, delete, chat and spinner views, some of which exist only in certain layouts. The
 * setters then fill the row: the tile shows the opponent's initial and that letter's value from a
 * shared table. A typeface and the letter table are static, so all rows share them.
 */
package com.meldelix.hanging.menu.panels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.gwf.DateTimeHelper;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.WordGame;

import java.util.HashMap;

public class GamePanel extends Panel
{
	//Position of the panel within its list
	public static final int MIDDLE_ELEMENT = 0;
	public static final int FIRST_ELEMENT = 1;
	public static final int LAST_ELEMENT = 2;
	public static final int ONLY_ELEMENT = 3;
	
	//extra panel types we need
	public static final int YOUR_MOVE_PANEL = 20;
	public static final int THEIR_MOVE_PANEL = 21;
	public static final int YOU_BEAT_PANEL = 22;
	public static final int BEAT_YOU_PANEL = 23;
	public static final int YOUR_MOVE_SEARCHING_PANEL = 24;
	public static final int DRAW_PANEL = 25;
	
	/**
	 * Set only by showFbPicture, and only when it receives a bitmap.
	 */
	public boolean mFbImageShowing;
	public long mFbId;
	
	//Here so I can modify the cell dynamically from code
	private static Typeface mTypeface = null;
	private TextView mLetter;
	private TextView mValue;
	private TextView mWordsWith;
	private TextView mDate;
	private TextView mLastMove;
	private Button mDelete;
	private ProgressBar mSpinner;
	private ImageView mChatBubble;
	private TextView mNumUnreadChats;
	private ImageView mIcon;
	private ImageView mEyeballView;
	
	public int mPlace;
	private int mListId;

	/**
	 * Maps each upper-case letter A to Z to the value shown on the tile, as a string.
	 */
	private static final HashMap<String, String> mLetterValues = new HashMap<String, String>();
	
	public GamePanel(Context parent, int type, int listId, int place, long idFb)
	{
		super(parent, type);
		
		mListId = listId;
		mPlace = place;
		mFbId = idFb;
		
		// With a non-null root, inflate attaches the layout to this RelativeLayout and returns it,
		// so mView is the wrapper and findViewById searches inside it.
		RelativeLayout rl = new RelativeLayout(parent);
		LayoutInflater li = LayoutInflater.from(parent);
		
		switch (mType)
		{
			case YOUR_MOVE_PANEL:
				// Your-move rows have only a first-row layout and one shared layout; any place
				// other than FIRST_ELEMENT, including unknown codes, gets the shared one.
				switch (mPlace)
				{
					case ONLY_ELEMENT:
					case LAST_ELEMENT:
					case MIDDLE_ELEMENT:
					default:
						mView = li.inflate(R.layout.your_move_panel, rl);
						break;
						
					case FIRST_ELEMENT:
						mView = li.inflate(R.layout.your_move_panel_first, rl);
						break;
				}
				break;
				
			case THEIR_MOVE_PANEL:
				// Their-move rows have four variants; an unknown place code falls to the middle
				// layout.
				switch (mPlace)
				{
					case ONLY_ELEMENT:
						mView = li.inflate(R.layout.their_move_panel_only, rl);
						break;
						
					case LAST_ELEMENT:
						mView = li.inflate(R.layout.their_move_panel_last, rl);
						break;
						
					case MIDDLE_ELEMENT:
					default:
						mView = li.inflate(R.layout.their_move_panel, rl);
						break;
						
					case FIRST_ELEMENT:
						mView = li.inflate(R.layout.their_move_panel_first, rl);
						break;
				}
				break;
			
			case YOU_BEAT_PANEL:
			// A draw uses the same layouts as a win; only the text set later by setDrewWith
			// differs.
			case DRAW_PANEL:
				switch (mPlace)
				{
					case ONLY_ELEMENT:
						mView = li.inflate(R.layout.you_beat_panel_only, rl);
						break;
						
					case LAST_ELEMENT:
						mView = li.inflate(R.layout.you_beat_panel_last, rl);
						break;
						
					case MIDDLE_ELEMENT:
					default:
						mView = li.inflate(R.layout.you_beat_panel, rl);
						break;
						
					case FIRST_ELEMENT:
						mView = li.inflate(R.layout.you_beat_panel_first, rl);
						break;
				}
				break;
			
			case BEAT_YOU_PANEL:
				switch (mPlace)
				{
					case ONLY_ELEMENT:
						mView = li.inflate(R.layout.beat_you_panel_only, rl);
						break;
						
					case LAST_ELEMENT:
						mView = li.inflate(R.layout.beat_you_panel_last, rl);
						break;
						
					case MIDDLE_ELEMENT:
					default:
						mView = li.inflate(R.layout.beat_you_panel, rl);
						break;
						
					case FIRST_ELEMENT:
						mView = li.inflate(R.layout.beat_you_panel_first, rl);
						break;
				}
				break;
			
			case YOUR_MOVE_SEARCHING_PANEL:
				switch (mPlace)
				{
					case ONLY_ELEMENT:
					case LAST_ELEMENT:
					case MIDDLE_ELEMENT:
					default:
						mView = li.inflate(R.layout.your_move_searching_panel, rl);
						break;
						
					case FIRST_ELEMENT:
						mView = li.inflate(R.layout.your_move_searching_panel_first, rl);
						break;
				}
				break;
				
			// The welcome row ignores its place and always uses one layout.
			case Panel.WELCOME_TO_WWF:
				mView = li.inflate(R.layout.welcome_panel, rl);
				break;
				
			// For any other type, mView keeps whatever the Panel constructor inflated.
			default:
				break;
		}

		// Each lookup returns null when the chosen layout lacks that view, which is why later code
		// checks several of these fields.
		mIcon = (ImageView)mView.findViewById(R.id.imageShadow);
		mLetter = (TextView)mView.findViewById(R.id.textLetter);
		mValue = (TextView)mView.findViewById(R.id.textValue);
		mEyeballView = (ImageView)mView.findViewById(R.id.eyeballImage);
		
		if (mTypeface == null)
		{
			mTypeface = Typeface.createFromAsset(parent.getAssets(), "HelveticaAndBold.ttf");
		}

		//These are null in some of the layouts so check for null
		if(mLetter != null)
		{
			mLetter.setTypeface(mTypeface);
			
			// The welcome tile shows a fixed "W" with "4", the same value the letter table gives
			// W.
			if (mType == Panel.WELCOME_TO_WWF)
			{
				mLetter.setText("W");
			}
		}
		
		if (mValue != null)
		{
			mValue.setTypeface(mTypeface);
		
			if(mType == Panel.WELCOME_TO_WWF)
			{
				mValue.setText("4");
			}
		}
		
		mWordsWith = (TextView)mView.findViewById(R.id.textWordsWith);
		mDate = (TextView)mView.findViewById(R.id.textDate);
		mLastMove = (TextView)mView.findViewById(R.id.textLastMove);
		
		//For game over, changing views
		if (mType == YOU_BEAT_PANEL || mType == BEAT_YOU_PANEL || mType == DRAW_PANEL)
		{
			mDelete = (Button)mView.findViewById(R.id.buttonDelete);
			mDelete.setVisibility(View.INVISIBLE);
			mDelete.setEnabled(false);
		}
		
		//For chat bubbles, dynamic
		if (mType == YOUR_MOVE_PANEL || mType == THEIR_MOVE_PANEL || mType == YOU_BEAT_PANEL || mType == BEAT_YOU_PANEL || mType == DRAW_PANEL || mType == YOUR_MOVE_SEARCHING_PANEL)
		{
			mChatBubble = (ImageView)mView.findViewById(R.id.imageChatBubble);
			mNumUnreadChats = (TextView)mView.findViewById(R.id.textNumUnreadChats);
			
			mChatBubble.setVisibility(View.GONE);
			mNumUnreadChats.setVisibility(View.GONE);
		}
		
		//for spinner (shared for all panels)
		mSpinner = (ProgressBar)mView.findViewById(R.id.panelProgressBar);
		if (mSpinner != null)
		{
			mSpinner.setVisibility(View.INVISIBLE);
		}
		
		//for eyeball (shared for all panels)
		hideEyes();
		
		//our letter values
		mLetterValues.put("A", "1");
		mLetterValues.put("B", "4");
		mLetterValues.put("C", "4");
		mLetterValues.put("D", "2");
		mLetterValues.put("E", "1");
		mLetterValues.put("F", "4");
		mLetterValues.put("G", "3");
		mLetterValues.put("H", "3");
		mLetterValues.put("I", "1");
		mLetterValues.put("J", "10");
		mLetterValues.put("K", "5");
		mLetterValues.put("L", "2");
		mLetterValues.put("M", "4");
		mLetterValues.put("N", "2");
		mLetterValues.put("O", "1");
		mLetterValues.put("P", "4");
		mLetterValues.put("Q", "10");
		mLetterValues.put("R", "1");
		mLetterValues.put("S", "1");
		mLetterValues.put("T", "1");
		mLetterValues.put("U", "2");
		mLetterValues.put("V", "5");
		mLetterValues.put("W", "4");
		mLetterValues.put("X", "8");
		mLetterValues.put("Y", "3");
		mLetterValues.put("Z", "10");
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Returns the list ID
	----------------------------------------------------------------------------------------------*/
	public int getListId()
	{
		return(mListId);
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Sets the opponent name and updates the tile
	----------------------------------------------------------------------------------------------*/
	public void setOpponentName(String name)
	{
		if (name != null)
		{
			mWordsWith.setText("Hanging with " + name);
			updateTile(name);
		}
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Returns the string value of the letter
	----------------------------------------------------------------------------------------------*/
	public String getValue(String letter)
	{
		// Keys are upper-case letters only, so "J" gives "10" while "j", "?" or a digit gives "0".
		String value = mLetterValues.get(letter);
		if (value == null)
		{
			value = "0";
		}
		
		return (value);
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Call Show Delete Button
	----------------------------------------------------------------------------------------------*/
	public void showDeleteButton()
	{
		// Does nothing for rows whose layout has no delete button, so callers need not check the
		// type first.
		if (mDelete != null)
		{
			mDelete.setVisibility(View.VISIBLE);
			mDelete.setEnabled(true);
		}
	}

	/**--------------------------------------------------------------------------------------------
	 * Call Hide Delete Button
	----------------------------------------------------------------------------------------------*/
	public void hideDeleteButton()
	{
		//just a precaution
		if (mDelete != null)
		{
			mDelete.setVisibility(View.INVISIBLE);
			mDelete.setEnabled(false);
		}
	}
	
	/**--------------------------------------------------------------------------------------------
	 * show the spinning progress bar
	----------------------------------------------------------------------------------------------*/
	public void showSpinner()
	{
		// The spinner takes the tile's place, so the letter and value are hidden while it shows;
		// hideSpinner restores them.
		if (mSpinner != null)
		{
			mLetter.setVisibility(View.INVISIBLE);
			mValue.setVisibility(View.INVISIBLE);
			mSpinner.setVisibility(View.VISIBLE);
		}
	}

	/**--------------------------------------------------------------------------------------------
	 * Call Hide Spinner
	----------------------------------------------------------------------------------------------*/
	public void hideSpinner()
	{
		//just a precaution
		if (mSpinner != null)
		{
			mSpinner.setVisibility(View.INVISIBLE);
			
			mLetter.setVisibility(View.VISIBLE);
			mValue.setVisibility(View.VISIBLE);
		}
	}
	
	/**--------------------------------------------------------------------------------------------
	 * show the eyeball
	----------------------------------------------------------------------------------------------*/
	public void showEyes()
	{
		if (mEyeballView != null)
		{
			mEyeballView.setVisibility(View.VISIBLE);
		}
	}

	/**--------------------------------------------------------------------------------------------
	 * Call Hide Eyes
	----------------------------------------------------------------------------------------------*/
	public void hideEyes()
	{
		//just a precaution
		if (mEyeballView != null)
		{
			mEyeballView.setVisibility(View.INVISIBLE);
		}
	}
	
	public Button getDeleteButton()
	{
		return(mDelete);
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Set the number of unread chats in the game
	----------------------------------------------------------------------------------------------*/
	public void setNumUnreadChats(int num)
	{
		// A count of zero or less hides both the bubble and the number; 5 shows the bubble with
		// "5". Call it only on the six game-row types, whose bubble fields are set.
		if (num <= 0)
		{
			mChatBubble.setVisibility(View.GONE);
			mNumUnreadChats.setVisibility(View.GONE);
		}
		else
		{
			mChatBubble.setVisibility(View.VISIBLE);
			mNumUnreadChats.setVisibility(View.VISIBLE);
			mNumUnreadChats.setText("" + num);
		}
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Set the You Beat panel
	----------------------------------------------------------------------------------------------*/
	public void setYouBeat(String name)
	{
		// A null name leaves both the heading and the tile unchanged; the same holds for the other
		// name setters.
		if (name != null)
		{
			mWordsWith.setText("You Beat " + name);
			updateTile(name);
		}
	}

	/**--------------------------------------------------------------------------------------------
	 * Set the Beat You panel
	----------------------------------------------------------------------------------------------*/
	public void setBeatYou(String name)
	{
		if (name != null)
		{
			mWordsWith.setText(name + " Beat You");
			updateTile(name);
		}
	}
	
	public void setDrewWith(String name)
	{
		if (name != null)
		{
			mWordsWith.setText("You drew with " + name);
			updateTile(name);
		}
	}

	/**--------------------------------------------------------------------------------------------
	 * Set the Declined You panel
	----------------------------------------------------------------------------------------------*/
	public void setDeclinedYou(String name)
	{
		if (name != null)
		{
			mWordsWith.setText(name + " Declined");
			updateTile(name);
		}
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Set the You Declined panel
	----------------------------------------------------------------------------------------------*/
	public void setYouDeclined(String name)
	{
		if (name != null)
		{
			mWordsWith.setText("You Declined " + name);
			updateTile(name);
		}
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Updates the tile in the game panel with a new name
	----------------------------------------------------------------------------------------------*/
	public void updateTile(String name)
	{
		// name must hold at least one character; "bob" becomes tile "B" with value "4" from the
		// letter table.
		String letter = name.substring(0,1);
		letter = letter.toUpperCase();
		mLetter.setText(letter);
		mValue.setText(getValue(letter));
	}
	
	public void setStartDate(long date)
	{
		// A date of zero or less leaves the date text as it was; otherwise DateTimeHelper converts
		// the UTC value to local time before it is formatted.
		if (date > 0)
		{
			DateTimeHelper.DateAndTime dt = DateTimeHelper.getLocalDateFromUTC(date);
			String dateString = dt.dateAndTimeAsString(true);
			mDate.setText(dateString);
		}
	}
	
	public void setLastMove(String date)
	{
		mLastMove.setText(date);
	}
	
	public void setGameOverString(Context parent, WordGame wg, boolean willWin)
	{
		String name;
		
		// The winner's name comes from the current user, using whether this game is a Facebook
		// game, or else from the opponent; it fills the WinsTheGame resource string.
		if (willWin)
			name = CurrentUser.mCurrentUser.getDisplayName(wg.isFacebookGame());
		else
			name = wg.opponentName();
		
		mLastMove.setText(parent.getString(R.string.WinsTheGame, name));
	}

	/**--------------------------------------------------------------------------------------------
	 * I am a game panel
	----------------------------------------------------------------------------------------------*/
	@Override
	public boolean isAGamePanel()
	{
		// Lets callers tell game rows from headers and buttons, for which Panel returns false.
		return(true);
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Shows the searching for opponent state for the cell
	----------------------------------------------------------------------------------------------*/
	public void setSearchingForOpponent()
	{
		// Both tile fields show "?" because no opponent, and so no initial, is known yet.
		mWordsWith.setText("Searching For Opponent...");
		mDate.setText("Feel free to close the app and check back later.  We'll keep searching until we find you an opponent!");
		mLastMove.setText("");
		mLetter.setText("?");
		mValue.setText("?");
	}
	
	public void setOOS()
	{
		// Swaps the tile image for the corrupted-game drawable and removes the letter and value so
		// they do not cover it.
		mIcon.setImageResource(R.drawable.list_corrupted_game);
		mLetter.setVisibility(View.GONE);
		mValue.setVisibility(View.GONE);
	}

	public void showFbPicture(Bitmap fbImage, boolean useFb)
	{
		// The background is set every time, but the image is replaced only when a bitmap is given.
		// mFbImageShowing then takes useFb, so it can stay false while a picture shows.
		mIcon.setBackgroundResource(R.drawable.game_over_icon);
		
		if (fbImage != null)
		{
			mIcon.setImageBitmap(fbImage);		
			mFbImageShowing = useFb;
		}
	
		// The tile text is removed even when fbImage is null.
		mLetter.setVisibility(View.GONE);
		mValue.setVisibility(View.GONE);
	}
	
	public boolean isShowingFbImage()
	{
		return(mFbImageShowing);
	}
}
