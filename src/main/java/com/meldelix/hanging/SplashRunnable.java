/*
 * Shows the splash screen over the list for two seconds. Only when both the splash and content
 * layouts are found inside the owner does it hide the content, show the splash and post a
 * SplashHideRunnable with a 2000 ms delay. If either layout is missing, nothing is scheduled and
 * onSplashFinished is not reached from here.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.RelativeLayout;

class SplashRunnable implements Runnable
{
  SplashRunnable( final GameListView view )
  {
    this.owner = view;
  }

  final GameListView owner;

  @Override
  public void run()
  {
    final RelativeLayout splashScreen = (RelativeLayout)this.owner.findViewById( ViewIds.splash_screen );
    if ( splashScreen != null ) {
      final RelativeLayout contentView = (RelativeLayout)this.owner.findViewById( ViewIds.content_view );
      if ( contentView != null ) {
        // INVISIBLE rather than GONE keeps the content laid out while the splash covers it.
        contentView.setVisibility( View.INVISIBLE );
        splashScreen.setVisibility( View.VISIBLE );
        this.owner.postDelayed( new SplashHideRunnable( this, contentView, splashScreen ), 2000L );
      }
    }
  }
}
