/*
 * Handles the plus icon. It logs a plain analytics event and a game_creation flow event, then asks
 * the delegate for onPlayerSelected; both events are logged even when no delegate is set.
 */
package com.meldelix.hanging;

import android.view.View;

class PlusClickListener implements View.OnClickListener
{
  PlusClickListener( final GameListView view )
  {
    this.owner = view;
  }

  final GameListView owner;

  @Override
  public void onClick( final View view )
  {
    ServiceLocator.getAnalytics().logEvent( "game_action: game_list: plus_icon" );
    ServiceLocator.getAnalytics().logSessionEvent( "flows", "game_creation", "plus_button", null, null, "1", null );
    if ( this.owner.delegate != null ) {
      this.owner.delegate.onPlayerSelected( this.owner );
    }
  }
}
