package com.meldelix.hanging;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Likes and pages accessors are synchronized; setUser and the name fields are not.
 */
public class FacebookUser
{
	private boolean loaded = false;
	private String firstName;
	private String lastName;
	private String userId;
	private List<ContactUser> likes;
	private List<ContactUser> pages;
	private String email;

	/**
	 * Returns the formatted full name of the Facebook user.
	 *
	 * @return Formatted string containing the user's first and last name
	 */
	public String getFullName()
	{
		// A null name part prints as "null": "Ann", null gives "Ann null".
		return String.format("%s %s", firstName, lastName);
	}

	/**
	 * Returns a shortened version of the full name of the Facebook user.
	 *
	 * <p>Formatted as "First L."</p>
	 *
	 * @return Shortened version of the user's full name
	 */
	public String getShortName()
	{
		// "Ann", "Lee" gives "Ann L."; a null or empty last name falls back to the full name.
		if(lastName != null && lastName.length() > 0)
		{
			return String.format("%s %s.", firstName, lastName.substring(0, 1));
		}
		else
		{
			return getFullName();
		}
	}

	/**
	 * Gets the Facebook user ID.
	 *
	 * @return The Facebook user ID
	 */
	public String getUserId()
	{
		return userId;
	}

	/**
	 * Gets the email set by the user (if any).
	 *
	 * @return Email set by the Facebook user, may be null.
	 */
	public String getEmail()
	{
		return email;
	}

	/**
	 * Gets the Facebook user's first name.
	 *
	 * @return User's first name, may be null
	 */
	public String getFirstName()
	{
		return firstName;
	}

	/**
	 * Gets the Facebook user's last name.
	 *
	 * @return User's last name, may be null
	 */
	public String getLastName()
	{
		return lastName;
	}

	/**
	 * Gets the Facebook user's pages (if any).
	 *
	 * @return Facebook user's pages, may be null.
	 */
	public synchronized List<ContactUser> getPages()
	{
		// Returns the stored list itself, so changes by the caller change this user.
		return pages;
	}

	/**
	 * Gets the Facebook user's pages (if any).
	 *
	 * @return Facebook ids of the user's pages (the lookup names of FacebookUser and the user cache), empty list if not populated.
	 */
	public synchronized List<String> getPageNames()
	{
		List<String> result;

		if (pages == null)
		{
			result = new ArrayList<String>();
		}
		else
		{
			result = new ArrayList<String>(pages.size());
			for (ContactUser user : pages)
			{
				result.add(user.getId());
			}
		}

		return result;
	}

	/**
	 * Populates the user record.
	 *
	 * @param id Facebook user ID
	 * @param firstName Facebook user's first name
	 * @param lastName Facebook user's last name
	 * @param email Facebook user's optional email address
	 */
	/**
	 * True once setUser has filled in the record.
	 */
	public boolean isConnected()
	{
		return loaded;
	}

	public void setUser(String id, String firstName, String lastName, String email)
	{
		this.firstName = firstName;
		this.lastName = lastName;
		this.userId = id;
		this.email = email;
		this.loaded = true;
	}

	/**
	 * Updates the Facebook user's current likes.
	 *
	 * @param allLikes Current Facebook user's likes
	 */
	public synchronized void setLikes(List<ContactUser> allLikes)
	{
		// Stored by reference; null means likes were never set.
		likes = allLikes;
	}

	/**
	 * Updates the Facebook user's current pages.
	 *
	 * @param allPages Current Facebook user's pages
	 */
	public synchronized void setPages(List<ContactUser> allPages)
	{
		pages = allPages;
	}

	/**
	 * Checks if likes were already set
	 *
	 * @return true if already called setLikes() on this instance
	 */
	public synchronized boolean hasLikes()
	{
		return likes != null;
	}

	/**
	 * Checks if pages were already set
	 *
	 * @return true if already called setPages() on this instance
	 */
	public synchronized boolean hasPages()
	{
		return pages != null;
	}

	/**
	 * Gets the user's likes, if any.
	 *
	 * @return The user's likes, if any or null
	 */
	public synchronized List<ContactUser> getLikes()
	{
		return likes;
	}

	/**
	 * Gets the user's likes, if any.
	 *
	 * @return Facebook ids of the user's likes, empty list if not populated
	 */
	public synchronized List<String> getLikeNames()
	{
		List<String> result;

		if (likes == null)
		{
			result = new ArrayList<String>();
		}
		else
		{
			result = new ArrayList<String>(likes.size());
			for (ContactUser user : likes)
			{
				result.add(user.getId());
			}
		}

		return result;
	}

	/**
	 * Gets number of user's likes, if any.
	 *
	 * @return The count of the user's likes
	 */
	public synchronized int getLikeCount()
	{
		// 0 both when unset and when empty.
		return hasLikes()? likes.size(): 0;
	}

	/**
	 * Gets number of user's pages, if any.
	 *
	 * @return The count of the user's pages
	 */
	public synchronized int getPageCount()
	{
		return hasPages()? pages.size(): 0;
	}

	/**
	 * Finds the user's like with this Facebook id
	 *
	 * @param name Facebook id of the like to search for
	 * @return null if not found, ContactUser if found
	 */
	public synchronized ContactUser findLikeByName(String name)
	{
		// Matches by Facebook id, first hit wins; TextUtils.equals lets a null id match a like
		// whose id is null.
		if (likes != null)
		{
			Iterator<ContactUser> iterator = likes.iterator();
			while (iterator.hasNext())
			{
				ContactUser ui = iterator.next();
				if (TextUtils.equals(name, ui.getId()))
				{
					return ui;
				}
			}
		}
		return null;
	}

	/**
	 * Verifies if the given user Id is a valid, non-null, non-zero, non-minus-one Facebook user Id
	 *
	 * @param userId A facebook user id
	 * @return true iff userId is valid Id, else false
	 */
	public final static boolean isValidId(String userId)
	{
		// null, "", "0" and "-1" are invalid; "00" or " 0" pass because the check is exact string
		// equality.
		return isNonZeroId(userId) && isNotMinusOneId(userId);
	}

	public final static boolean isNonZeroId(String userId)
	{
		return !TextUtils.isEmpty(userId) && !userId.equals(String.valueOf(0));
	}

	public final static boolean isNotMinusOneId(String userId)
	{
		return !TextUtils.isEmpty(userId) && !userId.equals(String.valueOf(-1));
	}

	@Override
	public String toString()
	{
		// Example: "<com.meldelix.hanging.FacebookUser: 42 - 'Ann Lee' (null)>".
		return String.format("<%s: %s - '%s %s' (%s)>", this.getClass().getName(), userId, firstName, lastName, email);
	}
}
