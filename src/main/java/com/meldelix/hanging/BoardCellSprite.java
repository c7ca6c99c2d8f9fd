package com.meldelix.hanging;

public class BoardCellSprite extends FrameSprite
{
	public BoardCellSprite(float x, float y, BoardPiece texture,
			Renderer renderer) {
		super(x, y, texture, renderer);
	}
    
	@Override
	public void setFrame( int frame )
    {
    	/* Shift the position by the change in the region offsets
    	 * between the old and the new frame, then take over the
    	 * new frame's size.
    	 */
    	BoardPiece texture = (BoardPiece)getTexture();
    	// The old region's offsets must be read before super.setFrame changes the region index.
    	AtlasRegion oldRegion = texture.getRegion(getRegionIndex());
    	
    	int offset_x_from_left_old = oldRegion.getX();
    	int offset_y_from_top_old = oldRegion.getY();
    	
    	super.setFrame(frame);
    	
    	AtlasRegion newRegion = ((BoardPiece)getTexture()).getRegion(getRegionIndex());
    	int offset_x_from_left_new = newRegion.getX();
    	int offset_y_from_top_new = newRegion.getY();
    	
    	int x_old = offset_x_from_left_old;
    	int y_old = offset_y_from_top_old;
    	
    	int x_new = offset_x_from_left_new;
    	int y_new = offset_y_from_top_new;
    	
    	// With old offset (4,2) and new offset (1,6), the sprite moves by (-3,+4), so the image
    	// stays aligned across frames.
    	setPosition(x_new - x_old + getX(), y_new - y_old + getY());
    	
    	setWidth(newRegion.getWidth());
    	setHeight(newRegion.getHeight());
    }
}
