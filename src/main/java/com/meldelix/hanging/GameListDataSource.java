/*
 * Read-only view of the game list's content that a list renderer queries. It supplies counts,
 * per-position lookups of cell layout, tag, game or friend, game collections split into all,
 * active and finished, and display text, colors and highlight mode. Turn and game-over checks take
 * a WFGame, so the source decides those states instead of the caller.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

import java.util.List;

/**
 * Provides the data shown in the game list
 */
public interface GameListDataSource
{
	public int getCellCount();
	
	public int getCellResId( int position );
	
	public String getCellTag( int position );
	
	/**
	 * isInitialized, isLoaded and isRefreshing are separate flags, so a source may report loaded
	 * and refreshing at the same time.
	 */
	public boolean isInitialized();
	
	public boolean isLoaded();
	
	public boolean isRefreshing();

	/**
	 * True when finished games whose outcome the player has not seen yet may not be marked for
	 * deletion.
	 */
	public boolean protectsUnviewedGames();

	public boolean isYourTurn( WFGame game );
	
	public boolean hasFreeGames();

	public boolean hasPendingMoves();
	
	public String getGameSubtitle( WFGame wfGame );

	public String getGameStatus( WFGame game );

	public boolean isGameOver( WFGame game );

	public WFCustomServerDialog getCustomDialog();
	
	public int getOffset();
	
	public WFGame getGameAt( int position );
	
	public WFSuggestedFriend getFriendAt( int position );

	public int getHiddenCount();

	public int getGameCount();
	
	public WFGame getListGameAt( int position );
	
	public List<WFGame> getGames();
	
	public List<WFGame> getActiveGames();
	
	public List<WFGame> getFinishedGames();
	
	public String getTitleText();
	
	public int getSelectedIndex();
	
	public int getGameListBackgroundColor();
	
	public int getSectionCount();
	
	public String getSupportText();
	
	public String getEmptyText();
	
	public String getFooterText();
	
	/**
	 * Returns one of the three TurnHighlightMode constants.
	 */
	public TurnHighlightMode getHighlightMode();
	
	public WFGame getWaitingGameAt( int position );
}
