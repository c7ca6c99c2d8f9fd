package com.meldelix.hanging;

/**
 * Told when the coins of a watched rewarded ad were credited; reloads the user data so the coin
 * bank shows them.
 */
class W2eCallback implements ResultCallback4<Void> {
    final CustomizeStoreFragment owner;

    W2eCallback(CustomizeStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Void result) {
        if (this.owner.isAdded()) {
            ServiceLocator2.getGameManager().loadUserData(this.owner.userDataCallback);
        }
    }

    @Override
    public void onError(ErrorCode code, String message) {
        // The failure notification is already posted by the application.
    }
}
