package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for AndEngine (GLES1)'s TexturePacker extension: reads a texture pack's XML from the
 * assets (a texture element with width and height, holding one element per region with x, y,
 * width, height and optional id, srcx, srcy; a region without an id takes its place in the list).
 * The texture is its size only: no picture is loaded to OpenGL.
 */
public class TexturePackLoader {
    private final String mAssetBasePath;

    public TexturePackLoader(final Context pContext, final String pAssetBasePath) {
        mAssetBasePath = pAssetBasePath;
    }

    public TexturePack loadFromAsset(final Context pContext, final String pAssetPath) throws TexturePackParseException {
        try {
            final InputStream in = pContext.getAssets().open(mAssetBasePath + pAssetPath);
            try {
                final Element texture = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                final BitmapTexture bitmapTexture = new BitmapTexture(intAttribute(texture, "width", 0),
                        intAttribute(texture, "height", 0), BitmapTexture.BitmapTextureFormat.RGB_565, TextureOptions.BILINEAR);
                final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
                final NodeList regions = texture.getElementsByTagName("*");
                for (int i = 0; i < regions.getLength(); i++) {
                    final Element region = (Element) regions.item(i);
                    library.put(new TexturePackerTextureRegion(bitmapTexture, intAttribute(region, "x", 0),
                            intAttribute(region, "y", 0), intAttribute(region, "width", 0), intAttribute(region, "height", 0),
                            intAttribute(region, "id", i), intAttribute(region, "srcx", 0), intAttribute(region, "srcy", 0)));
                }
                return new TexturePack(bitmapTexture, library);
            } finally {
                in.close();
            }
        } catch (final Exception e) {
            throw new TexturePackParseException(e);
        }
    }

    private static int intAttribute(final Element pElement, final String pName, final int pDefault) {
        final String value = pElement.getAttribute(pName);
        return value.isEmpty() ? pDefault : Integer.parseInt(value);
    }
}
