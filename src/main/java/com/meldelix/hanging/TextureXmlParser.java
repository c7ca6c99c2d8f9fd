package com.meldelix.hanging;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * TextureXmlParser resolves paths in the texture description relative to a folder of the app's
 * assets.
 */
public class TextureXmlParser extends TextureXmlHandler
{
  private final AssetManager assets;
  private final String basePath;

  public TextureXmlParser(TextureManager textureManager, AssetManager assets, String basePath)
  {
    super(textureManager);
    this.assets = assets;
    // A null base path reads the names as given.
    this.basePath = basePath == null ? "" : basePath;
  }

  @Override
  protected InputStream openStream(String path) throws FileNotFoundException
  {
    try
    {
      return assets.open(basePath + path);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(basePath + path);
    }
  }
}
