/*
 * Storage interface for TileRack records, found by id and saved, on top of DataStore.
 */
package com.meldelix.hanging;

public interface ItemRepository extends DataStore
{
	public TileRack findItemById(long id);
	public void saveItem(TileRack item);
}
