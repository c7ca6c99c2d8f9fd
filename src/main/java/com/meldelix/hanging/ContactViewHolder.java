package com.meldelix.hanging;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a contact cell's views under tag_view_holder so rebinding skips findViewById.
 */
class ContactViewHolder
{
  TextView nameText;
  ImageView profileImage;
  TextView messageText;
  ImageView newImage;
}
