/*
 * Carries a requested state so setState can retry it once the reverse slide has cleared the flag.
 */
package com.meldelix.hanging;

class SetStateRunnable implements Runnable {
    final HangingView owner;
    final GameState2 state;

    SetStateRunnable(HangingView owner, GameState2 state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        owner.setState(state);
    }
}
