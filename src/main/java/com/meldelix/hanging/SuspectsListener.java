package com.meldelix.hanging;

/**
 * Reports the Suspects lifeline when its sprite is touched.
 */
class SuspectsListener implements TouchListener {

    final LifeLineSprite owner;

    SuspectsListener(LifeLineSprite instance) {
        this.owner = instance;  // Circular loop backref
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        // With a null listener on the owner, touching the left sprite does nothing.
        if (owner.listener != null)
            owner.listener.onEvent(LifeLine.Suspects);
    }

}
