/*
 * Image keys for the NPS survey's close button and its web view frame.
 */
package com.meldelix.hanging;

public enum NpsImages implements ImageKey {

    NPSCloseButton,

    NPSWebViewFrame,

}
