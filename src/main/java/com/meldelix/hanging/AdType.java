package com.meldelix.hanging;

/**
 * represents type of advertisement
 */
public enum AdType {
    /**
     * banner advertisement
     */
    BANNER,
    /**
     * interstitial advertisement
     */
    INTERSTITIAL,
    /**
     * native advertisement
     */
    NATIVE
}
