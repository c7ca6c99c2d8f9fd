/*
 * Picks friends to suggest to the current user from the locally stored users, based on how many
 * active games the user and each friend have. getSuggestedFriends counts the user's games and
 * sorts stored users into new, low-engagement and high-engagement lists. It then chooses a slot
 * count and a set of buckets for the user's engagement level and draws at most one friend per
 * shuffled bucket through pickSuggestedFriend. A set of used ids, shared across all draws, keeps
 * the user, current opponents and earlier picks out of the result, and each call logs one
 * analytics event describing the outcome.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend.WFSuggestedFriendCategory;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class SuggestedFriendsProvider extends UserDataLoader implements FriendSuggester {

	@Override
	public void setContext(Context context) {
		super.setContext(context);
	}

	/**
	 * getSuggestedFriends reads the data store afresh on every call, so nothing is cached here to
	 * refresh.
	 */
	@Override
	public void refreshSuggestions() {
		// no-op
	}
	
	@Override
	public List<WFSuggestedFriend> getSuggestedFriends(int numSuggestions, boolean showClassic) {
		boolean userIsHighEngagement = false;

		// Engagement thresholds from the app config
		int highEngagementMin = WFAppConfig.getUserHighEngagementMin();
		int highEngagementMax = WFAppConfig.getUserHighEngagementMax();
		int lowEngagementMin = WFAppConfig.getUserLowEngagementMin();
		int lowEngagementMax = WFAppConfig.getUserLowEngagementMax();
		// Fourteen days back: 14 * 24 * 60 * 60 * 1000 = 1,209,600,000 ms, which still fits in an
		// int; users created after this moment count as new.
		Date XDaysAgo = new Date(System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000);
		
		List<WFUser> allFriends = ServiceLocator2.getDataStore().getAllUsers();
		List<WFSuggestedFriend> highEngaged = new ArrayList<WFSuggestedFriend>();
		List<WFSuggestedFriend> lowEngaged = new ArrayList<WFSuggestedFriend>();
		List<WFSuggestedFriend> newUsers = new ArrayList<WFSuggestedFriend>();
		List<WFSuggestedFriend> usersToSuggest = new ArrayList<WFSuggestedFriend>(numSuggestions);
		List<FriendBucket> findUserForXSlots = new ArrayList<FriendBucket>();
		// Ids that must not be suggested, seeded below with the current user and opponents and
		// grown by pickSuggestedFriend as friends are chosen.
		HashSet<Long> usedFriends = new HashSet<Long>();
		
		WFUser currentUser = ServiceLocator2.getSessionManager().getCurrentUser();
		if (currentUser != null)
			usedFriends.add(currentUser.getUserId());

		int activeGames = 0;
		int waitingGames = 0;
		// Only games whose display state is YourMove or TheirMove are counted; activeGames counts
		// the user's turns, and both kinds of opponent are kept out of the suggestions.
		for (WFGame game : ServiceLocator2.getGameManager().getGamesByStatus(100)) {
			if (game.getDisplayState() == WFGameDisplayState.YourMove) {
				activeGames++;
				usedFriends.add(game.getOpponentId());
			} else if (game.getDisplayState() == WFGameDisplayState.TheirMove) {
				waitingGames++;
				usedFriends.add(game.getOpponentId());
			}
		}

		int totalActiveGames = activeGames + waitingGames;
		
		// Example: with a configured high range of 5 to 10, a user with 3 YourMove and 4 TheirMove
		// games has 7 and is high engagement, while 11 ends the call below with an empty list.
		if (totalActiveGames >= highEngagementMin && totalActiveGames <= highEngagementMax)
			userIsHighEngagement = true;
		
		// If the user has more games than we want to consider for suggestions, don't provide suggestions
		if ((totalActiveGames > highEngagementMax)
			|| (userIsHighEngagement && !WFAppConfig.isSuggestedFriendsForHighUsersEnabled())) {
				ServiceLocator.getAnalytics().logSessionEventWithCount("suggested_friends",
					showClassic ? "moves_list" : "create_a_game", "failed", "above_highly", null, "0", null, 100);
		
			return usersToSuggest;
		}
		
		// Create User suggestion lists from the above criteria
		for(WFUser user : allFriends){
			// Each stored user goes into at most one list, checked in order: created within
			// fourteen days, then the low range, then the high range; users matching none of these
			// are never suggested.
			if(user == null)
				continue;
			else if(user.getCreatedAt() != null && user.getCreatedAt().after(XDaysAgo)){
				newUsers.add(new WFSuggestedFriend(user, WFSuggestedFriendCategory.NewUser));
			} else if(user.getNumActiveGames() >= lowEngagementMin && user.getNumActiveGames() <= lowEngagementMax){
				lowEngaged.add(new WFSuggestedFriend(user, WFSuggestedFriendCategory.LowEngagement));
			} else if (user.getNumActiveGames() >= highEngagementMin && user.getNumActiveGames() <= highEngagementMax){
				highEngaged.add(new WFSuggestedFriend(user, WFSuggestedFriendCategory.HighEngagement));
			}
		}

		int suggestionsToProvide = 0;

		// Low-engaged users get suggestions from the low and high engaged buckets
		if (totalActiveGames >= lowEngagementMin && totalActiveGames <= lowEngagementMax) {

			// In the classic list the slot count comes from config, and fewer buckets are added as
			// YourMove games rise; adding the same list twice gives it two chances to be drawn
			// from.
			if (showClassic) {
				// Number of games where it is the user's move
				switch (activeGames) {
					case 0:
						suggestionsToProvide = WFAppConfig.getUserLowEngagementNoGames();
						findUserForXSlots.add(new FriendBucket(this, lowEngaged));
						findUserForXSlots.add(new FriendBucket(this, highEngaged));
						findUserForXSlots.add(new FriendBucket(this, highEngaged));
						break;
					case 1:
						suggestionsToProvide = WFAppConfig.getUserLowEngagementOneGame();
						findUserForXSlots.add(new FriendBucket(this, highEngaged));
						findUserForXSlots.add(new FriendBucket(this, highEngaged));
						break;
					default:
						suggestionsToProvide = WFAppConfig.getUserLowEngagementManyGames();
						findUserForXSlots.add(new FriendBucket(this, highEngaged));
						break;
				}
			} else {
				// one slot from lowEngaged
				suggestionsToProvide = 1;
				findUserForXSlots.add(new FriendBucket(this, lowEngaged));

				// one slot from highEngaged, limited to players active in the past day
				Date choosePlayersPlayedInPastDay = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
				findUserForXSlots.add(new FriendBucket(this, highEngaged, choosePlayersPlayedInPastDay));
			}
		} else if (userIsHighEngagement) {

			// Highly engaged users get suggestions from the low-engaged and new user buckets
			if (showClassic) {
				// Number of games where it is the user's move
				switch (activeGames) {
					case 0:
						suggestionsToProvide = WFAppConfig.getUserHighEngagementNoGames();
						findUserForXSlots.add(new FriendBucket(this, lowEngaged));
						findUserForXSlots.add(new FriendBucket(this, lowEngaged));
						findUserForXSlots.add(new FriendBucket(this, newUsers));
						findUserForXSlots.add(new FriendBucket(this, newUsers));
						break;
					case 1:
						suggestionsToProvide = WFAppConfig.getUserHighEngagementOneGame();
						findUserForXSlots.add(new FriendBucket(this, lowEngaged));
						findUserForXSlots.add(new FriendBucket(this, lowEngaged));
						break;
					default:
						suggestionsToProvide = WFAppConfig.getUserHighEngagementManyGames();
						findUserForXSlots.add(new FriendBucket(this, lowEngaged));
						break;
				}
			} else{
				suggestionsToProvide = 1;
				findUserForXSlots.add(new FriendBucket(this, lowEngaged));
				findUserForXSlots.add(new FriendBucket(this, newUsers));
			}
		}

		// A zero count means the user fit neither engagement range or config returned zero; both
		// cases are logged as not categorized.
		if (suggestionsToProvide != 0) {
			Collections.shuffle(findUserForXSlots);

			// Iterate over the list of lists of suggested friends to find the number chosen above
			for (FriendBucket bucket : findUserForXSlots) {
				WFSuggestedFriend suggestion = pickSuggestedFriend(bucket.friends, usedFriends, bucket.cutoffDate);

				if (suggestion != null) {
					usersToSuggest.add(suggestion);
					if (usersToSuggest.size() == suggestionsToProvide)
						break;
				}
			}

			int count = usersToSuggest.size();

			if (count == 0) {
				ServiceLocator.getAnalytics().logSessionEventWithCount("suggested_friends", showClassic ? "moves_list" : "create_a_game",
					"failed", "no_matches", null, "0", null, 100);
			}else{
				ServiceLocator.getAnalytics().logSessionEventWithCount("suggested_friends", showClassic ? "moves_list" : "create_a_game",
					"succeeded", null, null, Integer.toString(count), null, 100);
			}
		} else{
			ServiceLocator.getAnalytics().logSessionEventWithCount("suggested_friends", showClassic ? "moves_list" : "create_a_game", 
				"failed", "user_not_categorized", null, "0", null, 100);
		}

		return usersToSuggest;		
	}
	
	/**
	 * Shuffles the given list in place, which reorders the provider's own list, and returns the
	 * first friend who is not already used and, when a cutoff is given, was last active after it.
	 * The pick's id joins the shared set, so a later bucket drawing from the same list skips that
	 * friend; null is returned when no friend qualifies.
	 */
	private static WFSuggestedFriend pickSuggestedFriend(List<WFSuggestedFriend> suggestions,
			HashSet<Long> usedUserIds, Date choosePlayersPlayedInPastDay) {
		
		// Randomly order the bucket
		Collections.shuffle(suggestions);

		// Iterate over the list of suggested Friend bucket to find a value
		for(WFSuggestedFriend suggestion : suggestions){
			if (usedUserIds.contains(suggestion.getUser().getUserId()))
	            continue;

			// If this bucket has a cutoff date, skip users whose last game activity is not after it.
			if (choosePlayersPlayedInPastDay != null
	        	&& (suggestion.getUser().getLastGameActiveDate() == null
	        	|| !suggestion.getUser().getLastGameActiveDate().after(choosePlayersPlayedInPastDay))
	        ) {
				continue;
			}

	        usedUserIds.add(suggestion.getUser().getUserId()); // add used user as a used id
			return suggestion;
		}

		return null;
	}
}
