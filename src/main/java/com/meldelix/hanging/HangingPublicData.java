/*
 * Immutable holder pairing a numeric user id with that user's balloon and avatar id strings. The
 * fields are set only by the constructor, and toString prints them under "m"-prefixed labels.
 */
package com.meldelix.hanging;

public class HangingPublicData {

    private long userId;
    private String balloonId;
    private String avatarId;

    public HangingPublicData(long userId, String balloonId, String avatarId) {
        this.userId = userId;
        this.balloonId = balloonId;
        this.avatarId = avatarId;
    }

    public long getUserId() {
        return userId;
    }

    public String getBalloonId() {
        return balloonId;
    }

    public String getAvatarId() {
        return avatarId;
    }

    @Override
    public String toString() {
        return "HangingPublicData [mUserId=" + userId + ", mBalloonId=" + balloonId + ", mAvatarId=" + avatarId + "]";
    }
    
    
    
}
