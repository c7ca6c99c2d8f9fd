package com.meldelix.hanging;

/**
 * Interface for dealing with callbacks throughout the lifecycle of database
 * related functionality. This includes creation, upgrading and opening.
 *
 */
public interface DatabaseCallbacks {
	/**
	 * This method is invoked when a database has been connected and should be
	 * utilized. Generally, this is where various settings must be applied to
	 * the database.
	 */
	public void onOpen();

	/**
	 * This method is invoked when a database has been upgraded.
	 *
	 * @param oldVersion - The version that the on-disk copy of the database was 
	 * 		at prior to upgrading.
	 * @param newVersion - The version that the database is at after upgrading.
	 */
	public void onUpgrade(int oldVersion, int newVersion);

	/**
	 * This method is invoked when a database has been created, but prior to
	 * any version upgrades being performed.
	 */
	public void onCreate();
}
