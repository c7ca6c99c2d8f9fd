package com.meldelix.hanging;

/**
 * Reports the asset patch run to analytics: how many files it found, and whether and how fast it
 * finished.
 */
public class EventTracker implements PatchObserver {

    private long startTime = -1;
    private int foundFiles = 0;

    @Override
    public void onPatchStarted() {
        startTime = System.currentTimeMillis();
        foundFiles = 0;
    }

    @Override
    public void onPatchStep(int foundFiles) {
        this.foundFiles = foundFiles;
    }

    @Override
    public void onFileProgress(int numPending, long bytesDownloaded) {
    }

    @Override
    public void onPatchFinished(boolean success) {
        // Whole seconds since onPatchStarted; -1 when the start was not seen.
        final long seconds = startTime < 0 ? -1 : (System.currentTimeMillis() - startTime) / 1000;
        ServiceLocator.getAnalytics().logSessionEvent("asset_patch", success ? "success" : "failure",
                "time_to_finish", String.valueOf(foundFiles), null, String.valueOf(seconds), null);
        startTime = -1;
    }
}
