/*
 * Receives the result of creating an ad game for GameFragment. Success turns on loading, refreshes
 * the view, loads an ad and resumes play; an error is posted to the game view as a toast.
 */
package com.meldelix.hanging;

class AdGameCreatedCallback implements ResultCallback4<GameSummary> {
    final GameFragment fragment;

    AdGameCreatedCallback(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(GameSummary data) {
        onAdGameCreated(data);
    }

    @Override
    public void onError(ErrorCode error, String errorMessage) {
        this.fragment.getGameView().post(new AdErrorToastRunnable(this, errorMessage));
    }

    public void onAdGameCreated(GameSummary gameSummary) {
        // A result that arrives when the fragment is not added or the view is not ready is
        // dropped, and nothing retries it.
        if (this.fragment.isAdded() && this.fragment.getGameView().isReady()) {
            this.fragment.getGameView().setLoading(true);
            this.fragment.getGameView().refresh();
            this.fragment.loadAd();
            this.fragment.resumeGame();
        }
    }
}
