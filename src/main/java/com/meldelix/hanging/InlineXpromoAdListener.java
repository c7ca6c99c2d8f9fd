/*
 * Tracks the inline cross-promotion ad for a GameListView. A load sets the owner's loadState to
 * LOADED and may add the ad row, while a failure sets FAILED and removes it. The other callbacks
 * do nothing, and expanded ads get zero volume.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.sdk.mobileads.BannerAdDelegate;

class InlineXpromoAdListener implements BannerAdDelegate
{
  InlineXpromoAdListener( final GameListView view )
  {
    this.owner = view;
  }

  final GameListView owner;

  @Override
  public void onDisplayedAd( final String placementId )
  {
  }

  @Override
  public void onLoadedAd( final String placementId )
  {
    this.owner.loadState = LoadState.LOADED;
    // LOADED is recorded even when no row is added. The ad is shown and the list rebuilt only if
    // the row is not already present and isXpromoReady agrees.
    if ( !this.owner.hasCell( GameListCellType.InlineXpromo ) && this.owner.isXpromoReady() ) {
      this.owner.inlineXpromoAd.setVisibility( View.VISIBLE );
      this.owner.refreshList( true );
    }
  }

  @Override
  public void onClickedAd( final String placementId )
  {
  }

  @Override
  public void onFailedMemoryThreshold( final String placementId, final String mode )
  {
  }

  @Override
  public void onFailedAd( final String placementId )
  {
    this.owner.loadState = LoadState.FAILED;
    this.owner.removeCellType( GameListCellType.InlineXpromo );
    this.owner.inlineXpromoAd.setVisibility( View.GONE );
    // Notifies the adapter directly instead of going through refreshList.
    this.owner.adapter.notifyDataSetChanged();
  }

  @Override
  public float getVolumeForExpandedBannerAd( final String placementId )
  {
    return 0.0F;
  }
}
