/*
 * Marker type over RowDelegate; GameRenderer casts its delegate to it.
 */
package com.meldelix.hanging;

public interface GameDelegate extends RowDelegate
{
}
