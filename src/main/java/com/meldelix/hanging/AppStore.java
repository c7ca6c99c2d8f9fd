/*
 * Lists the stores a StoreVariant can be tied to.
 */
package com.meldelix.hanging;

public enum AppStore {
    GooglePlayStore,
    AmazonAppstore,
    VCASTApps,
    TMobilePreload,
    TMobileStore,
    ATTPreload
}
