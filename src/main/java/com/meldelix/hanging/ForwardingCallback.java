/*
 * Ignores the reported error code and, when the deals tab request has a games adapter, attaches
 * that adapter to the request.
 */
package com.meldelix.hanging;

class ForwardingCallback implements IntResultCallback {
    final DealsTabRequest gameListFragment;

    ForwardingCallback(DealsTabRequest gameListViewHelper) {
        gameListFragment = gameListViewHelper;
    }

    @Override
    public void onResult(int errorCode) {
        if (gameListFragment.getGamesAdapter() != null) {
            gameListFragment.getGamesAdapter().attachTo(gameListFragment);
        }
    }
}
