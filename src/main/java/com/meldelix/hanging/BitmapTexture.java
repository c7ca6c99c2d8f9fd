/*
 * Gives the texture GPU storage of its full width and height: after the base load step, onLoad
 * uploads a new ARGB_8888 bitmap of that size as mip level 0.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class BitmapTexture extends BaseTexture {

	public BitmapTexture(TextureManager bindTextures, int width, int height,
			TextureOptions tmf) {
		super(bindTextures, width, height, tmf);
	}
	
	@Override
	protected void onLoad(SurfaceContext context) {
		super.onLoad(context);
		
		Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, resultBitmap, 0);
	}

}
