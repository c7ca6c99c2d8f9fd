/*
 * Enumerates three photo modes: no photo, photo on the first item, or photo on all items.
 */
package com.meldelix.hanging;

public enum PhotoDisplayMode {
  NoPhoto, PhotoOnFirst, PhotoOnAll,
}
