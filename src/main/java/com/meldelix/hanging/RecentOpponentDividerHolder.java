/*
 * Holds the title text view of a recent-opponents divider row.
 */
package com.meldelix.hanging;

import android.widget.TextView;

class RecentOpponentDividerHolder
{
  TextView titleText;
}
