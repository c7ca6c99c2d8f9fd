package com.meldelix.hanging;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses an XML texture description with SAX and builds a Texture from it. Both load methods close
 * the stream they are given, whatever the outcome.
 */
public class TextureLoader
{
  private final String basePath;

  public TextureLoader()
  {
    this("");
  }

  public TextureLoader(String basePath)
  {
    this.basePath = basePath;
  }

  /**
   * Load a texture description from the input stream.
   * @param assets Asset manager used to detect which assets exist.
   * @param stream Input stream used to read the texture description.
   * @return Loaded texture.
   * @throws TextureLoadException Thrown when a problem occurs with parsing the XML or finding assets.
   */
  public Texture loadFromAssets(TextureManager textureManager, AssetManager assets, String basePath, InputStream stream) throws TextureLoadException
  {
    try
    {
      try
      {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // Turning off both external entity features stops the parser from resolving entity
        // references in the description against outside files or URLs.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // The handler gets the asset manager and the basePath argument for resolving the paths
        // named in the description. The basePath field is not passed here.
        TextureXmlHandler handler = new TextureXmlParser(textureManager, assets, basePath);
        reader.setContentHandler(handler);
        // getTexture reads what the handler's callbacks built during the parse, so it must come
        // after parse returns.
        reader.parse(new InputSource(new BufferedInputStream(stream)));
        return handler.getTexture();
      }
      catch (SAXException e)
      {
        // Malformed XML and read errors both reach the caller as TextureLoadException.
        throw new TextureLoadException(e);
      }
      catch (ParserConfigurationException e)
      {
        // falls through to return null
      }
      catch (IOException e)
      {
        throw new TextureLoadException(e);
      }

      // Reached only when the parser could not be configured. Callers then get null instead of an
      // exception.
      return null;
    }
    finally
    {
      // Runs on every path, including the return inside the try, so callers must not reuse the
      // stream.
      StreamUtils.close(stream);
    }
  }

  /**
   * Load a texture description from the input stream. File paths in the description are resolved
   * relative to the files folder of the context.
   * @param context Android context whose files folder will be used to find textures.
   * @param stream Input stream used to read the texture description.
   * @return Loaded texture.
   * @throws TextureLoadException Thrown when a problem occurs with parsing the XML or finding assets.
   */
  public Texture loadFromContext(TextureManager textureManager, Context context, InputStream stream) throws TextureLoadException
  {
    try
    {
      try
      {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Paths in the description are resolved against the absolute path of the app's files
        // directory.
        TextureXmlHandler handler = new FileTextureLoader(textureManager, DeviceInfo.getFile(context, "").getAbsolutePath());
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new BufferedInputStream(stream)));
        return handler.getTexture();
      }
      catch (SAXException e)
      {
        throw new TextureLoadException(e);
      }
      catch (ParserConfigurationException e)
      {
        // falls through to return null
      }
      catch (IOException e)
      {
        throw new TextureLoadException(e);
      }

      // Reached only when the parser could not be configured, so the caller gets null.
      return null;
    }
    finally
    {
      StreamUtils.close(stream);
    }
  }
}
