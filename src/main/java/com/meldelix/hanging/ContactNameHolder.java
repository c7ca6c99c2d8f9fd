package com.meldelix.hanging;

import android.widget.TextView;

/**
 * The view holder design pattern prevents calling findViewById every time a cell row is rendered.
 */
class ContactNameHolder {
    /**
     * Null when the cell layout has no text_name view; getView checks before use.
     */
    TextView nameView;
}
