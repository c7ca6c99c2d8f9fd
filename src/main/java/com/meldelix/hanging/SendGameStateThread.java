/*
 * Thread that records a fixed new move for the current user in the given game. When notify is set,
 * it then submits the move on this same thread, so submission follows the local write.
 */
package com.meldelix.hanging;

class SendGameStateThread extends Thread {
    final DefaultGameCenter gameCenter;
    final long gameId;
    final boolean notify;

    SendGameStateThread(DefaultGameCenter defaultGameCenter, long gameId, boolean notify) {
        this.gameCenter = defaultGameCenter;
        this.gameId = gameId;
        this.notify = notify;
    }

    @Override
    public void run() {
        this.gameCenter.applyNewMove(this.gameId, this.gameCenter.getCurrentUser().getUserId(), 1, 97, 0, 0, 0, 0, "", 0, null);
        if (this.notify) {
            this.gameCenter.submitMove(this.gameId, ThreadMode2.CurrentThread);
        }
    }
}
