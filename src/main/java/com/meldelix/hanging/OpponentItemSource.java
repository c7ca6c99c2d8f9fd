/*
 * Positional access to rows, which RecentOpponentsFragment hands to the list view as its data
 * source.
 */
package com.meldelix.hanging;

public interface OpponentItemSource {
    int getCount();

    RecentOpponentItem getItem(int position);
}
