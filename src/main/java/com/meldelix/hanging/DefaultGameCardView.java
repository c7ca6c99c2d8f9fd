/*
 * Base GameCardView that keeps selection and title in fields but builds no views. Both view
 * getters return null, the subtitle is always empty, and the card is disabled.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;

public class DefaultGameCardView implements GameCardView {
    private boolean selected = false;
    private String title = null;
    private String subtitle = null;

    @Override
    public View getCardView(Context context) {
        return null;
    }

    @Override
    public View getFooterView(Context context) {
        return null;
    }

    /**
     * Defers to isEnabledByDefault, so overriding that method in a subclass changes what this
     * returns.
     */
    @Override
    public boolean isEnabled() {
        return isEnabledByDefault();
    }

    public boolean isEnabledByDefault() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns an empty string whatever the title or context.
     */
    @Override
    public String getSubtitle(Context context) {
        return "";
    }

    private static final int[] PRIMARY_STEPS = new int[]{
            1, 10, 20
    };

    private static final int[] SECONDARY_STEPS = new int[]{
            3, 10, 20
    };
}
