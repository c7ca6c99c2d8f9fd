/*
 * Runnable that closes the progress dialog, found by the CreateGamesFragment_Progress ordinal,
 * through the login listener's fragment field.
 */
package com.meldelix.hanging;

class HideProgressTask implements Runnable {
    final FacebookLoginListener owner;

    
    HideProgressTask(FacebookLoginListener loginListener) {
        owner = loginListener;
    }

    public void run() {
        owner.fragment.dismissDialog(TextKey.CreateGamesFragment_Progress.ordinal());
    }
}
