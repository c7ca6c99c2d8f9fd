/*
 * Pairs each distribution variant with its AppStore and with a platform name that
 * buildUrlWithParams appends to the bundle parameter. Several variants share Android, so the
 * platform name alone does not identify the store. For example, GooglePlayStorePaid gives
 * AndroidPaid.
 */
package com.meldelix.hanging;

public enum StoreVariant {
    GooglePlayStoreFree("Android", AppStore.GooglePlayStore),
    GooglePlayStorePaid("AndroidPaid", AppStore.GooglePlayStore),
    AmazonAppstoreFree("AndroidAmazon", AppStore.AmazonAppstore),
    ATTPreloadFree("AndroidATT", AppStore.ATTPreload),
    VCASTApps("Android", AppStore.VCASTApps),
    TMobilePreload("Android", AppStore.TMobilePreload),
    TMobileStore("Android", AppStore.TMobileStore);

    private final AppStore store;
    private final String platformName;

    StoreVariant(String platformName, AppStore store) {
        this.platformName = platformName;
        this.store = store;
    }

    public String getPlatformName() {
        return this.platformName;
    }

    public AppStore getStore() {
        return this.store;
    }
}
