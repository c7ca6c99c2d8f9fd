/*
 * When the scene is created, installs it in the fragment's engine and then populates it with the
 * game-created callback; a failure while populating is logged, not thrown, so creation stops
 * there.
 */
package com.meldelix.hanging;

class SceneCreatedHandler implements SceneCreatedCallback {
    final GameFragment2 owner;
    final GameCreatedCallback3 gameCreatedCallback;

    SceneCreatedHandler(GameFragment2 owner, GameCreatedCallback3 gameCreatedCallback) {
        this.owner = owner;
        this.gameCreatedCallback = gameCreatedCallback;
    }

    @Override
    public void onSceneCreated(final Scene scene) {
        owner.scene.setScene(scene);

        try {
            owner.populateScene(scene, gameCreatedCallback);
        } catch (final Throwable t) {
            Logger2.error(owner.getClass().getSimpleName() + ".onPopulateScene failed. @(Thread: '" + Thread.currentThread().getName() + "')", t);
        }
    }
}
