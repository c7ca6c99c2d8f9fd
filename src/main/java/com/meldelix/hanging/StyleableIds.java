package com.meldelix.hanging;

/**
 * The attribute sets custom views read from their XML (R.styleable): each array lists a view's
 * attributes, and each index names one attribute's place in that array.
 */
public final class StyleableIds {
    public static final int[] PlayerImageView = R.styleable.PlayerImageView;
    public static final int PlayerImageView_size = R.styleable.PlayerImageView_size;
    public static final int PlayerImageView_placeholder = R.styleable.PlayerImageView_placeholder;
    public static final int PlayerImageView_shadow = R.styleable.PlayerImageView_shadow;
    public static final int PlayerImageView_showSpinner = R.styleable.PlayerImageView_showSpinner;
    public static final int PlayerImageView_showTileValue = R.styleable.PlayerImageView_showTileValue;

    private StyleableIds() {
    }
}
