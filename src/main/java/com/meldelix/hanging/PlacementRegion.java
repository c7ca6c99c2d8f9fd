/*
 * Plain holder pairing a ChildViewHolder with four edge coordinates. All fields are public and
 * mutable, and the constructor takes them in left, top, right, bottom order.
 */
package com.meldelix.hanging;

class PlacementRegion {
    public ChildViewHolder source;
    public int leftEdge;
    public int topEdge;
    public int rightEdge;
    public int bottomEdge;

    PlacementRegion(ChildViewHolder source, int leftEdge, int topEdge, int rightEdge, int bottomEdge) {
        this.source = source;
        this.leftEdge = leftEdge;
        this.topEdge = topEdge;
        this.rightEdge = rightEdge;
        this.bottomEdge = bottomEdge;
    }
}
