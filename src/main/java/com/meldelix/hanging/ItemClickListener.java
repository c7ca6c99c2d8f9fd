/*
 * Routes taps on game list rows to the owning GameListView's delegate according to the row's
 * GameListCellType. Header, button, invite and suggested-friend rows each map to a single delegate
 * call. Game rows first take the adapter's selection and show a loading state, then ask the
 * delegate to open or redownload the game. Every delegate call is skipped while the delegate is
 * null, and unlisted cell types do nothing.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{
  ItemClickListener( final GameListView view )
  {
    this.owner = view;
  }

  final GameListView owner;

  @Override
  public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id )
  {
    // The adapter's items are GameListCellType values; a null item would make the switch throw
    // NullPointerException.
    final GameListAdapter adapter = (GameListAdapter)parent.getAdapter();
    if ( adapter != null ) {
      final GameListCellType type = (GameListCellType)adapter.getItem( position );
      switch ( type ) {
        case MFSInvite:
          if ( this.owner.delegate != null ) {
            this.owner.delegate.onInviteClicked();
          }
          break;
        case CustomDialogHeader:
          if ( this.owner.delegate != null ) {
            this.owner.delegate.onCustomDialogHeaderClicked();
          }
          break;
        // CreateGameHeader and Welcome both lead to onPlayerSelected, the same call
        // PlusClickListener makes.
        case CreateGameHeader:
          if ( this.owner.delegate != null ) {
            this.owner.delegate.onPlayerSelected( this.owner );
          }
          break;
        case SettingsButton:
          if ( this.owner.delegate != null ) {
            this.owner.delegate.onShowSettings( this.owner );
          }
          break;
        case FacebookButton:
          if ( this.owner.delegate != null ) {
            this.owner.delegate.onRemove( this.owner );
          }
          break;
        case TwitterButton:
          if ( this.owner.delegate != null ) {
            this.owner.delegate.onTwitterClicked( this.owner );
          }
          break;
        case SuggestedFriend:
          if ( this.owner.delegate != null ) {
            // The friend is looked up by the clicked list position, so getSuggestedFriendAt must
            // accept list positions.
            this.owner.delegate.onSuggestedFriendClicked( this.owner, this.owner.getSuggestedFriendAt( position ) );
          }
          break;
        case StoreCell:
          if ( this.owner.delegate != null ) {
            this.owner.delegate.onMute( this.owner );
          }
          break;
        case Welcome:
          if ( this.owner.delegate != null ) {
            this.owner.delegate.onPlayerSelected( this.owner );
          }
          break;
        case YourMoveGame:
        case TheirMoveGame:
        case YouBeatGame:
        case BeatYouGame:
        case YouTiedGame:
        case DeclinedYouGame:
        case YouDeclinedGame:
        case OOSGame:
          // The tap is ignored while the adapter already has a selection, which stops a second tap
          // from opening another game while one is loading. Rows with no game are ignored as well.
          if ( !adapter.hasSelection() && this.owner.getGameAt( position ) != null ) {
            final View deleteButton = view.findViewById( ViewIds.button_delete );
            // Clears a delete button left visible on this row by a long press before the row
            // becomes selected.
            if ( deleteButton != null && deleteButton.getVisibility() == View.VISIBLE ) {
              deleteButton.setVisibility( View.INVISIBLE );
              deleteButton.setEnabled( false );
              adapter.setHighlightedGameId( -1L );
            }
            // The selection is set before the loading state and the delegate call, so hasSelection
            // is already true if another tap arrives in the meantime.
            adapter.setSelectedGameId( this.owner.getGameAt( position ).getGameId() );
            adapter.setLoading( view, true );
            // Out-of-sync games are fetched again instead of opened.
            if ( type == GameListCellType.OOSGame ) {
              ServiceLocator.getAnalytics().logEvent( "state_info: redownload: oos_game" );
              if ( this.owner.delegate != null ) {
                this.owner.delegate.onRedownloadGame( this.owner, this.owner.getGameAt( position ).getGameId() );
              }
            }
            else {
              // YourMoveGame logs nothing and TheirMoveGame logs a planning event. Every finished
              // or declined game logs a viewed event plus a completed_games flow event.
              if ( type == GameListCellType.YourMoveGame || type == GameListCellType.TheirMoveGame ) {
                if ( type == GameListCellType.TheirMoveGame ) {
                  ServiceLocator.getAnalytics().logEvent( "game_action: game_list: open_game: game_planning" );
                }
              }
              else {
                ServiceLocator.getAnalytics().logEvent( "game_action: old_games: viewed" );
                ServiceLocator.getAnalytics().logSessionEvent( "flows", "completed_games", "view", null, null, "1", null );
              }
              if ( this.owner.delegate != null ) {
                this.owner.delegate.onOpenGame( this.owner, this.owner.getGameAt( position ).getGameId() );
              }
            }
          }
          break;
        default:
          break;
      }
    }
  }
}
