/*
 * Sprite for a board square that shows its bonus as a texture frame, chosen by the SquareBonus
 * code, scaled from its top-left corner to size pixels.
 */
package com.meldelix.hanging;

public class BackgroundTile extends FigureSprite {
    public BackgroundTile(float posX, float posY, TiledTextureRegion region, int size, Renderer renderer) {
        super(posX, posY, region, renderer);

        // The region needs one frame per SquareBonus value, five in all; any other count throws
        // here.
        if (region.getFrameCount() != SquareBonus.values().length)
            throw new IllegalArgumentException("The MultiTiledTextureRegion must contain a number of textures equal to the number of Background states.");

        setScaleCenter(0, 0);
		setScale(size / getWidth());

        // Every square starts as NORMAL, which is frame 0.
        setBonus(SquareBonus.NORMAL);
    }
 
    public void setBonus(SquareBonus theNewBonus) {
        setCurrentTileIndex(theNewBonus.getCode());
    }
 }
