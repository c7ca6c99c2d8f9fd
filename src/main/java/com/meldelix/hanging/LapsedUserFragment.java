package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The fragment for the lapsed user flow
 * 
 *
 */
public class LapsedUserFragment extends BaseFragment implements DataSource, Delegate
{
	private LapsedUserView listView;
	
	private List<WFUser> users;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		users = buildLapsedUsers();

		// With no candidates the flow ends at once through the presenter.
		if ( users.size() == 0 )
		{
			onCancel();
		}
		else
		{
			// The analytics label is set only for 1 to 3 users; it stays null for more.
			String selected = null;
			
			if ( users.size() == 1 )
			{
				selected = "one";
			}
			else if ( users.size() == 2 )
			{
				selected = "two";
			}
			else if ( users.size() == 3 )
			{
				selected = "three";
			}
			
			// Analytics
			ServiceLocator.getAnalytics().logSessionEvent( "flows", "react_modal_2", "displayed", selected, null, null, null );
		}
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// attachToRoot is false because the fragment's container attaches the returned view.
		View rootView = inflater.inflate( getLayoutId(), container, false );
		listView = ( LapsedUserView )rootView.findViewById( ViewIds.lapsed_user_view );
		listView.setDataSource( this );
		listView.setDelegate( this );
		
		return rootView;
	}
	
	public int getLayoutId()
	{
		return LayoutResourceIds.lapsed_user_fragment;
	}
	
	@Override
	protected LapsedUserPresenter getDelegate()
	{
		return ( LapsedUserPresenter )super.getDelegate();
	}

	@Override
	public void onUsersSelected( List<WFUser> lapsedUsers )
	{
		if ( getDelegate() != null && lapsedUsers != null )
		{
			// The array has one slot per list entry. A slot for a null user stays 0.
			long[] lapsedUserIdArray = new long[ lapsedUsers.size() ];
		
			for ( int index = 0; index < lapsedUsers.size(); ++index )
			{
				WFUser user = lapsedUsers.get( index );
				if ( user != null )
				{
					lapsedUserIdArray[index] = user.getUserId();
				}
			}
			
			getDelegate().onLapsedUsersPicked( this, lapsedUserIdArray );
		}
	}
	
	@Override
	public void onCancel()
	{
		// Without a presenter, cancelling does nothing.
		if ( getDelegate() != null )
		{
			getDelegate().onLapsedUserFlowEmpty( this );
		}
	}
	
	private List<WFUser> buildLapsedUsers()
	{
		List<WFUser> result = new ArrayList<WFUser>();
		
		System.currentTimeMillis();
		
		try
		{
			// Current users
			WFUser thisUser = ServiceLocator2.getSessionManager().getCurrentUser();
			
			// Get number to display
			int maxPlayersToDisplay = WFAppConfig.getLapsedUserNumDisplay();
			int maxActiveGames = WFAppConfig.getMaxActiveGamesToCreate();
			
			// Dont show users already in games
			List<Long> opponents = getOpponentIds();
			
			// Determine current number of games
			List<WFGame> currentGames = ServiceLocator2.getGameDao().getActiveGames();
			int currentNumGames = ( currentGames != null ) ? currentGames.size() : 0;
			
			// Allow only enough players to fill up “spots”
			maxPlayersToDisplay = Math.min( maxPlayersToDisplay, maxActiveGames - currentNumGames );
			
			if ( maxPlayersToDisplay > 0 )
			{
				Map<Long, LapsedUserCandidate> candidates = new HashMap<Long, LapsedUserCandidate>();
					
				// Look through past games
				List<WFGame> oldGames = ServiceLocator2.getGameDao().getPastGames();
					
				if ( oldGames != null )
				{
					/**
					 * I.	Do not show opponents from resigned games until we run out of others
					 * II.	Do not show games with opponents we are currently playing
					 * III.	Go through the opponents -- must have less active games than maxActiveGames
					 * IV. 	Else randomly pick Facebook friends, first those within the configured high engagement range
					 *
					 * For users selected randomly, the maxActiveGames is always checked, to make sure we don't select users 
					 * who have more games that the maxActiveGames in the config
					 */
					
					// II.
					removeOpponentGames( oldGames, opponents );
	
					// Divided up games into two lists: one ended by resignation and other game types
					List<WFGame> gamesWithHumanResignation = new ArrayList<WFGame>();
					List<WFGame> oos = new ArrayList<WFGame>();
						
					for ( WFGame game : oldGames )
					{
						if ( isResignedGame( game ) )
						{
							gamesWithHumanResignation.add( game );
						}
						else
						{
							oos.add( game );
						}
					}
					
					// Add opponents from games that did not end in resignation
					for ( WFGame oosGame : oos )
					{
						addCandidate( candidates, oosGame );
					}
					
					// If insufficient players, then add opponents from resigned games
					if ( candidates.size() < maxPlayersToDisplay )
					{					
						for ( WFGame reportedGame : gamesWithHumanResignation )
						{
							addCandidate( candidates, reportedGame );
						}
					}
				}
					
				// When there are enough candidates, only the top maxPlayersToDisplay are kept
				// after sorting.
				if ( candidates.size() >= maxPlayersToDisplay )
				{
					// sort by highest game count, then by earliest last move
						
					List<LapsedUserCandidate> cand = new ArrayList<LapsedUserCandidate>( candidates.values() );
					Collections.sort( cand );
	
					for ( int i = 0; i < maxPlayersToDisplay; ++i )
					{
						LapsedUserCandidate lapsed = cand.get( i );
						result.add( lapsed.user );
					}
				}
				else
				{
					if ( maxPlayersToDisplay - candidates.size() > 0 )
					{
						// If insufficient players from existing games, add appropriate players from the current user's friends
						if ( ServiceLocator.getFacebookFacade().isLoggedIn() )
						{
							List<WFUser> existingFbFriends = ServiceLocator2.getUserCache().getFriends();
							
							/**
							 * If there are still empty spaces, split the current Facebook friends
							 * into those whose number of active games lies within the configured
							 * high engagement range and all others
							 */
							
							List<WFUser> highEngagementUsers = new ArrayList<WFUser>();
							List<WFUser> moreEngagementUsers = new ArrayList<WFUser>();
							
							for ( WFUser friend : existingFbFriends )
							{
								// The friend needs a valid Facebook id. The friend must not
								// already be a candidate, a current opponent or the current user.
								// Boxed Long ids compare by value here.
								if ( friend != null && FacebookUser.isValidId( friend.getFacebookId() )
										&& !candidates.containsKey( friend.getUserId() )
										&& !opponents.contains( friend.getUserId() )
										&& friend.getUserId() != thisUser.getUserId() )
								{
									int numGames = friend.getNumActiveGames();
									
									// Both bounds are inclusive. With a min of 2 and a max of 5,
									// friends with 2 to 5 active games are high engagement.
									if ( numGames >= WFAppConfig.getUserHighEngagementMin() && numGames <= WFAppConfig.getUserHighEngagementMax() )
									{
										highEngagementUsers.add( friend );
									}
									else
									{
										moreEngagementUsers.add( friend );
									}
								}
							}
							
							Random rnd = new Random();
							
							// Randomly populate new game list
							while ( maxPlayersToDisplay - candidates.size() > 0 && !highEngagementUsers.isEmpty() )
							{
								pickRandomCandidate( rnd, maxActiveGames, highEngagementUsers, candidates );
							}
							
							// If available users exhausted, go to next set
							while ( maxPlayersToDisplay - candidates.size() > 0 && !moreEngagementUsers.isEmpty() )
							{
								pickRandomCandidate( rnd, maxActiveGames, moreEngagementUsers, candidates );
							}
						}
							
						// Here the result holds at most maxPlayersToDisplay users and may hold
						// fewer.
						List<LapsedUserCandidate> cand = new ArrayList<LapsedUserCandidate>( candidates.values() );
						Collections.sort( cand );
						
						for ( LapsedUserCandidate lapsed : cand )
						{
							result.add( lapsed.user );
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			//if anything goes wrong, ignore it and just return, showing no games
		}
		
		return result;
	}
	
	private void pickRandomCandidate( Random rnd, int maxActiveGames, List<WFUser> fromUsers, Map<Long, LapsedUserCandidate> toList )
	{
		// nextInt needs a positive bound, and the callers only call this while the list is
		// non-empty.
		WFUser fbCandidate = fromUsers.get( rnd.nextInt( fromUsers.size() ) );
		
		if ( fbCandidate != null && fbCandidate.getNumActiveGames() < maxActiveGames )
		{
			// Add to list
			toList.put( fbCandidate.getUserId(), new LapsedUserCandidate( this, fbCandidate, 0 ) );
		}
		
		// Remove selected candidate
		fromUsers.remove( fbCandidate );
	}
	
	/**
	 * A game counts as resigned only when its last recorded move is a resign move. A game with no
	 * last move does not count.
	 */
	private static boolean isResignedGame( WFGame game )
	{
		boolean result = false;
		
		if ( game != null )
		{
			WFMove lastMove = ServiceLocator2.getMoveTable().getLatestMove( game.getGameId() );
			
			if ( lastMove != null )
			{
				result = lastMove.isResignMove();
			}
		}
		
		return result;
	}
	
	private void addCandidate( Map<Long, LapsedUserCandidate> candidates, WFGame game )
	{
		if ( candidates != null && game != null )
		{
			long opponentId = game.getOpponentId();
			
			// opponent id 4 is never offered
			if ( opponentId != 4L )
			{
				WFUser comp = ServiceLocator2.getSessionManager().getUserById( opponentId );
				
				// Users already at or over the configured active-game maximum are never added.
				if ( comp != null && comp.getNumActiveGames() < WFAppConfig.getMaxActiveGamesToCreate() )
				{
					LapsedUserCandidate candidate = candidates.get( opponentId );
					
					if ( candidate == null )
					{
						candidates.put( opponentId, new LapsedUserCandidate( this, comp, 1 ) );
					}
					else
					{
						// Each extra past game against the same opponent raises the count, which
						// ranks that opponent higher.
						++candidate.gameCount;
					}
				}
			}
		}
	}
	
	private static List<Long> getOpponentIds()
	{
		List<Long> result = new ArrayList<Long>();
		
		List<WFGame> games = ServiceLocator2.getGameDao().getActiveGames();
		
		for ( WFGame game : games )
		{
			// Only positive, non-matchmaking opponent ids are kept, each one once.
			if ( game != null && game.getOpponentId() > 0 && !game.isMatchMaking() && !result.contains( game.getOpponentId() ) )
			{
				result.add( game.getOpponentId() );
			}
		}
		
		return result;
	}
	
	private static void removeOpponentGames( List<WFGame> games, List<Long> opponentIds )
	{
		if ( games != null )
		{
			// Walking backwards keeps the remaining indices valid after each removal.
			for ( int index = games.size() - 1; index >= 0; --index )
			{
				WFGame game = games.get( index );
				if ( game != null && opponentIds.contains( game.getOpponentId() ) )
				{
					games.remove( index );
				}
			}
		}
	}
	
	// DataSource Methods
	
	@Override
	public int getCount()
	{
		return ( users == null ) ? 0 : users.size();
	}

	@Override
	public WFUser getUser( int index )
	{
		// An out-of-range index gives null instead of throwing.
		if ( users == null || users.size() == 0 || index < 0 || index >= users.size() )
		{
			return null;
		}
		else
		{
			return users.get( index );
		}
	}
}
