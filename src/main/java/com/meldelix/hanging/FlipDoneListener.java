package com.meldelix.hanging;

/**
 * Hides the face and lets the board run a pending flip.
 */
class FlipDoneListener implements TweenCompleteListener<Tweenable> {

    final LetterTile2 owner;
    final LetterBoard board;

    FlipDoneListener(LetterTile2 instance, LetterBoard instance2) {
        this.owner = instance;  // Circular loop backref
        this.board = instance2;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        // The face is hidden before clearPending, so a deferred flip, which shows the face again,
        // is not hidden afterwards.
        owner.face.setVisible(false);
        board.clearPending();
    }

}
