/*
 * When run, tells the owning GameListView's adapter that its data changed, so bound list views
 * rebuild their rows.
 */
package com.meldelix.hanging;

class AdapterRefreshRunnable implements Runnable
{
  AdapterRefreshRunnable( final GameListView view )
  {
    owner = view;
  }

  final GameListView owner;

  @Override
  public void run()
  {
    owner.adapter.notifyDataSetChanged();
  }
}
