/*
 * Caches a divider row's label view, so the friends list adapter finds it once per inflated row.
 */
package com.meldelix.hanging;

import android.widget.TextView;

class DividerViewHolder2 {
	TextView dividerText;
}
