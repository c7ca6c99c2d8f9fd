/*
 * A Sprite that meets Layoutable by sending setPosition straight to moveTo, so layout code can
 * place it directly.
 */
package com.meldelix.hanging;

public class LayoutSprite extends Sprite implements Layoutable {

    public LayoutSprite(float x, float y, TextureRegion texture, Renderer renderer) {
        super(x, y, texture, renderer);
    }

    @Override
    public void setPosition(float x, float y) {
        moveTo(x, y);
    }
}
