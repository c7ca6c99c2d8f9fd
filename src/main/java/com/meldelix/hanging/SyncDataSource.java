/*
 * Marker interface with no methods; SyncFragment implements it to act as the view's data source.
 */
package com.meldelix.hanging;

public interface SyncDataSource {

}
