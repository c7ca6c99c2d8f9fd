package com.meldelix.hanging;

/**
 * Callbacks from WatchToEarnDialog; placementId is the dialog's own id.
 */
public interface WatchToEarnListener {
    // When the user clicks the Watch button
    public abstract void onWatchRequested(int placementId);
    // When the user cancels the dialog
    public abstract void onCancelled();
}
