package com.meldelix.hanging;

/**
 * Reports the TuneUp lifeline when its sprite is touched.
 */
class TuneUpListener implements TouchListener {

    final LifeLineSprite owner;

    TuneUpListener(LifeLineSprite instance) {
        this.owner = instance;  // Circular loop backref
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        // With a null listener on the owner, touching the second sprite does nothing.
        if (owner.listener != null)
            owner.listener.onEvent(LifeLine.TuneUp);
    }

}
