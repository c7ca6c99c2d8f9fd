/*
 * Bundles what one sync with the remote service returns: games, moves, chat messages, the current
 * user, promo game types, local notifications and experiment variants. The constructor stores the
 * references it is given without copying them. Later changes to those collections therefore show
 * through the getters.
 */
package com.meldelix.wfframework.datamodel;

import java.util.List;
import java.util.Map;

public class WFRemoteServiceSyncResult {
    private List<WFGame> mGames;
    
    private List<WFMove> mMoves;
    
    private List<WFChatMessage> mChatMessages;
    
    private WFUser mCurrentUser;
    
    private List<WFXPromoGameType> mGameTypes;
    
    private List<WFLocalNotification> mLocalNotifications;
    
    /**
     * Like the game types and local notifications, this has no setter; games, moves, chat messages
     * and the current user can be replaced after construction.
     */
    private final Map<String, Integer> mExperimentVariants;
        
    public WFRemoteServiceSyncResult(List<WFGame> games, List<WFMove> moves, List<WFChatMessage> chatMessages, WFUser currentUser, List<WFXPromoGameType> xpromoGameTypes, List<WFLocalNotification> localNotifications, Map<String, Integer> experimentVariants) {
        mGames = games;
        mMoves = moves;
        mChatMessages = chatMessages;
        mCurrentUser = currentUser;
        mGameTypes = xpromoGameTypes;
        mLocalNotifications = localNotifications;
        mExperimentVariants = experimentVariants;
    }
    
    public List<WFGame> getGames() {
        return mGames;
    }
    
    /**
     * Replaces the list reference only; the list held before is left unchanged.
     */
    public void setGames(List<WFGame> games) {
        mGames = games;
    }

    public List<WFMove> getMoves() {
        return mMoves;
    }
    
    public void setMoves(List<WFMove> moves) {
        mMoves = moves;
    }

    public List<WFChatMessage> getChatMessages() {
        return mChatMessages;
    }
    
    public void setChatMessages(List<WFChatMessage> messages) {
        mChatMessages = messages;
    }

    public WFUser getCurrentUser() {
        return mCurrentUser;
    }
    
    public void setCurrentUser(WFUser user) {
        mCurrentUser = user;
    }

    public List<WFXPromoGameType> getGameTypes() {
        return mGameTypes;
    }
    
    public List<WFLocalNotification> getLocalNotifications() {
        return mLocalNotifications;
    }
    
    public Map<String, Integer> getExperimentVariants() {
    	return mExperimentVariants;
    }
}
