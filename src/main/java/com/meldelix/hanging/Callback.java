/*
 * Marker interface with no methods; DataLayer keys its callback map by its instances.
 */
package com.meldelix.hanging;

interface Callback {
}
