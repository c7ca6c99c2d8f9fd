/*
 * Image keys for the coin store's coins picture, window background, banner and OK button.
 */
package com.meldelix.hanging;

public enum CoinStoreImages implements ImageKey {

    CoinStoreCoinsImage,
    CoinStoreWindowBackground,
    CoinStoreWindowBanner,
    CoinStoreOkButton

}
