package com.meldelix.hanging;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * FileTextureLoader resolves paths in the texture description relative to a local directory.
 *
 */
public class FileTextureLoader extends TextureXmlHandler
{
  private final String rootDir;

  public FileTextureLoader(TextureManager textureManager, String rootDir)
  {
    super(textureManager);
    this.rootDir = rootDir;
  }

  @Override
  protected InputStream openStream(String path) throws FileNotFoundException
  {
    // The path is appended after a '/' separator. For example, rootDir "/data/files" and path
    // "a.png" open "/data/files/a.png".
    return new FileInputStream(rootDir + '/' + path);
  }
}
