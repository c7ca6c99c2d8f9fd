/*
 * Draws a MultiTiledTextureRegion and keeps the sprite's position and size in step with the
 * selected tile. The starting size comes from the region's size at construction.
 */
package com.meldelix.hanging.andengine;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;

/**
 * TiledSprite that works with the Texture Packer wrapper
 * 
 * Note: You drive setting the tiles
 * 
 */
public class MultiTiledSprite extends BaseSprite {
	public MultiTiledSprite(float pX, float pY, MultiTiledTextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
    }
	
	@Override
	public MultiTiledTextureRegion getTextureRegion() {
        return (MultiTiledTextureRegion) super.getTextureRegion();
    }
	
	public int getCurrentTileIndex() {
        return this.getTextureRegion().getCurrentTileIndex();
    }
	
	public void setCurrentTileIndex(final int pTileIndex) {
        // Source offsets are read before the switch. The sprite then moves by their difference and
        // takes the new tile's size; for example, source (10, 20) to (14, 18) moves it by (+4,
        // -2).
        int prevX = this.getTextureRegion().getCurrentTextureRegion().getSourceX();
        int prevY = this.getTextureRegion().getCurrentTextureRegion().getSourceY();
        this.getTextureRegion().setCurrentTileIndex(pTileIndex);
        TexturePackerTextureRegion region = (TexturePackerTextureRegion) this.getTextureRegion().getCurrentTextureRegion();
        int newX = region.getSourceX();
        int newY = region.getSourceY();
        int offsetX = newX-prevX;
        int offsetY = newY-prevY;
        this.setPosition(getX()+offsetX, getY()+offsetY);
        this.setWidth(region.getWidth());
        this.setHeight(region.getHeight());
    }

}
