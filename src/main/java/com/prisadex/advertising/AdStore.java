package com.prisadex.advertising;

import java.util.Vector;

/**
 * Holds a set of advertisements.
 */
interface AdStore {

    /**
     * Returns the list of advertisements filtered by size.
     */
    abstract Vector<Advertisement> getAdsInRange(final int minSize, final int maxSize, int adType);

    /**
     * Get a specific Ad object by its content type. If not found, returns null.
     * 
     * @param contentType The content type of the desired ad.
     * @return the Ad if found, else null.
     */
    abstract Advertisement getAdById(String contentType);

    /**
     * Returns whether the store is empty.
     */
    abstract boolean isEmpty();

    /**
     * Adds an advertisement to the store.
     */
    abstract boolean add(Advertisement ad);

    /**
     * Returns the contents of the store.
     */
    abstract Vector<Advertisement> getAllAds();

    /**
     * Removes the specified advertisement from the store.
     */
    abstract boolean remove(Advertisement ad);

    /**
     * Returns whether the store contains the advertisement.
     */
    abstract boolean contains(Advertisement ad);

}
