/*
 * Callback contract through which the game list reports user actions to its host, covering header
 * and action taps, game and player selection, invites, suggested friends, and menu choices such as
 * remove, report, mute and skip. Most methods receive the GameListView that raised the event, plus
 * an index or rank naming the row. onGameLongClicked returns a boolean to the caller, while
 * sendInvite reports its outcome through a ResultCallback4 instead.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

/**
 * Interface for responding to events from the game list
 */
public interface GameListActions
{
	public void onCustomDialogHeaderClicked();
	public void onActionClicked();
	public void onSplashFinished();
	public void onSelected( GameListView gameListView );
	public void onPlayerSelected( GameListView gameListView );
	public void onRedownloadGame( GameListView gameListView, long index );
	public void onInviteSent( GameListView gameListView, long index );
	public void onSuggestedFriendClicked( GameListView gameListView, WFSuggestedFriend friend );
	/**
	 * The outcome arrives later through the callback rather than as a return value, so callers
	 * must not assume the invite is done when this returns.
	 */
	public void sendInvite( GameListView gameListView, long index, ResultCallback4<Void> resultCallback );
	public void onIndexedActionClicked( GameListView gameListView, int newRank );
	public void onRemove( GameListView gameListView );
	public void onTwitterClicked( GameListView gameListView );
	public void onReport( GameListView gameListView );
	public boolean onGameLongClicked( GameListView gameListView, long index, boolean isFavorite );
	public void onShowSettings( GameListView gameListView );
	public void onSkip( GameListView gameListView );
	public void onMute( GameListView gameListView );
	public void onDismiss( GameListView gameListView );
	public void onOpenGame( GameListView gameListView, long rank );
	public void onGameListEvent( PromoGame promoGame );
	public void onInviteClicked();
}
