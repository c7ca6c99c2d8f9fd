package com.meldelix.hanging;

/**
 * Marker type used only to reach the private constructor of {@link MappedFileRegion}.
 */
public class MappedFileRegionToken {
}
