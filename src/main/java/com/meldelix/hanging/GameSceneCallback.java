package com.meldelix.hanging;

/**
 * Second step of the creation chain: once the resources exist, the scene is created and handed to
 * the scene handler.
 */
class GameSceneCallback implements ResourcesCallback {
    final GameFragment2 owner;
    final SceneCreatedCallback sceneCreatedCallback;

    GameSceneCallback(GameFragment2 owner, SceneCreatedCallback sceneCreatedCallback) {
        this.owner = owner;
        this.sceneCreatedCallback = sceneCreatedCallback;
    }

    @Override
    public void onResourcesCreated() {
        // Failures are logged, not rethrown, like the other steps of the chain.
        try {
            owner.setSceneCallback(sceneCreatedCallback);
        } catch (final Throwable t) {
            Logger2.error(owner.getClass().getSimpleName() + ".onCreateScene failed. @(Thread: '" + Thread.currentThread().getName() + "')", t);
        }
    }
}
