package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

/**
 * Interface for responding to events from the game list
 */
public interface GameListActions
{
	/**
	 * Most handlers receive the GameListView that raised the event.
	 */
	public void onCreateGame();
	public void onClose();
	public void onShowStore();
	public void onSelected( GameListView gameListView );
	public void onPlayerSelected( GameListView gameListView );
	public void onDeclined( GameListView gameListView, long index );
	public void onInviteSent( GameListView gameListView, long index );
	public void onFriendInvited( GameListView gameListView, WFSuggestedFriend friend );
	/**
	 * The outcome is delivered through resultCallback, not by a return value.
	 */
	public void sendInvite( GameListView gameListView, long index, ResultCallback4<Void> resultCallback );
	public void onFriendRankChanged( GameListView gameListView, int newRank );
	public void onRemove( GameListView gameListView );
	public void onBlock( GameListView gameListView );
	public void onReport( GameListView gameListView );
	/**
	 * The only handler that returns a value.
	 */
	public boolean setFavorite( GameListView gameListView, long index, boolean isFavorite );
	public void onAccept( GameListView gameListView );
	public void onSkip( GameListView gameListView );
	public void onMute( GameListView gameListView );
	public void onDismiss( GameListView gameListView );
	public void onRematch( GameListView gameListView, long rank );
	public void onGameListEvent( PromoGame promoGame );
	public void onRefresh();
}
