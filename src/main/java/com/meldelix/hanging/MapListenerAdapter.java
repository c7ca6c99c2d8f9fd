/*
 * Forwards opponent-game changes to each of the owner's move listeners in turn, passing the same
 * map to all.
 */
package com.meldelix.hanging;

import java.util.Map;

class MapListenerAdapter implements OpponentGamesListener
{
  final DefaultGameCenter owner;

  MapListenerAdapter(DefaultGameCenter owner)
  {
    this.owner = owner;
  }

  @Override
  public void onOpponentGamesChanged(Map<Long, Long> games)
  {
    for (MoveListener listener : owner.listeners)
    {
      listener.onOpponentsChanged(games);
    }
  }
}
