/*
 * Holds one package as final fields that only the constructor sets: a coin cost and a separate
 * sale cost, a money price in US dollars with its mtx identifier, availability dates, store tab
 * placement and the products inside. Key, name, description, priority and the sale and new flags
 * are passed up to StoreItem, and everything else is kept here. As a PricedItem it reports the
 * money side of the purchase, not the coin cost.
 */
package com.meldelix.hanging;

import java.util.Date;
import java.util.List;

/**
 * A package of products sold for coins (or money, through its mtx identifier), as the server's
 * coin packages list gives it.
 */
public class CoinBundle extends StoreItem implements PricedItem {

    private final int coinCost;
    private final int onSaleCost;
    private final Date onSaleUntil;
    private final boolean purchased;
    private final boolean oneBuy;
    private final String descriptionImage;
    private final String thumbnailImage;
    private final String storeTab;
    private final String storeSubtab;
    private final Date availableStart;
    private final Date availableEnd;
    private final String mtxIdentifier;
    private final double usdCost;
    private final List<BundleProduct> products;

    public CoinBundle(String key, String name, String description, int priority, int coinCost,
            int onSaleCost, boolean onSale, Date onSaleUntil, boolean purchased, boolean oneBuy,
            boolean isNew, String descriptionImage, String thumbnailImage, String storeTab,
            String storeSubtab, Date availableStart, Date availableEnd, String mtxIdentifier,
            double usdCost, List<BundleProduct> products) {
        // The thumbnail is passed up as StoreItem's second argument and is also kept in a field
        // below. The sixth argument is always false, and onSale and isNew are kept only by
        // StoreItem.
        super(key, thumbnailImage, name, description, priority, false, onSale, isNew);
        this.coinCost = coinCost;
        this.onSaleCost = onSaleCost;
        this.onSaleUntil = onSaleUntil;
        this.purchased = purchased;
        this.oneBuy = oneBuy;
        this.descriptionImage = descriptionImage;
        this.thumbnailImage = thumbnailImage;
        this.storeTab = storeTab;
        this.storeSubtab = storeSubtab;
        this.availableStart = availableStart;
        this.availableEnd = availableEnd;
        this.mtxIdentifier = mtxIdentifier;
        this.usdCost = usdCost;
        // The list and the Dates are stored as given, not copied, so later changes the caller
        // makes to them show through this object.
        this.products = products;
    }

    public int getCoinCost() {
        return coinCost;
    }

    public int getOnSaleCost() {
        return onSaleCost;
    }

    public Date getOnSaleUntil() {
        return onSaleUntil;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isOneBuy() {
        return oneBuy;
    }

    public String getDescriptionImage() {
        return descriptionImage;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getStoreTab() {
        return storeTab;
    }

    public String getStoreSubtab() {
        return storeSubtab;
    }

    public Date getAvailableStart() {
        return availableStart;
    }

    /**
     * Returns availableEnd, the end of the availability window.
     */
    public Date getExpiryDate() {
        return availableEnd;
    }

    public String getMtxIdentifier() {
        return mtxIdentifier;
    }

    public double getUsdCost() {
        return usdCost;
    }

    public List<BundleProduct> getProducts() {
        return products;
    }

    /**
     * Bought for money under its mtx identifier.
     */
    @Override
    public String getCode() {
        return mtxIdentifier;
    }

    @Override
    public double getPrice() {
        // The PricedItem price is usdCost, never coinCost, so a bundle costing 500 coins and 4.99
        // dollars reports 4.99.
        return usdCost;
    }

    @Override
    protected String getExtraInfo() {
        // Produces text such as "name:Starter, coinCost:500, onSale:true, products:[...]". The
        // sale flag comes from isSale() in StoreItem, and a null product list prints as "null".
        return String.format("name:%s, coinCost:%s, onSale:%s, products:%s", getName(),
                Integer.toString(coinCost), Boolean.toString(isSale()), products);
    }
}
