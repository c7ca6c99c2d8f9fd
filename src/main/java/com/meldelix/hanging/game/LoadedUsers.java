package com.meldelix.hanging.game;

import android.database.Cursor;

import com.meldelix.gwf.Assertion;
import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.LogManager;
import com.meldelix.hanging.Constants;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide in-memory cache of users, filled from the database or via addUser.
 */
public class LoadedUsers implements Constants {
	public static ArrayList<WordUser> mLoadedUsers;
	
	// Lookup a user based on their server ID
	public static WordUser findUserByServerId(int serverId) {
		if (mLoadedUsers != null) {
			Iterator<WordUser> iterator = mLoadedUsers.iterator();
			while (iterator.hasNext()) {
				WordUser testUser = iterator.next();
				if (testUser.mServerId == serverId) {
					return testUser;
				}
			}
		}
		
		return null;
	}

	// Lookup Facebook user based on their FBID
	public static WordUser findUserByFacebookId(long fbId) {
		if (mLoadedUsers != null) {
			Iterator<WordUser> iterator = mLoadedUsers.iterator();
			while (iterator.hasNext()) {
				WordUser testUser = iterator.next();
				if (testUser.mFbUid == fbId) {
					return testUser;
				}
			}
		}
		
		return null;
	}
	
	// Add a user to the list of loaded users
	public static void addUser(WordUser user) {
		// Duplicates are not checked. Adding the same server id twice keeps both entries, and the
		// lookups return the first match.
		Assertion.softAssert(user.mServerId > 0, "LoadedUsers addUser", "User's ServerID is not greater than 0");

		if (mLoadedUsers == null) {
			mLoadedUsers = new ArrayList<WordUser>();
		}
		mLoadedUsers.add(user);

		// Since we're managing the user cache, update the user in the database as
		// well.
		user.saveToDatabase();
	}

	public static void loadUsersFromDatabase() {
		// Make sure the list is empty before loading users from the database
		if (mLoadedUsers != null) {
			mLoadedUsers.clear();
		}
		// After clearing, a new list is assigned, so anyone holding the old list sees it empty.
		mLoadedUsers = new ArrayList<WordUser>();
		
		DatabaseHelper dbHelper = DatabaseHelper.acquire("LoadedUsers - loadUsersFromDatabase");
		DatabaseHelper.openDatabase();
		Cursor userRow = DatabaseHelper.getUsers();
		if (userRow != null) {
			while (userRow.moveToNext()) {
				WordUser newUser = new WordUser();
				newUser.init();
				newUser.loadFromDatabaseRow(userRow);
				
				// A user with stored authentication is the current user.
				if (newUser.mEncodedAuthentication != null) {
					// If several rows store authentication, each one replaces the previous, and
					// the last row read becomes the current user.
					Assertion.softAssert(CurrentUser.mCurrentUser == null, "loadUsersFromDatabase", "Error: currentUser being overridden!");
					CurrentUser.setCurrentUser(newUser);
					
					if (CurrentUser.mCurrentUser != null && CurrentUser.mCurrentUser.getName() != null) {
						LogManager.add("Setting current user to " + CurrentUser.mCurrentUser.getName() + ", serverId: " + CurrentUser.mCurrentUser.mServerId);
					}
				}
			}
			userRow.close();
		}
		dbHelper.closeDatabase();
		DatabaseHelper.release("LoadedUsers - loadUsersFromDatabase");
	}
	
	/**
	 * The list object is kept, only emptied, so later addUser calls reuse it.
	 */
	public static void clearLoadedUsers() {
		if (mLoadedUsers != null) {
			mLoadedUsers.clear();
		}
	}
}
