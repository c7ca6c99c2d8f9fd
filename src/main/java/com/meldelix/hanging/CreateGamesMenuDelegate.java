/*
 * Seven callbacks, one per CreateGamesView item listener, each given the raising view;
 * CreateGamesView.buildMenu chooses which menu row reaches which one.
 */
package com.meldelix.hanging;

public interface CreateGamesMenuDelegate {
    void onPrimaryItemClicked(CreateGamesView view);

    void onSecondaryItemClicked(CreateGamesView view);

    void onTertiaryItemClicked(CreateGamesView view);

    void onQuaternaryItemClicked(CreateGamesView view);

    void onQuinaryItemClicked(CreateGamesView view);

    void onSenaryItemClicked(CreateGamesView view);

    void onSeptenaryItemClicked(CreateGamesView view);
}
