/*
 * Starts the fragment's engine when run; markFirstTimeExperienceDone posts it to the renderer.
 */
package com.meldelix.hanging;

class ResumeEngineTask implements Runnable {
    final GameFragment2 owner;

    ResumeEngineTask(GameFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startEngine();
    }
}
