/*
 * Caches one lapsed-user row's child views so getView looks them up only on inflation.
 */
package com.meldelix.hanging;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class LapsedUserViewHolder
{
	ImageView iconView;
	TextView playWithView;
	TextView playedWhenView;
	TextView letterView;
	TextView valueView;
	CheckBox playWithCheckBox;
}
