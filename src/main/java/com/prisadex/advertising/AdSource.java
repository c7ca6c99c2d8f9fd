package com.prisadex.advertising;

/**
 * Interface for sources that provide advertisements. A good implementation of
 * a source will use threads to keep the UI thread free.
 */
interface AdSource {

    /**
     * Tells the source that the app is about to shut down.
     */
    abstract void willShutdown();

    /**
     * Instruct the implementation to begin retrieving content. It should begin one or more threads and return immediately.
     */
    abstract void retrieveAds();

    /**
     * Set the URL from which the next retrieveAds will download.
     * 
     * @param dataSource
     */
    abstract void setSource(String dataSource);

}
