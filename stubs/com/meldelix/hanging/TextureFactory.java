package com.meldelix.hanging;

import android.content.res.AssetManager;

/**
 * Stand-in for the 2D engine's texture source: builds a texture from the app's assets.
 */
public interface TextureFactory {
    Texture createTexture(AssetManager assets, String pixelFormat) throws TextureLoadException;
}
