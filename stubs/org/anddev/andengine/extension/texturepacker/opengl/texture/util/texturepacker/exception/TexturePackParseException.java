package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception;

/**
 * Stand-in for AndEngine (GLES1)'s TexturePacker extension: thrown when a texture pack's XML can't
 * be read.
 */
public class TexturePackParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public TexturePackParseException(final Throwable pThrowable) {
        super(pThrowable);
    }
}
