/*
 * A board sprite holding eight letter tiles, of which the first count are shown and the first
 * revealed show their face. revealNext flips the next hidden tile and dropLast animates the last
 * revealed one away. The two interact through pendingIndex and pendingFlip. While a drop animation
 * runs on a tile, a reveal of that same tile is deferred. The tile's FlipDoneListener then calls
 * clearPending when the drop ends, which runs the deferred flip.
 */
package com.meldelix.hanging;

public class LetterBoard extends Sprite implements Layoutable {

    /**
     * Tile 0 is placed rightmost, so reveals run from right to left.
     */
    private final LetterTile2[] tiles = new LetterTile2[8];

    private int count = 8;
    private int revealed = 0;
    /**
     * Index of the tile whose drop animation is still running, or -1 when there is none.
     * pendingFlip records a reveal of that tile that arrived during the drop.
     */
    private int pendingIndex = -1;
    private boolean pendingFlip = false;

    public LetterBoard(TextureRegion board, TextureRegion tile, TextureRegion letter, Renderer renderer) {
        super(0, 0, board, renderer);
        createTiles(tile, letter, renderer);
    }

    private void createTiles(TextureRegion tile, TextureRegion letter, Renderer renderer) {
        for (int index = 0; index < tiles.length; index++) {
            // Reverse position of tiles
            float x = getWidth() - (28f + (index + 1) * tile.getWidth() + index * 5);
            // For example, with board width 400 and tile width 40, tile 0 sits at x 332 and tile 1
            // at 287: a 28 pixel right margin and 5 pixel gaps. Every tile sits at y 39.
            tiles[index] = new LetterTile2(x, 39, tile, letter, renderer);
            addChild(tiles[index]);
        }
    }

    public void setSlotCount(int slots) {
        // Negative counts are ignored and counts above 8 are clamped. Slots 5, for example, shows
        // tiles 0 to 4 with hidden faces and hides tiles 5 to 7. The revealed count resets to 0.
        if (slots >= 0) {
            count = Math.min(slots, 8);
            revealed = 0;
            for (int index = 0; index < count; index++) {
                tiles[index].setVisible(true);
                tiles[index].hideFace();
            }
            for (int index = count; index < 8; index++) {
                tiles[index].setVisible(false);
            }
        }
    }

    public void setRevealedCount(int imposedCount) {
        // Counts outside 0 to the current slot count are ignored and change nothing.
        if (imposedCount >= 0 && imposedCount <= count) {
            revealed = Math.min(imposedCount, 8);
            for (int index = 0; index < revealed; index++) {
                tiles[index].showFace();
            }
            for (int index = revealed; index < count; index++) {
                tiles[index].hideFace();
            }
        }
    }

    public void revealNext() {
        if (revealed != count) {
            // The tile being revealed is still running its drop, so the flip is only recorded. The
            // counter still advances, which keeps revealed consistent for the next call.
            if (pendingIndex == revealed) {
                pendingFlip = true;
            } else {
                tiles[revealed].flip();
            }
            ++revealed;
        }
    }

    public void dropLast() {
        if (revealed != 0) {
            --revealed;
            // The drop's FlipDoneListener later calls clearPending, which resets this index once
            // the animation ends.
            pendingIndex = revealed;
            tiles[revealed].dropTo(this);
        }
    }

    public void clearPending() {
        // FlipDoneListener hides the face just before this call, so the deferred flip shows the
        // face again from a hidden state.
        if (pendingIndex != -1 && pendingFlip) {
            tiles[pendingIndex].flip();
        }
        pendingIndex = -1;
        pendingFlip = false;
    }

    /**
     * Layoutable interface methods.
     */
    @Override
    public void setPosition(float x, float y) {
        moveTo(x, y);
    }

}
