package com.meldelix.hanging;

import android.widget.TextView;

/**
 * Caches a divider's text views under tag_view_holder so rebinding skips findViewById.
 */
class DividerViewHolder
{
  TextView dividerTitle;
  TextView lastPlayedText;
}
