package com.meldelix.hanging;

/**
 * Reports the Conjure lifeline when its sprite is touched.
 */
class ConjureListener implements TouchListener {

    final LifeLineSprite owner;

    ConjureListener(LifeLineSprite instance) {
        this.owner = instance;  // Circular loop backref
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        // With a null listener on the owner, touching the first sprite does nothing.
        if (owner.listener != null)
            owner.listener.onEvent(LifeLine.Conjure);
    }

}
