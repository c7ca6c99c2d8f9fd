/*
 * Ranking record for one possible lapsed opponent. It holds the user, how many past games count
 * toward them, and the time of their last move, looked up at construction. Sorting orders by game
 * count, highest first, and then by last move, earliest first, with a missing time placed before
 * any known time.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Date;

class LapsedUserCandidate implements Comparable
{
	public WFUser user;
	public int gameCount;
	public Date lastPlayedAt;

	final LapsedUserFragment owner;
	
	public LapsedUserCandidate(LapsedUserFragment owner, WFUser user, int gameCount)
	{
		this.owner = owner;
		this.user = user;
		this.gameCount = gameCount;
		
		if ( this.user != null )
		{
			WFMove lastMove = ServiceLocator2.getMoveTable().getLastMoveByUser(this.user.getUserId());
			
			if ( lastMove != null )
			{
				lastPlayedAt = lastMove.getCreatedAt();
			}
		}
	}
	
	@Override
	public int compareTo( Object another )
	{
		return compareRank( ( LapsedUserCandidate )another );
	}

	public int compareRank( LapsedUserCandidate other )
	{
		if (other != null)
		{
			if (other.gameCount == gameCount)
			{
				if (other.lastPlayedAt == null)
				{
					return (lastPlayedAt == null) ? 0 : 1;
				}
				if (lastPlayedAt == null)
				{
					return -1;
				}
				return lastPlayedAt.compareTo(other.lastPlayedAt);
			}		
			// A higher count sorts first. For example, this at 5 against other at 3 gives -2, so
			// this comes first.
			return other.gameCount - gameCount;
		}
		// A null argument ranks this after it.
		return 1;
	}
	
	@Override
	public String toString()
	{
		return "[userId=" + ((user != null) ? user.getUserId() : "") + " count=" + gameCount + " lastPlayed=" + lastPlayedAt + "]";
	}
}
