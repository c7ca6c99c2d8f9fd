/*
 * Click listener bound to one row position fixed at construction. Each click reports the owner and
 * that position to the delegate's onIndexedActionClicked, and the click is dropped while the
 * delegate is null.
 */
package com.meldelix.hanging;

import android.view.View;

class IndexedClickListener implements View.OnClickListener
{
  IndexedClickListener( final GameListView view, final int index )
  {
    this.owner = view;
    this.position = index;
  }

  final GameListView owner;
  final int position;

  @Override
  public void onClick( final View view )
  {
    if ( this.owner.delegate != null ) {
      this.owner.delegate.onIndexedActionClicked( this.owner, this.position );
    }
  }
}
