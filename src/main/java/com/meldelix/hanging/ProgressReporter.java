package com.meldelix.hanging;

/**
 * Forwards database lifecycle callbacks to the analytics tracker's progress indicator.
 */
public class ProgressReporter implements DatabaseCallbacks {

    private String token;

    public ProgressReporter(String token) {

        this.token = token;
    }

    @Override
    public void onCreate() {
        hideIndicator();
    }

    @Override
    public void onUpgrade(int current, int size) {
        // Finished: complete the indicator and hide it
        if ((current < size) && (size == 100)) {
            finishIndicator();
            hideIndicator();
        }
        else {
            reportProgress(current, size);
        }
    }

    @Override
    public void onOpen() {
    }

    /**
     * The tracker is looked up on each call rather than held.
     */
    protected void reportProgress(int progress, int max) {
        DataStore tracker = ServiceLocator2.getDataStore();
        tracker.reportProgress(progress, max);
    }

    protected void hideIndicator() {
        DataStore tracker = ServiceLocator2.getDataStore();
        tracker.hideIndicator();
    }

    protected void finishIndicator() {
        DataStore tracker = ServiceLocator2.getDataStore();
        tracker.finishIndicator();
    }
}
