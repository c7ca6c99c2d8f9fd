/*
 * Drawer hooks for the game screen. Opening and closing do nothing while the screen is busy.
 * Opening logs a view event, shows the history drawer and runs the board's after-animation step;
 * refresh lays the screen out again and posts a score reset.
 */
package com.meldelix.hanging;

class ScreenDrawerActions implements DrawerActions {
	final GameScreen screen;

	ScreenDrawerActions(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public boolean isOpen() {
		return screen.canInteract;
	}

	public void open() {
		if (!screen.busy) {
			ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "word_history",
					"view", null, null, "1", null, false);
			screen.infoPanel.showDrawer((Runnable) null);
			if (screen.boardView != null) {
				screen.boardView.runAfterAnimating((Runnable) null);
			}
		}
	}

	public void close() {
		if (!screen.busy) {
			screen.infoPanel.hideDrawer();
			// The keyboard or rack the drawer slid out comes back, as when a turn starts.
			screen.startScreen();
		}
	}

	public void refresh() {
		screen.refreshLayout();
		screen.post(new ResetScoreRunnable(screen));
	}
}
