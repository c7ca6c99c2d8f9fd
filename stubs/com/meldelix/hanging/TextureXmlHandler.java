package com.meldelix.hanging;

import android.graphics.BitmapFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the 2D engine's texture description parser. A description reads
 * {@code <texture file="x.png" width="256" height="256"><region x="0" y="0" width="64" height="64"/>...</texture>};
 * width and height may be left out, then the image's own size is read. Subclasses say where the image
 * file is opened from.
 */
public abstract class TextureXmlHandler extends DefaultHandler {
    private final TextureManager textureManager;
    private Texture texture;

    protected TextureXmlHandler(TextureManager textureManager) {
        this.textureManager = textureManager;
    }

    protected abstract InputStream openStream(String path) throws FileNotFoundException;

    public Texture getTexture() {
        return texture;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String name = localName != null && localName.length() > 0 ? localName : qName;
        if ("texture".equals(name)) {
            String file = attributes.getValue("file");
            if (file == null) {
                throw new SAXException("texture without file");
            }
            int width = intValue(attributes, "width", -1);
            int height = intValue(attributes, "height", -1);
            InputStream stream = null;
            try {
                stream = openStream(file);
                if (width < 0 || height < 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(stream, null, options);
                    width = options.outWidth;
                    height = options.outHeight;
                }
            } catch (FileNotFoundException e) {
                throw new SAXException(e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
            texture = new Texture(textureManager, width, height);
        } else if ("region".equals(name)) {
            if (texture == null) {
                throw new SAXException("region outside texture");
            }
            texture.addRegion(intValue(attributes, "x", 0), intValue(attributes, "y", 0),
                    intValue(attributes, "width", 0), intValue(attributes, "height", 0));
        }
    }

    private static int intValue(Attributes attributes, String name, int fallback) throws SAXException {
        String value = attributes.getValue(name);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new SAXException("bad " + name + ": " + value);
        }
    }
}
