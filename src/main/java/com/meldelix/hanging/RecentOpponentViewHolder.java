/*
 * Holds a recent-opponent row's name, picture, status and letter-avatar text views.
 */
package com.meldelix.hanging;

import android.widget.ImageView;
import android.widget.TextView;

class RecentOpponentViewHolder
{
  TextView nameText;
  ImageView profileImage;
  TextView messageText;

  TextView letterText;
  TextView letterValue;
}
