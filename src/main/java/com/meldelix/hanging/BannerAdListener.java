/*
 * Handles banner ad callbacks for a GameListView. A loaded ad slides the owner's ad container into
 * view, and display, click and failure events are logged to analytics under "ad_tracking" with the
 * current account id and placement. The display time recorded by onDisplayedAd is what click and
 * failure events report as elapsed milliseconds. Memory-threshold callbacks do nothing, and
 * expanded banners get zero volume.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meldelix.sdk.mobileads.BannerAdDelegate;

class BannerAdListener implements BannerAdDelegate
{
  BannerAdListener( final GameListView view )
  {
    this.owner = view;
  }

  final GameListView owner;
  /**
   * Wall-clock milliseconds of the latest onDisplayedAd. It stays 0 until the first display, so a
   * click or failure before any display logs the full current epoch time.
   */
  long lastDisplayTime;

  @Override
  public void onDisplayedAd( final String placementId )
  {
    this.lastDisplayTime = System.currentTimeMillis();
    ServiceLocator.getAnalytics().logSessionEventWithTag( "ad_tracking", "displayedBanner", "zade", null, AuthManager.getInstance().getAccountId(), placementId, null, "5.0.0", true );
  }

  @Override
  public void onLoadedAd( final String placementId )
  {
    // Because of the visibility check, only a load that arrives while the container is hidden
    // animates; later loads while it is visible change nothing.
    if ( this.owner.adContainer != null && this.owner.adContainer.getVisibility() != View.VISIBLE && this.owner.shouldShowAds() ) {
      this.owner.adContainer.setVisibility( View.VISIBLE );
      // Starts the container one container-height below its place and moves it up to its laid-out
      // position.
      final Animation ani = new TranslateAnimation(
          0.0F,
          0.0F,
          this.owner.getResources().getDimensionPixelSize( DimenIds.ad_container_height ),
          0.0F
      );
      ani.setDuration( 250L );
      // Keeps the end position once the 250 ms run finishes.
      ani.setFillAfter( true );
      this.owner.adContainer.startAnimation( ani );
    }
  }

  @Override
  public void onClickedAd( final String placementId )
  {
    // The logged value is the time since the last display; for example, a display at 10000 ms and
    // a click at 13500 ms gives "3500".
    ServiceLocator.getAnalytics().logSessionEventWithTag(
        "ad_tracking",
        "clickedBanner",
        "zade",
        null,
        AuthManager.getInstance().getAccountId(),
        placementId,
        Long.toString( System.currentTimeMillis() - this.lastDisplayTime ),
        "5.0.0",
        true
    );
  }

  @Override
  public void onFailedMemoryThreshold( final String placementId, final String mode )
  {
  }

  @Override
  public void onFailedAd( final String placementId )
  {
    ServiceLocator.getAnalytics().logSessionEventWithTag(
        "ad_tracking",
        "failedBanner",
        "zade",
        null,
        AuthManager.getInstance().getAccountId(),
        placementId,
        Long.toString( System.currentTimeMillis() - this.lastDisplayTime ),
        "5.0.0",
        true
    );
  }

  @Override
  public float getVolumeForExpandedBannerAd( final String placementId )
  {
    return 0.0F;
  }
}
