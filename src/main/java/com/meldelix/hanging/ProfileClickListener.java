/*
 * Handles the profile button. It logs a games_list flow event, then asks the delegate to show
 * settings; the event is logged even when the delegate is null.
 */
package com.meldelix.hanging;

import android.view.View;

class ProfileClickListener implements View.OnClickListener
{
  ProfileClickListener( final GameListView view )
  {
    this.owner = view;
  }

  final GameListView owner;

  @Override
  public void onClick( final View view )
  {
    ServiceLocator.getAnalytics().logSessionEvent( "flows", "games_list", "profile_button", "clicked", null, "1", null );
    if ( this.owner.delegate != null ) {
      this.owner.delegate.onShowSettings( this.owner );
    }
  }
}
