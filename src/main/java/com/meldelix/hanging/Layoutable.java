/*
 * The minimal contract layout code needs: place an item and read its height and x.
 */
package com.meldelix.hanging;

public interface Layoutable {
    public void setPosition(float x, float y);

    public float getHeight();

    public float getX();
}
