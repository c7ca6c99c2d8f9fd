package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 2D engine's texture manager: keeps the set of loaded textures.
 */
public class TextureManager {
    private final List<Texture> loaded = new ArrayList<Texture>();

    public synchronized void loadTexture(Texture texture) {
        if (!loaded.contains(texture)) {
            loaded.add(texture);
        }
    }

    public synchronized void clear() {
        loaded.clear();
    }
}
