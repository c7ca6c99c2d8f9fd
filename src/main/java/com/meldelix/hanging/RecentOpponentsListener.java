/*
 * Callbacks the recent opponents screen uses to report a created game and changes in its loading
 * state.
 */
package com.meldelix.hanging;

public interface RecentOpponentsListener extends BaseDelegate {
    void onGameCreated(RecentOpponentsFragment recentOpponentsFragment);

    void onLoadingChanged(RecentOpponentsFragment recentOpponentsFragment, boolean isLoading);
}
