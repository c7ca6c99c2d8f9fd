package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 2D engine's font manager: keeps the fonts loaded for the scene.
 */
public class FontManager {
    private final List<Font> fonts = new ArrayList<Font>();

    public void loadFont(Font font) {
        if (!fonts.contains(font)) {
            fonts.add(font);
        }
    }

    public void clear() {
        fonts.clear();
    }
}
