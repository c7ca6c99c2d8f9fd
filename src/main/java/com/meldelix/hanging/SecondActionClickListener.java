/*
 * Forwards a view click to the host's handler as onSecondActionClick; clicks are ignored while the
 * host has no handler.
 */
package com.meldelix.hanging;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final GameListHost host;

    SecondActionClickListener(GameListHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.getHandler() != null) {
            this.host.getHandler().onSecondActionClick();
        }
    }
}
