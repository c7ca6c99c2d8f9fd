package com.meldelix.hanging;

import com.facebook.Request;

/**
 * Sends the session expiry request from the main thread.
 */
class ExpireSessionTask implements Runnable {
    final FacebookManager manager;
    final Request request;

    ExpireSessionTask(FacebookManager manager, Request request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        request.executeAsync();
    }
}
