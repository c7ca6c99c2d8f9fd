/*
 * Tween filter whose accept returns true for every tween it is given.
 */
package com.meldelix.hanging;

class AlwaysAcceptFilter implements TweenFilter {

    // Captures
    final LetterTile tile;
    
    AlwaysAcceptFilter(LetterTile tile) {
        this.tile = tile;
    }

    @Override
    public boolean accept(TweenSource<Tweenable> param1) {
        return true;
    }
}
