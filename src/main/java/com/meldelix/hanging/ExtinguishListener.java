package com.meldelix.hanging;

/**
 * Reports the Extinguish lifeline when its sprite is touched.
 */
class ExtinguishListener implements TouchListener {

    final LifeLineSprite owner;

    ExtinguishListener(LifeLineSprite instance) {
        this.owner = instance;  // Circular loop backref
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        // With a null listener on the owner, touching the middle sprite does nothing.
        if (owner.listener != null)
            owner.listener.onEvent(LifeLine.Extinguish);
    }

}
