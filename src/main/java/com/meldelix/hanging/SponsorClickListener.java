package com.meldelix.hanging;

import android.view.View;

/**
 * A tap on the watch-to-earn prompt shows the rewarded ad for the placement.
 */
class SponsorClickListener implements View.OnClickListener {
    final CustomizeStoreFragment owner;
    final String placementId;

    SponsorClickListener(CustomizeStoreFragment owner, String placementId) {
        this.owner = owner;
        this.placementId = placementId;
    }

    @Override
    public void onClick(View v) {
        this.owner.showRewardedAd(this.placementId);
    }
}
