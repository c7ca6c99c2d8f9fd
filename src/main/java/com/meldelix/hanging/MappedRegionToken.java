package com.meldelix.hanging;

/**
 * Marker type used only to reach the private constructor of {@link MappedRegion}.
 */
public class MappedRegionToken {
}
