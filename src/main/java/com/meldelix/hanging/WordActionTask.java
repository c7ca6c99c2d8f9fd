/*
 * Handles one phase action. Unless the board is transitioning, CreateWord and SolveWord unlock the
 * screen, click, hide the drawer and run WordFinishTask once the board is idle; every other case
 * shows loading. CreateWord also calls the experiment controller with id 4, and WordCreateCallback
 * continues the chain.
 */
package com.meldelix.hanging;

class WordActionTask implements Runnable {
    final GamePhase action;
    final GameScreen screen;

    WordActionTask(GameScreen gameScreen, GamePhase gameAction) {
        this.screen = gameScreen;
        this.action = gameAction;
    }

    public void run() {
        if (this.screen.boardView.isTransitioning() || !(this.action == GamePhase.CreateWord || this.action == GamePhase.SolveWord)) {
            this.screen.getDelegate().showLoading();
        } else {
            GameScreen.setLocked(this.screen, false);
            SoundPlayer.getInstance3().playEffect(AnalyticsEvent.CLICK);
            this.screen.infoPanel.hideDrawer();
            this.screen.boardView.runAfterIdle(new WordFinishTask(this));
        }
        if (this.action == GamePhase.CreateWord) {
            ServiceLocator2.getExperimentController().fetchWithCallback(this.screen.trackingContext, 4, false, new WordCreateCallback(this));
        }
    }
}
