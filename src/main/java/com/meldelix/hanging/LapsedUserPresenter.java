package com.meldelix.hanging;

/**
 * The presenter delegate for managing the flow of a lapsed user
 * 
 *
 */
public interface LapsedUserPresenter extends BaseDelegate
{
	/**
	 * ids has one entry per selected user, with 0 where a user was null.
	 */
	public void onLapsedUsersPicked( LapsedUserFragment fragment, long[] ids );
	
	public void onLapsedUserFlowEmpty( LapsedUserFragment fragment );
}
