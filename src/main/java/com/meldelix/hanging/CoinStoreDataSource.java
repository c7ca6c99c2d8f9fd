/*
 * Marker type with no methods that CoinStoreFragment hands to its store view as the data source.
 */
package com.meldelix.hanging;

public interface CoinStoreDataSource {

}
