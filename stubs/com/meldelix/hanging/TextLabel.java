package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's text entity: holds its text and measures it with its font.
 */
public class TextLabel extends Actor {
    private final Font font;
    private final int maxLength;
    private CharSequence text;

    public TextLabel(float x, float y, Font font, CharSequence text, int maxLength, Renderer renderer) {
        super(x, y);
        this.font = font;
        this.maxLength = maxLength;
        setText(text);
    }

    public CharSequence getText() {
        return text;
    }

    /** Text longer than the length given at construction is cut to that length. */
    public void setText(CharSequence text) {
        if (text == null) {
            text = "";
        }
        if (maxLength > 0 && text.length() > maxLength) {
            text = text.subSequence(0, maxLength);
        }
        this.text = text;
    }

    public float getWidth() {
        return font.measureText(text);
    }

    public float getHeight() {
        return font.getLineHeight();
    }
}
