package com.meldelix.hanging;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener
{
  ListScrollListener( final GameListView view )
  {
    this.owner = view;
  }

  final GameListView owner;

  @Override
  public void onScroll( final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount )
  {
  }

  @Override
  public void onScrollStateChanged( final AbsListView view, final int scrollState )
  {
    // State 0 is idle. The frame sampler for GameCounter.count is active during any scroll or fling
    // and stops when the list stops.
    if ( scrollState == 0 ) {
      ServiceLocator.getTrackerListener().onStepResult( GameCounter.count, false );
    }
    else {
      ServiceLocator.getTrackerListener().onStepResult( GameCounter.count, true );
    }
  }
}
