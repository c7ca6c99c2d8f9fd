/*
 * Records a product tied to one game and one user, with a type and a platform. All fields are
 * final and set by one of two constructors: one carries a stored primary key and the other relies
 * on the base class's no-argument constructor. The server id is always 0.
 */
package com.meldelix.wfframework.datamodel;

public class WFGameInventoryItem extends WFModelObject {
    private final String mProductId;
    private final long mGameId;
    private final long mUserId;
    private final String mType;
    private final String mPlatform;

    public WFGameInventoryItem(String productId,
                               long gameId,
                               long userId,
                               String type,
                               String platform) {

        this.mProductId = productId;
        this.mGameId = gameId;
        this.mUserId = userId;
        this.mType = type;
        this.mPlatform = platform;
    }

    public WFGameInventoryItem(int pk,
                               String productId,
                               long gameId,
                               long userId,
                               String type,
                               String platform) {
        super(pk);

        this.mProductId = productId;
        this.mGameId = gameId;
        this.mUserId = userId;
        this.mType = type;
        this.mPlatform = platform;
    }

    /**
     * These items carry no server id; every instance returns 0.
     */
    @Override
    public long getServerId() {
        return 0;
    }

    public String getProductId() {
        return mProductId;
    }

    public long getGameId() {
        return mGameId;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getType() {
        return mType;
    }

    public String getPlatform() {
        return mPlatform;
    }

    @Override
    public String toString() {
        // Formats as "<full class name: productId (type-platform)>". For example, product "p1" of
        // type "t" on platform "x" gives "(t-x)" after the id.
        return String.format("<%s: %s (%s-%s)>", this.getClass().getName(), this.getProductId(), this.getType(), this.getPlatform());
    }
}
