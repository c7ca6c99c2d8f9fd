/*
 * Holds a mutable anchor for a StaggeredGridLayoutManager: a position, an offset, which end it is
 * measured from, and whether it is valid.
 */
package com.meldelix.hanging;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class StaggeredAnchorInfo {
    public int position;
    public int offset;
    public boolean fromEnd;
    public boolean valid;
    StaggeredGridLayoutManager layoutManager;

    public StaggeredAnchorInfo() {
    }

    /**
     * Position -1, offset -2147483648 (Integer.MIN_VALUE) and valid false mark an unset anchor.
     */
    public void reset() {
        this.position = -1;
        this.offset = -2147483648;
        this.fromEnd = false;
        this.valid = false;
    }

    /**
     * layoutManager must be set before either assign method; fromEnd picks c() and otherwise b()
     * of its a_7.
     */
    public void assignCoordinateFromPadding() {
        this.offset = this.fromEnd?this.layoutManager.a_7.c():this.layoutManager.a_7.b();
    }

    /**
     * From the end the offset is subtracted, from the start it is added: with b() returning 0 and
     * an offset of 10, the start case stores 10.
     */
    public void assignCoordinateFromPaddingWithOffset(int offset) {
        if(this.fromEnd) {
            this.offset = this.layoutManager.a_7.c() - offset;
        } else {
            this.offset = this.layoutManager.a_7.b() + offset;
        }

    }
}
