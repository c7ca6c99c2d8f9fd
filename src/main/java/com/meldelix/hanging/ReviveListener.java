package com.meldelix.hanging;

/**
 * Reports the Revive lifeline when its sprite is touched.
 */
class ReviveListener implements TouchListener {

    final LifeLineSprite owner;

    ReviveListener(LifeLineSprite instance) {
        this.owner = instance;  // Circular loop backref
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        // With a null listener on the owner, touching the right sprite does nothing.
        if (owner.listener != null)
            owner.listener.onEvent(LifeLine.Revive);
    }

}
