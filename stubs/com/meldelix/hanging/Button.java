package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's button sprite: frame 0 is normal and frame 1, when the region has
 * one, is pressed. A release inside the button calls its click listener.
 */
public class Button extends FigureSprite {
    private ButtonListener listener;
    private boolean pressed;

    public Button(float x, float y, TiledTextureRegion tiles, Renderer renderer) {
        super(x, y, tiles, renderer);
    }

    public void setOnClickListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        if (!isVisible()) {
            return false;
        }
        boolean inside = localX >= 0 && localX < getWidth() && localY >= 0 && localY < getHeight();
        if (event.isActionDown()) {
            pressed = true;
        } else if (event.isActionUp() || event.getAction() == TouchEvent.ACTION_CANCEL) {
            boolean click = pressed && inside && event.isActionUp();
            pressed = false;
            setCurrentTileIndex(0);
            if (click && listener != null) {
                listener.onClick(this, localX, localY);
            }
            return true;
        } else if (event.isActionMove()) {
            pressed = pressed && inside;
        }
        setCurrentTileIndex(pressed && getTileCount() > 1 ? 1 : 0);
        return true;
    }
}
