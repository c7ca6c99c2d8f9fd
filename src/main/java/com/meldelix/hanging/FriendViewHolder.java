/*
 * Caches the four child views of a friend row, so the adapter looks them up once per inflated row.
 */
package com.meldelix.hanging;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
	TextView nameText;
	TextView messageText;
	ImageView newBadge;
	ImageView profileImage;
}
