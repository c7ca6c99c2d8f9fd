/*
 * Runnable that, when run, first offers the lapsed-user starter pack. It goes on to the normal
 * game-selection handling for the stored game only when maybeShowStarterPack returns false.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;

public class GameListDeferredAction implements Runnable
{
    private final HangingGameListActivity activity;
    private final GameListFragment gameInfo;

    public GameListDeferredAction(HangingGameListActivity activity, GameListFragment gameInfo)
    {
        this.activity = activity;
        this.gameInfo = gameInfo;
    }

    @Override
    public void run()
    {
        if (!GameApp.getStarterPackManager().maybeShowStarterPack(this.activity, StarterPackType.LapsedUser))
        {
            HangingGameListActivity.callSuperOnGameSelected(this.activity, this.gameInfo);
        }
    }
}
