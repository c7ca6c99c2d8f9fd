/*
 * Posted by onOpponentsChanged so the chat row is rebound on the view's UI thread.
 */
package com.meldelix.hanging;

class RefreshChatRunnable implements Runnable {
    final AbstractGameFragment gameFragment;

    RefreshChatRunnable(AbstractGameFragment gameFragment)  {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run()  {
        gameFragment.getChatView().bindRow();
    }
}
