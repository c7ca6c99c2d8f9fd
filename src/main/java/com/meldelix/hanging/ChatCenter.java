package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFChatMessage;

import java.util.List;

/**
 * ChatCenter handles sending and receiving of chat messages between the player and their opponent.
 * 
 * 
 */
public interface ChatCenter
{
  /**
   * Marks a message as delivered.
   * 
   * @param message Message object in the local database that is to be acknowledged, should have a local id value.
   */
  void acknowledgeMessage(WFChatMessage message);
  
  /**
   * Sends a message to the server for the specified game.
   * 
   * @param message Message to send to the opponent.
   * @param gameId Game that identifies the conversation context.
   * @param callback Callback that receives the result.
   */
  void sendMessage(String message, long gameId, ResultCallback4<WFChatMessage> callback);
  
  /**
   * Gets all the messages that have been sent or received for a game.
   * 
   * @param gameId Unique identifier of the game.
   * 
   * @return List of messages for the game.
   */
  List<WFChatMessage> getMessages(long gameId, int limit);
  
  /**
   * Load chat messages for a game and optionally sync them with the server.
   * 
   * @param gameId Unique identifier of the game.
   * @param sync If true, sync message with the server.
   * 
   * @return List of messages for the game.
   */
  List<WFChatMessage> loadMessages(long gameId, int limit, boolean sync);
  
  /**
   * DefaultChatCenter keeps the application context from this call. It must be called before
   * sendMessage or the empty-message error task read the context, or those throw
   * NullPointerException.
   */
  void setContext(Context context);
}
