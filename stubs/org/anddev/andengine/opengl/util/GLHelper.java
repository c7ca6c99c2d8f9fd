package org.anddev.andengine.opengl.util;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for AndEngine (GLES1)'s GL helper. The stand-in engine never hands out a GL (nothing is
 * drawn with OpenGL), so these run only where a caller has one of its own.
 */
public final class GLHelper {
    /** The stand-in has no vertex buffer objects. */
    public static boolean EXTENSIONS_VERTEXBUFFEROBJECTS = false;

    private GLHelper() {
    }

    public static void texCoordZeroPointer(final GL11 pGL11) {
        pGL11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
    }

    public static void texCoordPointer(final GL10 pGL, final FloatBuffer pTextureCoordinates) {
        pGL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pTextureCoordinates);
    }

    public static void enableDither(final GL10 pGL) {
        pGL.glEnable(GL10.GL_DITHER);
    }
}
