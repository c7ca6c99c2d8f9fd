/*
 * Receives the map from opponent id to game id; PollCallback calls it with each map it stores.
 */
package com.meldelix.hanging;

import java.util.Map;

public interface OpponentGamesListener {

    public void onOpponentGamesChanged(Map<Long, Long> opponentGames);

}
