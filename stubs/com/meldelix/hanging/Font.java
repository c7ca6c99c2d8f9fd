package com.meldelix.hanging;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Stand-in for the 2D engine's font: a typeface, size and colour, measured with android.graphics.Paint.
 * No glyph texture is built.
 */
public class Font {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;

    public Font(Typeface typeface, float size, int color) {
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        this.color = color;
    }

    public float getSize() {
        return paint.getTextSize();
    }

    public int getColor() {
        return color;
    }

    public float getLineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        return height > 0 ? height : paint.getTextSize();
    }

    public float measureText(CharSequence text) {
        return text.length() == 0 ? 0 : paint.measureText(text, 0, text.length());
    }
}
