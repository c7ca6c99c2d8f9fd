/*
 * Sends chat text for a game through the hangman API and reads a game's messages from the local
 * data store, trimming them to a limit and optionally marking them delivered. Both paths look the
 * game up first: sending throws for an unknown game, while loading returns an empty list. The
 * context comes from setContext in UserDataLoader and must be set before sendMessage, which passes
 * it to the request.
 */
package com.meldelix.hanging;

import android.os.Handler;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DefaultChatCenter is responsible for sending messages to players on the games they are playing.
 * 
 * 
 */
public class DefaultChatCenter extends UserDataLoader implements ChatCenter
{
  /**
   * Only messages whose code is 0 are marked delivered and have their game marked viewed; a game
   * reached through several messages is recorded once because gameIds is a set.
   */
  protected void syncMessages(List<WFChatMessage> messages)
  {
    List<Integer> messageIds = new ArrayList<Integer>();
    Set<Long> gameIds = new HashSet<Long>();
    
    for (WFChatMessage message : messages)
    {
      if (message.getCode() == 0)
      {
        messageIds.add(message.getPrimaryKey());
        gameIds.add(Long.valueOf(message.getGameId()));
      }
    }
    
    ServiceLocator2.getDataStore().markMessagesDelivered(messageIds);
    ServiceLocator2.getDataStore().setGamesViewed(gameIds);

    // If a sync is in progress, start it again.
    if (ServiceLocator2.getGameManager().isSyncing())
    {
      ServiceLocator2.getGameManager().startPolling();
    }
  }

  @Override
  public void sendMessage(String text, long gameId, ResultCallback4<WFChatMessage> callback)
  {
    ThreadMode2 threadMode = ThreadMode2.BackgroundThreadCallbackToUI;
    
    if (!ServiceLocator2.getSessionManager().hasCurrentUser())
    {
      throw new IllegalStateException("A current user is required");
    }

    text = text.trim();
    // Text that is empty after trimming sends no request; the error reaches the callback on a
    // later pass of this thread's handler, not during this call.
    if (text.length() == 0)
    {
      new Handler().post(new EmptyChatSendTask(this, callback));
    }
    else
    {
      // The request is built before the game lookup, but nothing is sent for an unknown game
      // because the exception is thrown first.
      ChatSendRequest service = new ChatSendRequest(this, getContext(), callback, gameId);

      WFGame game = ServiceLocator2.getDataStore().getGame(gameId);
      if (game == null)
      {
        Logger.warn("WFDefaultChatCenter", "Attempted to send chat messages for game that does not exist.");
        throw new IllegalArgumentException("Game does not exist");
      }

      ServiceLocator2.getHangmanApi().sendChatMessage(getContext(), text, 0, ServiceLocator2.getSessionManager().getCurrentUser().getUserId(), game.getGameId(), service, threadMode);
    }
  }

  @Override
  public List<WFChatMessage> getMessages(long gameId, int limit)
  {
    // Always syncs, so reading messages this way also marks them delivered.
    return loadMessages(gameId, limit, true);
  }

  @Override
  public List<WFChatMessage> loadMessages(long gameId, int limit, boolean syncMessages)
  {
    WFGame game = ServiceLocator2.getDataStore().getGame(gameId);
    List<WFChatMessage> messages;

    if (game == null)
    {
      // Don't fetch messages from the database if there is no game.
      Logger.warn("WFDefaultChatCenter", "Attempted to load chat messages for game that does not exist.");
      messages = new ArrayList<WFChatMessage>();
    }
    else
    {
      messages = ServiceLocator2.getDataStore().getMessagesForGame(game.getGameId());
      
      // If there are more than 'limit' messages, delete the oldest ones.
      while (messages.size() > limit)
      {
        WFChatMessage oldMessage = messages.remove(0);
        ServiceLocator2.getDataStore().deleteMessage(oldMessage.getPrimaryKey());
      }
  
      if (syncMessages)
      {
        syncMessages(messages);
      }
    }

    return messages;
  }
  
  @Override
  public void acknowledgeMessage(WFChatMessage message)
  {
    List<Integer> messageIds = new ArrayList<Integer>();
    messageIds.add(message.getPrimaryKey());
    ServiceLocator2.getDataStore().markMessagesDelivered(messageIds);
  }
}
