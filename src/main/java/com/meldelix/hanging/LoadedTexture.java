package com.meldelix.hanging;

/**
 * Encapsulates a texture and keeps track of whether or not it was loaded from the app's assets.
 *
 */
public class LoadedTexture
{
  private final Texture texture;
  private final boolean fromAssets;

  public LoadedTexture(Texture texture, boolean fromAssets)
  {
    this.texture = texture;
    // Set to true for factory-built textures and false for asset pack textures by GameRenderer.
    this.fromAssets = fromAssets;
  }

  public Texture getTexture()
  {
    return texture;
  }

  public boolean isFromAssets()
  {
    return fromAssets;
  }
}
