/*
 * Contract for a selectable game card that supplies a title and a subtitle, plus card and footer
 * views built from a Context.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;

public interface GameCardView {
    boolean isEnabled();
    String getTitle();
    String getSubtitle(Context context);
    View getCardView(Context context);
    View getFooterView(Context context);
    void setTitle(String title);

    void setSelected(boolean selected);

    boolean isSelected();
}
