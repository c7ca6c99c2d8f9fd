/*
 * Declares an empty package-private interface with no methods or constants.
 */
package com.prisadex.advertising;

interface AdMarker {
}
