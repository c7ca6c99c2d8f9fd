/*
 * Converts a game-server XML response into a flat Bundle of element texts, a list of error strings
 * and one summary Bundle per game. startElement sets a flag for the record being read (move, user,
 * chat message, current user or game) and creates a fresh object for it. characters stores text in
 * mData under the element's name, with hyphens turned into underscores. endElement passes that
 * text to the active record's parser and adds finished records to their lists. When a game closes,
 * its collected moves, users and chats are fed into the WordGame and a summary is built. Callers
 * read the results through the getters once parsing has finished.
 */
package com.meldelix.gwf;

import android.os.Bundle;

import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.game.WordGame;
import com.meldelix.hanging.game.WordMove;
import com.meldelix.hanging.game.WordUser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser extends DefaultHandler {
	
	private final static String LOG_TAG = "wwfxml";
	
	private final static boolean DEBUG_XML = false;

	/**
	 * True from an opening tag to its matching close, so whitespace between a closing tag and the
	 * next opening tag is ignored by characters.
	 */
	private boolean mParsingElement;
	
	private boolean mMoveTag;
	private boolean mMovesArrayTag;
	private boolean mUserTag;
	private boolean mUsersArrayTag;
	private boolean mChatTag;
	private boolean mChatArrayTag;
	private boolean mCurrentUserTag;
	private boolean mGameTag;
	private boolean mGamesArrayTag;
	private boolean mErrorTag;
	private boolean mErrorsArrayTag;
	
	/**
	 * Key of the most recently opened element, normalized so "chat-message" becomes
	 * "chat_message"; both characters and endElement use it to reach mData.
	 */
	String mElement;
	
	StringBuffer mContent;
	
	/**
	 * One flat map keyed by element name, so same-named fields from different records overwrite
	 * each other and only the latest value of each name remains.
	 */
	private Bundle mData;
	
	private WordMove move;
	private WordUser user;
	private ChatMessage chat;
	private WordGame mGame;
	
	private ArrayList<WordMove> mMoves;
	private ArrayList<WordUser> mUsers;
	private ArrayList<ChatMessage> mChats;
	
	private ArrayList<String> mErrors;
	
	private WordUser mCurrentUser;
	
	/**
	 * Created only when a games element opens, so it stays null for responses without one.
	 */
	private ArrayList<Bundle> mGameData;

	private final static String MOVE = "move";
	private final static String MOVES = "moves";
	private final static String USER = "user";
	private final static String USERS = "users";
	private final static String CURRENT_USER = "current-user";
	private final static String CHAT_MESSAGES = "chat-messages";
	private final static String CHAT_MESSAGE = "chat-message";
	private final static String GAME = "game";
	private final static String GAMES = "games";
	private final static String ERROR = "error";
	private final static String ERRORS = "errors";
	
	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		// Every collection except mGameData is rebuilt here.
		mContent = new StringBuffer();
		mData = new Bundle();
		
		mMoves = new ArrayList<WordMove>();
		mUsers = new ArrayList<WordUser>();
		mChats = new ArrayList<ChatMessage>();
		
		mErrors = new ArrayList<String>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		super.startElement(uri, localName, qName, atts);
		
		mParsingElement = true;
		
		if (MOVE.equals(localName)) {
			move = new WordMove();
			mMoveTag = true;
		} else if (MOVES.equals(localName)) {
			mMoves.clear(); // Moves are stored in the game - we have to clear them each time
			mMovesArrayTag = true;
		} else if (USER.equals(localName)) {
			mUserTag = true;
			user = new WordUser();
		} else if (USERS.equals(localName)) {
			mUsers.clear(); // Users are stored in the game - we have to clear them each time
			mUsersArrayTag = true;
		} else if (CHAT_MESSAGE.equals(localName)) {
			chat = new ChatMessage();
			mChatTag = true;
		} else if (CHAT_MESSAGES.equals(localName)) {
			mChats.clear(); // Messages are stored in the game - we have to clear them each time
			mChatArrayTag = true;
		} else if (CURRENT_USER.equals(localName)) {
			mCurrentUserTag = true;
			mCurrentUser = new WordUser();
		} else if (GAME.equals(localName)) {
			mGameTag = true;
			mGame = new WordGame();
		} else if (GAMES.equals(localName)) {
			mGamesArrayTag = true;
			
			mGameData = new ArrayList<Bundle>();
		} else if (ERRORS.equals(localName)) {
			mErrorsArrayTag = true;
			mErrors.clear();
		} else if (ERROR.equals(localName)) {
			mErrorTag = true;
		}
		
		// The key is trimmed and hyphens are replaced, so "current-user" is stored under
		// "current_user".
		mElement = localName.trim().replace("-", "_");

		// Register the current element in the bundle so its text can be collected
		mData.putString(mElement, "");
	}

	@Override
	public void characters(char[] chars, int offset, int length)
			throws SAXException {
		super.characters(chars, offset, length);
		
		String parsed;
		
		// SAX may deliver one element's text in several chunks, so each chunk is appended to the
		// stored value instead of replacing it.
		if( mParsingElement == true ) {
			
			mContent.setLength(0);
			mContent.append(chars, offset, length);
			
			if( mData.containsKey(mElement)){
				
				// An id read inside a game but outside its users array is also kept under
				// "gameid", because later user ids overwrite "id".
				if (mGameTag && ! mUsersArrayTag && mElement.equals("id"))
					mData.putString("gameid", mContent.toString());
				
				parsed = mData.get(mElement).toString() + mContent.toString();
				mData.putString(mElement,  parsed);
				
			} else {
				
				if (mGameTag && ! mUsersArrayTag && mElement.equals("id"))
					mData.putString("gameid", mContent.toString());
				else
					mData.putString(mElement, mContent.toString() );
			}
		}
	}
	

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
						
		// Text goes only to the first active record in this order: move, user, chat, current user,
		// game. A field of a move nested in a game therefore reaches the move alone.
		if( mParsingElement == true && mData.get(mElement) != null ) {
			
			if( mMoveTag ) {
				
				move.parser(mElement, mData.get(mElement).toString());
				
			} else if (mUserTag) {

				user.parser(mElement, mData.get(mElement).toString());

			} else if(mChatTag) {

				chat.parser(mElement, mData.get(mElement).toString());
				
			} else if(mCurrentUserTag) {
				
				mCurrentUser.parser(mElement, mData.get(mElement).toString());
				
			} else if(mGameTag) {
				
				mGame.parser(mElement, mData.get(mElement).toString());
			}
		}
		
		if (ERROR.equals(localName)) {
			mErrorTag = false;
			
			// An error element holds only text, so mElement is still "error" here and its
			// accumulated text becomes one entry.
			mErrors.add(mData.get(mElement).toString());
			
		} else if (ERRORS.equals(localName)) {
			mErrorsArrayTag = false;
		} else if (MOVE.equals(localName)) {

			mMoveTag = false;
			move.parseComplete();
			
			if (mMoves != null )
				mMoves.add(move);
			
		} else if (MOVES.equals(localName)) {
			mMovesArrayTag = false;
		} else if (USER.equals(localName)) {
			mUserTag = false;			
			
			if (mUsers != null)
				mUsers.add(user);
			
		} else if (USERS.equals(localName)) {
			mUsersArrayTag = false;
		} else if (CHAT_MESSAGE.equals(localName)) {
			mChatTag = false;
			
			if( mChats != null )
				mChats.add(chat);
			
		} else if (CHAT_MESSAGES.equals(localName)) {
			mChatArrayTag = false;
		} else if (CURRENT_USER.equals(localName)) {
			mCurrentUser.parseComplete();
			mCurrentUserTag = false;
		} else if (GAME.equals(localName)) {
			// The order matters: moves, users and chats are added to the game before
			// parseComplete, which runs last.
			int i = 0;
			
			if( mMoves != null ) {
				
				for (i = 0; i < mMoves.size(); i++)
					mGame.parseMove(mMoves.get(i));

			}
			
			if( mUsers != null ) {
				
				for (i = 0; i < mUsers.size(); i++)
					mGame.parseUser(mUsers.get(i));
				
			}
			
			if( mChats != null ) {
				
				for (i = 0; i < mChats.size(); i++)
					mGame.parseChatMessage(mChats.get(i));
				
			}
						
			mGame.parseComplete();
			
			mGameTag = false;

			// A summary is produced only when the game had at least one move and a games array was
			// opened.
			if (mGameData != null && mMoves != null && mMoves.size() > 0) {
				Bundle game = new Bundle();
				
				// The opponent is looked up among users that are already loaded; if none is found,
				// the name is an empty string rather than missing.
				WordUser opponent = LoadedUsers.findUserByServerId(mGame.mOpponentServerId);
				
				if (opponent != null)
					game.putString("OpponentName", opponent.getDisplayName(mGame.isFacebookGame()));
				else
					game.putString("OpponentName", "");
				
				game.putString("GameStatusLabel", mGame.buildStatusLabel());
				game.putInt("GamePrimaryKey", mGame.mPrimaryKey);
				
				mGameData.add(game);
				
				// A first or second move with x2 == 100 discards the collected game info
				if (mMoves.size() == 1 && mMoves.get(0).x2 == 100) 
					mGameData = null;
				else if (mMoves.size() == 2 && mMoves.get(1).x2 == 100)
					mGameData = null;
			}
			
			// Clearing here keeps a following game that lacks moves, users or chat-messages
			// elements from inheriting this game's records.
			if( mMoves != null )
				mMoves.clear();

			if( mUsers != null )
				mUsers.clear();
			
			if( mChats != null )
				mChats.clear();
			
		} else if(GAMES.equals(localName)) {
			mGamesArrayTag = false;
		} 
		
		mParsingElement = false;

		// Clean up
		mContent.setLength(0);

	}
	
	/**
	 * Returns the live Bundle that the handler filled, with the latest text for every element name
	 * seen.
	 */
	public Bundle getParsedData(){		
		return mData;
	}
	
	public ArrayList<String> getUserSettingsErrors()
	{
		return mErrors;
	}
	
	/**
	 * Returns null when no games element was parsed, or when a game's summary was discarded by the
	 * x2 check.
	 */
	public ArrayList<Bundle> getParsedGameInfo()
	{
		return mGameData;
	}

}
