/*
 * Runs when game creation finishes: reloadResources marks the fragment running and handles a
 * pending reload, and markFirstTimeExperienceDone posts an engine start; the second reload call
 * logs a failure instead of throwing.
 */
package com.meldelix.hanging;

class GameCreatedHandler implements GameCreatedCallback3 {
    final GameFragment2 owner;

    GameCreatedHandler(GameFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onGameCreated() {
        owner.reloadResources();
        owner.markFirstTimeExperienceDone();

        try {
            owner.reloadResources();
        } catch (final Throwable t) {
            Logger2.error(owner.getClass().getSimpleName() + ".onGameCreated failed. @(Thread: '" + Thread.currentThread().getName() + "')", t);
        }

        owner.markFirstTimeExperienceDone();
    }
}
