/*
 * DataStoreImpl subclass whose lifecycle overrides each run the parent step first and then the
 * matching step on GameApp's database, and which serves TileRack reads and saves from that
 * database. saveItem works as an insert-or-update keyed by game id.
 */
package com.meldelix.hanging;

import android.content.Context;

public class PersistentScreen extends DataStoreImpl implements ItemRepository
{
	@Override
	protected void initializeTables(Context context, String databaseName)
	{
		super.initializeTables(context, databaseName);
		GameApp.getDatabase().initialize(context, databaseName);
	}
	
	@Override
	public void clearDatabase()
	{
		super.clearDatabase();
		GameApp.getDatabase().deleteAll();
	}
	
	@Override
	public void clearGameTables()
	{
		super.clearGameTables();
		GameApp.getDatabase().deleteAll();
	}
	
	@Override
	public void createTables()
	{
		super.createTables();
		GameApp.getDatabase().createTable();
	}
	
	@Override
	public void closeTables()
	{
		super.closeTables();
		GameApp.getDatabase().close();
	}
	
	@Override
	public void upgradeTables(int oldVersion, int newVersion)
	{
		super.upgradeTables(oldVersion, newVersion);
		GameApp.getDatabase().upgrade(oldVersion, newVersion);
	}
	
	@Override
	public TileRack findItemById(long id) { return GameApp.getDatabase().getTileRack(id); }
	
	@Override
	public void saveItem(TileRack item)
	{
		// The game id is passed as findItemById's id, so an existing rack is matched by game id,
		// not by primary key.
		TileRack existingItem = this.findItemById(item.getGameId());
		
		if (existingItem == null)
		{
			GameApp.getDatabase().insert(item);
		}
		else
		{
			// Copying the stored primary key onto the incoming item lets updateItem address the
			// existing row instead of adding a second one.
			item.setPrimaryKey(existingItem.getPrimaryKey());
			GameApp.getDatabase().updateItem(item);
		}
	}
}
