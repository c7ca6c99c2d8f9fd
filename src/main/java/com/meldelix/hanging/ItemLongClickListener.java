/*
 * Handles long presses on game rows. For active games, the delegate decides whether the press is
 * consumed and is told whether it is the user's move. For finished, declined or out-of-sync games,
 * the press toggles the adapter's highlighted game and that row's delete button. Nothing happens
 * while the adapter has a selection, and other cell types return false.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.wfframework.datamodel.WFGame;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  ItemLongClickListener( final GameListView view )
  {
    this.owner = view;
  }

  final GameListView owner;

  @Override
  public boolean onItemLongClick( final AdapterView<?> parent, final View view, final int position, final long id )
  {
    boolean result = false;
    final GameListAdapter adapter = (GameListAdapter)parent.getAdapter();
    if ( adapter != null ) {
      final GameListCellType type = (GameListCellType)adapter.getItem( position );
      final WFGame game;
      switch ( type ) {
        case TheirMoveGame:
        case YourMoveGame:
          game = this.owner.getGameAt( position );
          // With no delegate, the press is not consumed.
          if ( !adapter.hasSelection() && game != null && this.owner.delegate != null ) {
            result = this.owner.delegate.onGameLongClicked( this.owner, game.getGameId(), type == GameListCellType.YourMoveGame );
          }
          break;
        case YouBeatGame:
        case BeatYouGame:
        case YouTiedGame:
        case DeclinedYouGame:
        case YouDeclinedGame:
        case OOSGame:
          if ( !adapter.hasSelection() && this.owner.getGameAt( position ) != null ) {
            final WFGame game2 = this.owner.getGameAt( position );
            final long gameId = game2.getGameId();
            // Own games whose final state the user has not seen yet cannot be marked for deletion
            if ( this.owner.getDataSource().protectsUnviewedGames() &&
                 !game2.hasViewedCurrentDisplayState() &&
                 game2.getCreatedByUserId() == ServiceLocator2.getSessionManager().getCurrentUser().getUserId() ) {
              // Leaves result false, so the press is reported as unhandled and the highlight does
              // not change.
              break;
            }
            // The highlight toggles on one id: a long press on the highlighted game clears it with
            // -1, and a press on another game moves the highlight there.
            if ( adapter.isHighlighted( gameId ) ) {
              adapter.setHighlightedGameId( -1L );
              adapter.setDeleteVisible( view, false );
            }
            else {
              adapter.setHighlightedGameId( gameId );
              adapter.setDeleteVisible( view, true );
            }
            // Rebuilds the visible rows so that other rows reflect the new highlighted id.
            this.owner.gamesListView.invalidateViews();
            result = true;
          }
          break;
        default:
          break;
      }
    }
    // True tells the list the long press was handled.
    return result;
  }
}
