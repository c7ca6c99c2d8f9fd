/*
 * Enumerates the kinds of row the game list can show and ties each kind to the layout resource
 * that inflates it, read back through getResourceId. Several kinds share one layout: the three
 * move-state headers and the free-games header all use the generic header layout. Because of this
 * the constant, not the resource id, is what tells two rows apart.
 */
package com.meldelix.hanging;

public enum GameListCellType
{
	StoreLeaderboardHeader( LayoutResourceIds.game_list_header ),
	StoreCell( LayoutResourceIds.game_list_cell_store ),
	CustomDialogHeader( LayoutResourceIds.game_list_cell_custom_dialog ),
	YourMoveHeader( LayoutResourceIds.game_list_cell_header ),
	TheirMoveHeader( LayoutResourceIds.game_list_cell_header ),
	GameOverHeader( LayoutResourceIds.game_list_cell_header ),
	SettingsButton( LayoutResourceIds.game_list_cell_generic_button ),
	Dashboard( LayoutResourceIds.game_list_cell_dashboard ),
	SocialMedia( LayoutResourceIds.game_list_cell_social_media ),
	InlineXpromo( LayoutResourceIds.game_list_cell_inline_xpromo ),
	MFSInvite( LayoutResourceIds.game_list_item_multiple_fb_invite ),
	FacebookButton( LayoutResourceIds.game_list_cell_facebook ),
	TwitterButton( LayoutResourceIds.game_list_cell_twitter ),
	Welcome( LayoutResourceIds.game_list_cell_welcome ),
	WaitingForMoves( LayoutResourceIds.game_list_cell_waiting_for_moves ),
	Copyright( LayoutResourceIds.game_list_cell_copyright ),
	SupportLink( LayoutResourceIds.game_list_cell_support_link ),
	CreateGameHeader( LayoutResourceIds.game_list_cell_create_game_header ),
	CreateGame( LayoutResourceIds.game_list_cell_create_game_button ),
	YourMoveGame( LayoutResourceIds.game_list_cell_your_move ),
	YourMoveSearchingGame( LayoutResourceIds.game_list_cell_your_move_searching ),
	TheirMoveGame( LayoutResourceIds.game_list_cell_their_move ),
	BeatYouGame( LayoutResourceIds.game_list_cell_beat_you ),
	YouBeatGame( LayoutResourceIds.game_list_cell_you_beat ),
	DeclinedYouGame( LayoutResourceIds.game_list_cell_declined_you ),
	YouDeclinedGame( LayoutResourceIds.game_list_cell_you_declined ),
	YouTiedGame( LayoutResourceIds.game_list_cell_tied_you ),
	OOSGame( LayoutResourceIds.game_list_cell_oos_game ),
	SuggestedFriend( LayoutResourceIds.game_list_cell_suggested_friend ),
	/**
	 * Carries 0 instead of a layout resource, so getResourceId returns 0 for this kind.
	 */
	Hidden( 0 ),									//an invisible element
	FreeMeldelixGamesHeader( LayoutResourceIds.game_list_cell_header ),
	FreeMeldelixGames (LayoutResourceIds.game_list_item_free_games),
	/**
	 * This lone semicolon ends the constant list and is required because fields and a constructor
	 * follow.
	 */
	;
	
	private final int ordinalIndex;
	private int resourceId;
	
	/**
	 * Runs once per constant when the enum class initializes. ordinal() is already valid here
	 * because the Enum base constructor sets it before this body runs.
	 */
	GameListCellType( int resIds )
	{
		ordinalIndex = ordinal();
		resourceId = resIds;
	}
	
	/**
	 * Returns the layout passed to the constructor for this constant, or 0 for Hidden.
	 */
	public int getResourceId()
	{
		return resourceId;
	}
}
