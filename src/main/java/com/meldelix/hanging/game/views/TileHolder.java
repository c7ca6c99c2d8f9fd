package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Base for grids of LetterTile. Subclasses provide the tiles, row width and geometry, and this
 * class places dropped letters, shifting neighbours when needed.
 */
public abstract class TileHolder extends LinearLayout {

    /**
     * Result of dropTile: whether the letter was placed here, and whether the caller should hide
     * the dragged tile.
     */
    public static class TileDropResult {
        private final boolean mDropped;
        private final boolean mNeedsHiding;

        public TileDropResult(boolean dropped, boolean needsHiding) {
            mDropped = dropped;
            mNeedsHiding = needsHiding;
        }

        public boolean wasDropped() {
            return mDropped;
        }

        public boolean needsHiding() {
            return mNeedsHiding;
        }
    }

    /**
     * This represents the total number of tiles in this tile holder. The tiles
     * are in an array in order 0,1,2,3,... order from left to right, top to bottom.
     * This is independent of the rendering structure.
     */
    protected LetterTile[] mLetterTiles;
    
    public TileHolder(Context context) {
        super(context);
        initialize();
    }

    public TileHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    protected void initialize() {
        // Set an empty click listener just so we don't pass these events to our parents
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sets the letter tile
     */
    abstract public CharSequence setTile(int index, CharSequence letter);

    /**
     * Clicks the given tile, should be overriden by stronged typed versions as 
     * necessary.
     * @param tile The tile to click.
     */
    abstract public void clickTile(LetterTile tile);

    /**
     * Hides the given tile, should be overriden by stronged typed versions as
     * necessary.
     * @param tile The tile to hide
     */
    abstract public void hideTile(LetterTile tile);

    /**
     * This method will actually render the dropped tile if it is indeed OK to do so.
     *
     * The rendering of a tile being dropped will be disconnected from the source model
     * until a successful drop is reported.
     *
     * If the source was from this same tile holder, then it will be removed as well.
     *
     * @param sourceTile The tile to drop.
     * @param parentStartY The absolute position of the rectangular area in which we'll check
     *
     * @return a TileDropResult object indication wether the tile was dropped or not.
     */
    public TileDropResult dropTile(LetterTile sourceTile, int parentStartY, int parentX, int parentY) {
        // A tile already in this holder is accepted even when every spot is set, because it is
        // hidden before its letter is placed.
        final boolean sourceLivesHere = containsTile(sourceTile);
        
        // Does our tile holder have an open spot, or are we coming from here?
        if (findNextOpenSpot() == -1 && !sourceLivesHere)
            return new TileDropResult(false, false);
        
        // Check the clipping bounds of our tiles versus parentX/Y
        for (int i = 0; i < mLetterTiles.length; i ++) {
            LetterTile tile = mLetterTiles[i];
            // Hit testing uses the bounds of each tile's parent, so every tile must sit inside a
            // ViewGroup.
            ViewGroup parent = (ViewGroup)tile.getParent();            
            final int left = parent.getLeft();
            final int top = getTileTop(parent, parentStartY);
            final int width = parent.getWidth();            
            // A drop matches tile i when x is in its column, or left of the grid for a
            // first-column tile, or right of it for a last-column tile. It also needs y in its
            // row, or between parentStartY and the top for a first-row tile, or below the last row
            // but above the holder's bottom. Drops just outside the grid therefore land on an edge
            // tile. With 12 tiles and 6 per row, the last row is row 1, holding tiles 6 to 11.
            final int height = parent.getHeight();

            // Are we in the correct clipping region of this tile? 
            if (((parentX >= left && parentX < left + width)
                   || (parentX < left && (i % getTilesPerRow()) == 0)
                   || (parentX >= left+width && (i % getTilesPerRow()) == (getTilesPerRow() -1)))
             && ((parentY >= top && parentY < top + height)
                    || (parentY >= parentStartY && parentY < top && i < getTilesPerRow())
                    || (parentY < (getHeight() + parentStartY) && parentY >= (top + height)
                        && (i / getTilesPerRow()) == (getTileHolderSize() / getTilesPerRow()) -1))) {
                // Hiding the source first frees its spot, so the shift below can use it.
                if (sourceLivesHere) {
                    // Hide the old tile source while we swap in the new one! 
                    hideTile(sourceTile);
                }

                // Holds the character to pass onto the shift after hiding source tile
                CharSequence letter = sourceTile.getLetter();

                // We can place the tile as is only if the target spot is empty,
                // otherwise we need to shift over characters.
                if (!isSet(tile)) {
                    // The target spot is empty, so place the letter there
                    setTile(i, letter);

                    // Have already placed the tile, so don't attempt to render it 
                    return new TileDropResult(true, sourceTile != tile);
                }
                // We have a conflict, so decide whether to insert left or insert right. 0 to width/2 = left, 
                // width/2 to width = right
                else {
                    // The left half of the tile inserts before it and the right half after it.
                    // With a width of 80, a drop 30 px in goes left.
                    final boolean placeLeft = (parentX - left < width / 2);
                    
                    // Direction in which the tiles are shifted
                    final int scrollIncr;
                    
                    // Search backwards for the next open spot
                    int nextSpot = -1;
                    // The nearest empty spot at or before i wins, and forward is searched only
                    // when there is none.
                    for (int j = i; j >= 0; j --) {
                        if (!isSet(j)) {
                            nextSpot = j;
                            break;
                        }
                    }
                    // If we didn't find a spot backwards, try forwards
                    if (nextSpot == -1) {
                        for (int j = i; j < getTileHolderSize(); j ++) {
                            if (!isSet(j)) {
                                nextSpot = j;
                                break;
                            }
                        }                        
                    }
                    
                    // Based on where the open spot is, shift in the positive or negative direction.
                    if (nextSpot < i) {
                        scrollIncr = 1;
                    } else {
                        scrollIncr = -1; 
                    }
                    
                    // Shift the letters from the open spot towards the target spot
                    for (int j = nextSpot; j != i; j += scrollIncr) {
                        // After this loop the target's letter sits both at i and at its neighbour
                        // towards nextSpot, and the placement below overwrites one of them.
                        // Example: A B C in spots 1 to 3 with 0 empty, dropping X on spot 2. The
                        // shift gives A B B C, then left placement gives A X B C and right gives A
                        // B X C.
                        setTile(j, mLetterTiles[j + scrollIncr].getLetter());
                    }
                        
                    // Then we can set ourself back in
                    if (placeLeft) {
                        // After a rightward shift (scrollIncr -1) the copy sits at i+1, so left
                        // placement takes i and right placement takes i+1.
                        if (scrollIncr < 0) {
                            setTile(i, letter);
                        } else {
                            setTile(i - 1, letter);
                        }
                    } else {
                        if (scrollIncr < 0) {
                            setTile(i + 1, letter);
                        } else {
                            setTile(i, letter);
                        }
                    }
                      
                    // Have already placed the tile, so don't attempt to render it
                    return new TileDropResult(true, !sourceLivesHere);
                }
            }
        }
             
        // No tile matched the drop position
        return new TileDropResult(false, false);
    }

    protected boolean isSet(int index) {
        return isSet(mLetterTiles[index]);
    }

    /**
     * A tile is set when it is visible.
     */
    protected static boolean isSet(LetterTile tile) {
        // INVISIBLE and GONE both count as unset.
        return tile.getVisibility() == VISIBLE;
    }

    /**
     * @return The index of the first unset tile, or -1 if all tiles are set.
     */
    protected int findNextOpenSpot() {
        for (int i = 0; i < getTileHolderSize(); i++) {
            if (!isSet(i)) {
                return i;
            }
        }
        return -1;
    }

    abstract public int getTilesPerRow();
    abstract protected int getTileHolderSize();

    /**
     * Gets the computed top of the tile.
     */
    abstract protected int getTileTop(ViewGroup parent, int parentStartY);
    
    public void setTileOnTouchListener(OnTouchListener listener) {
        for (LetterTile tile : mLetterTiles) {
            tile.setOnTouchListener(listener);
            // A null listener also turns dragging off.
            tile.setDraggable(listener != null);
        }       
    }
    
    public void startDragging(LetterTile tile) {
        // By default, do nothing.
    }
    
    /**
     * Hides all the tiles.
     */
    public void clearAllTiles() {
        for (LetterTile tile : mLetterTiles) {
            hideTile(tile);
        }       
    }
    
    /**
     * Checks if the given tile is in this Tile holder.
     */
    private boolean containsTile(LetterTile tile) {
        for (LetterTile letterTile : mLetterTiles) {
            if (tile == letterTile) {
                return true;
            }
        }

        return false;
    }
    
    /**
     *  Overriden to make the layout symmetric in width. This fixes the issue where
     *  you'd get a little extra padding on the right.
     */
    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the bounds changed. setPadding itself requests another layout.
        if (changed) {
            int contentWidth = getWidth();
            int containerWidth = contentWidth - (getPaddingLeft() + getPaddingRight());
            // Leftover pixels after dividing the inner width by getTilesPerRow. With 100 px, no
            // padding and 6 per row, 100 % 6 = 4, so 2 px go to each side and the next pass sees
            // 96 with no remainder.
            int tilesWidth = containerWidth % getTilesPerRow();
            if (tilesWidth > 0) {
                int leftPadding = tilesWidth / 2;
                int rightPadding = tilesWidth - leftPadding;
                // The larger half goes on the left, so a remainder of 5 adds 3 on the left and 2
                // on the right.
                setPadding(getPaddingLeft() + rightPadding, getPaddingTop(), getPaddingRight() + leftPadding, getPaddingBottom());
            }
        }
     }    
}
