/*
 * Passes each click to the owning GameListView's delegate as onActionClicked; the click is dropped
 * while the delegate is null.
 */
package com.meldelix.hanging;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
  ActionClickListener( final GameListView view )
  {
    this.owner = view;
  }

  final GameListView owner;

  @Override
  public void onClick( final View view )
  {
    if ( this.owner.delegate != null ) {
      this.owner.delegate.onActionClicked();
    }
  }
}
