/*
 * A tile sprite with a letter face child that starts hidden. flip shows the face and pulses its
 * scale in three steps chained by listeners. dropTo plays a longer scale on the face and, when it
 * ends, hides the face and calls the board's clearPending.
 */
package com.meldelix.hanging;

public class LetterTile2 extends Sprite {

    final Sprite face;

    public LetterTile2(float x, float y, TextureRegion tile, TextureRegion part, Renderer renderer) {
        super(x, y, tile, renderer);

        face = new Sprite(0, 0, part, renderer);
        addChild(face);

        hideFace();
    }

    public void hideFace() {
        face.setVisible(false);
    }

    public void showFace() {
        face.setVisible(true);
    }

    public void dropTo(LetterBoard board) {
        // Scale animation
        Tween letterFrist = new ScaleTween(0.6f, 1.5f, 1.4f);
        letterFrist.addModifierListener(new FlipDoneListener(this, board));

        face.addTween(letterFrist);
    }

    public void flip() {
        face.setVisible(true);

        // Scales 1 to 1.3 to 0.9 to 1 over 0.175 seconds. Each step's listener adds the next step
        // to the face when it finishes, so only the first is started here.
        Tween flipFirst = new ScaleTween(0.075f, 1f, 1.3f);
        Tween flipSecond = new ScaleTween(0.075f, 1.3f, 0.9f);
        ScaleTween flipThird = new ScaleTween(0.025f, 0.9f, 1f);

        flipFirst.addModifierListener(new FlipStepListener(this, flipSecond));
        flipSecond.addModifierListener(new FlipEndListener(this, flipThird));

        face.addTween(flipFirst);
    }


}
