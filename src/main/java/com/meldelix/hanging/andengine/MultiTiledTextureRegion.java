/*
 * Holds several TexturePackerTextureRegion tiles and answers coordinate and texture queries from
 * the selected one. setCurrentTileIndex and nextTile change the selection and rebuild the
 * inherited coordinate buffer. onApply then binds the selected tile's texture. The base texture
 * and size given to the superclass come from the first tile.
 */
package com.meldelix.hanging.andengine;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * TiledTextureRegion that relies on the TexturePackerTextureRegions.
 * 
 * Meant to hold up all of the tiles in a sprite while swapping out the current one.
 *
 */
public class MultiTiledTextureRegion extends BaseTextureRegion {

    protected int mSelectedTileIndex = 0;
    
    /**
     * Tiles in order, held as the array passed in; index 0 supplies the base texture and size.
     */
    protected final TexturePackerTextureRegion[] mTextureRegions;

    public MultiTiledTextureRegion(TexturePackerTextureRegion... pTextureRegions) {
        // The super call must come first, so each argument guards against a null or empty array
        // before the check below throws.
        super(pTextureRegions != null && pTextureRegions.length > 0 ? pTextureRegions[0].getTexture() : null, 0, 0, pTextureRegions != null && pTextureRegions.length > 0 ? pTextureRegions[0].getWidth() : 0, pTextureRegions != null && pTextureRegions.length > 0 ? pTextureRegions[0].getHeight() : 0);
        this.mTextureRegions = pTextureRegions;
        if (pTextureRegions == null || pTextureRegions.length == 0) {
            throw new IllegalArgumentException("You must pass at least one TextureRegion.");
        }
    }

    public int getTileCount() {
        return this.mTextureRegions.length;
    }

    @Override
    public float getTextureCoordinateX1() {
        return this.mTextureRegions == null ? 0 : this.mTextureRegions[this.mSelectedTileIndex].getTextureCoordinateX1();
    }

    @Override
    public float getTextureCoordinateY1() {
        return this.mTextureRegions == null ? 0 : this.mTextureRegions[this.mSelectedTileIndex].getTextureCoordinateY1();
    }

    @Override
    public float getTextureCoordinateX2() {
        return this.mTextureRegions == null ? 0 : this.mTextureRegions[this.mSelectedTileIndex].getTextureCoordinateX2();
    }

    @Override
    public float getTextureCoordinateY2() {
        return this.mTextureRegions == null ? 0 : this.mTextureRegions[this.mSelectedTileIndex].getTextureCoordinateY2();
    }

    @Override
    public ITexture getTexture() {
        return this.mTextureRegions == null ? super.getTexture() : this.mTextureRegions[this.mSelectedTileIndex].getTexture();
    }

    /**
     * Binds the current tile's texture and its texture coordinates
     */
    @Override
    public void onApply(final GL10 pGL) {
        // The texture is bound on every apply because the selected tile may use a different
        // texture from the last one. The vertex-buffer path selects the buffer on the hardware;
        // the other path points GL at its float buffer.
        this.getTexture().bind(pGL);
        if (GLHelper.EXTENSIONS_VERTEXBUFFEROBJECTS) {
            final GL11 gl11 = (GL11)pGL;
            this.mTextureRegionBuffer.selectOnHardware(gl11);
            GLHelper.texCoordZeroPointer(gl11);
        } else {
            GLHelper.texCoordPointer(pGL, this.mTextureRegionBuffer.getFloatBuffer());
        }
    }

    @Override
    protected BaseTextureRegion deepCopy() throws IModifier.DeepCopyNotSupportedException {
        throw new IModifier.DeepCopyNotSupportedException();
    }

    public int getCurrentTileIndex() {
        return this.mSelectedTileIndex;
    }

    public void setCurrentTileIndex(final int pTileIndex) {
        // Rejects any index outside 0 to tile count minus 1 and leaves the selection unchanged.
        if(pTileIndex >= this.mTextureRegions.length || pTileIndex < 0) {
            throw new IllegalArgumentException("pTileIndex must be within the bounds of the size of the TextureRegion array passed in the constructor.");
        }
        this.mSelectedTileIndex = pTileIndex;
        // Rebuilds the buffer so the next draw uses the new tile's coordinates.
        super.updateTextureRegionBuffer();
    }

    /**
     * Advances in a cycle; with 3 tiles, index 2 goes back to 0.
     */
    public void nextTile(){
        mSelectedTileIndex += 1;
        mSelectedTileIndex %= mTextureRegions.length;
        super.updateTextureRegionBuffer();
    }
    
    public TexturePackerTextureRegion getCurrentTextureRegion() {
        return mTextureRegions[mSelectedTileIndex];
    }
}
