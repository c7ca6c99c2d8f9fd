/*
 * Ends the splash started by SplashRunnable. It reveals the content view, hides and empties the
 * splash layout and detaches it from the owning view. Only then does it call the delegate's
 * onSplashFinished, so the delegate sees the content already visible.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.RelativeLayout;

class SplashHideRunnable implements Runnable
{
  SplashHideRunnable( final SplashRunnable parent, final RelativeLayout contentView, final RelativeLayout splashView )
  {
    this.outer = parent;
    this.contentView = contentView;
    this.splashView = splashView;
  }

  final SplashRunnable outer;
  final RelativeLayout contentView;
  final RelativeLayout splashView;

  @Override
  public void run()
  {
    this.contentView.setVisibility( View.VISIBLE );
    this.splashView.setVisibility( View.GONE );
    this.splashView.removeAllViews();
    // Reaches the GameListView through the SplashRunnable that scheduled this task.
    this.outer.owner.removeView( this.splashView );
    this.outer.owner.getDelegate().onSplashFinished();
  }
}
