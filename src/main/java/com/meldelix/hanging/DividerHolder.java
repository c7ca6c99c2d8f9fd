package com.meldelix.hanging;

import android.widget.TextView;

/**
 * The view holder design pattern prevents calling findViewById every time a cell row is rendered.
 */
class DividerHolder {

    /**
     * Null when the layout has no text_divider view; getView checks before setting text.
     */
    TextView dividerView;

}
