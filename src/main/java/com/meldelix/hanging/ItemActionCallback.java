/*
 * Ignores the reported action type and, when the result arrives, forwards the stored game list
 * item to the deals tab request's superOnGameAction.
 */
package com.meldelix.hanging;

class ItemActionCallback implements IntResultCallback {
    final DealsTabRequest gameListFragment;
    final GameListView gameListItem;

    ItemActionCallback(DealsTabRequest gameListFragment, GameListView gameListItem) {
        this.gameListFragment = gameListFragment;
        this.gameListItem = gameListItem;
    }

    @Override
    public void onResult(int actionType) {
        gameListFragment.superOnGameAction(gameListItem);
    }
}
