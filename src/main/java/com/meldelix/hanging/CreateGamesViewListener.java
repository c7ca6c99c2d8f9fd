/*
 * Extends CreateGamesDataListener with six callbacks, each given the CreateGamesFragment involved;
 * the error callback also carries a LoginCallback and the loading one a boolean flag.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public interface CreateGamesViewListener extends CreateGamesDataListener {
    void onCreateGamesError(CreateGamesFragment fragment, LoginCallback loginCallback);

    void onCreateGamesClosed(CreateGamesFragment fragment);

    void onCreateGamesStarted(CreateGamesFragment fragment);

    void onCreateGamesShown(CreateGamesFragment fragment);

    void onCreateGamesRefresh(CreateGamesFragment fragment);

    void onCreateGamesLoading(CreateGamesFragment fragment, boolean loading);
}
