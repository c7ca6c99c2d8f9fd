package com.meldelix.hanging;

/** 
 * An object that keeps configuration relevant information of demand sources and is used to fetch ad
 * 
 */
public class BannerAdUnit extends AdUnit {
    
    /**
     * @param code the AdUnit code
     */
    public BannerAdUnit(String code) {
        // The superclass constructor generates this unit's uuid.
        super(code);
    }
    
    /**
     * get type of BannerAdUnit
     * @return BANNER type
     */
    @Override
    public AdType getAdType(){
        return AdType.BANNER;
    }

    /**
     * add a AdSize to the BannerAdUnit
     * @param width the desired width of the Ad
     * @param height the desired height of the Ad
     */
    public void addSize(int width, int height) {
        // Sizes are appended in order, and duplicates are kept.
        sizes.add(new AdSize(width, height));
    }
}
