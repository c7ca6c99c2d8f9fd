/*
 * A badge sprite with a centered text label. showNumber sets the text, re-centers it, plays a
 * scale pulse, and runs the given Runnable through RunnableEndListener when the pulse ends.
 */
package com.meldelix.hanging;

public class NumberBadge extends Sprite {
    private final TextLabel label;

    public NumberBadge(TextureRegion texture, Font font, Renderer renderer) {
        super(0, 0, texture, renderer);

        label = new TextLabel(0, 0, font, "", 3, renderer);
        // Vertically centers the label, one pixel lower. Its x is set later by centerLabel.
        label.moveTo(0, getHeight() / 2f - label.getHeight() / 2f + 1);
        addChild(label);
    }

    public void clearLabel() {
        label.setText("");
    }

    private void centerLabel() {
        // For example, a badge 60 wide with a label 20 wide gives x 20. One character moves it to
        // 18, and a longer text starting with "1" moves it to 16.
        float x = (getWidth() - label.getWidth()) / 2f;

        if (label.getText().length() == 1)
            x -= 2;
        else if (label.getText().length() > 1 && label.getText().toString().startsWith("1"))
            x -= 4;

        label.moveTo(x, label.getY());
    }

    public void setText(String text) {
        label.setText(text);
        centerLabel();
    }

    public void showNumber(int number, Runnable runnable) {
        label.setText(String.valueOf(number));
        centerLabel();

        // Scales up to 1.3 and back over 0.6 seconds. A null runnable is allowed and simply
        // skipped at the end.
        ScaleTween scaleUp = new ScaleTween(0.3f, 1f, 1.3f);
        ScaleTween scaleDown = new ScaleTween(0.3f, 1.3f, 1f);

        Tween sequence = new SequenceTween(scaleUp, scaleDown);
        sequence.addModifierListener(new RunnableEndListener(this, runnable));

        addTween(sequence);
    }
}
