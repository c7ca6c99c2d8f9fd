/*
 * Empty package-private class with no fields or methods.
 */
package com.meldelix.hanging;

class PlaceholderMarker
{
}
