/*
 * Create-games fragment that always reports recent opponents as available.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public class HangingCreateGamesFragment extends CreateGamesFragment
{
    @Override
    public boolean hasRecentOpponents()
    {
        return true;
    }
}
