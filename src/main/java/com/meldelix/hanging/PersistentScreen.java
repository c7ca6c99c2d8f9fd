package com.meldelix.hanging;

import android.content.Context;

/**
 * Store that extends every table lifecycle step to the game database.
 */
public class PersistentScreen extends DataStoreImpl implements ItemRepository
{
	@Override
	protected void initializeTables(Context context, String databaseName)
	{
		// The base tables are always handled before the game database, in each of these steps.
		super.initializeTables(context, databaseName);
		GameApp.getDatabase().initializeTables(context, databaseName);
	}
	
	@Override
	public void clearAllTables()
	{
		super.clearAllTables();
		// Clearing all tables and clearing game tables both clear the whole game database.
		GameApp.getDatabase().clearTables();
	}
	
	@Override
	public void clearGameTables()
	{
		super.clearGameTables();
		GameApp.getDatabase().clearTables();
	}
	
	@Override
	public void resetTables()
	{
		super.resetTables();
		GameApp.getDatabase().resetTables();
	}
	
	@Override
	public void closeDatabase()
	{
		super.closeDatabase();
		GameApp.getDatabase().close();
	}
	
	@Override
	public void upgradeTables(int oldVersion, int newVersion)
	{
		super.upgradeTables(oldVersion, newVersion);
		GameApp.getDatabase().upgradeTables(oldVersion, newVersion);
	}
	
	@Override
	public TileRack findItemById(long id) { return GameApp.getDatabase().findItemById(id); }
	
	@Override
	public void saveItem(TileRack item)
	{
		// Insert or update keyed on game id: the stored row's primary key is copied onto item so
		// the update replaces that row.
		TileRack existingItem = this.findItemById(item.getGameId());
		
		if (existingItem == null)
		{
			GameApp.getDatabase().saveItem(item);
		}
		else
		{
			item.setPrimaryKey(existingItem.getPrimaryKey());
			GameApp.getDatabase().updateItem(item);
		}
	}
}
