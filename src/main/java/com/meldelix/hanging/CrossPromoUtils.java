/*
 * Builds the player-facing text and launch targets for suggested friends and cross-promoted games.
 * Suggested-friend strings come from string resources chosen by the friend's display state. Promo
 * launching and store choice both depend on the build's store variant, read through
 * isAmazonAppstore.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

import java.util.Date;

public class CrossPromoUtils
{
	/**
	 * Maps the friend's display state to one localized description, and every branch assigns
	 * status, so the result is never left unset.
	 */
	public static String getSuggestedFriendText(Context inContext, WFSuggestedFriend suggestedFriend)
	{
		Resources resources = inContext.getResources();
		String status;

		WFSuggestedFriend.WFSuggestedFriendCategory displayState;
		displayState = suggestedFriend.getDisplayState();

		switch (displayState) {
			// Picks a sub-message by how recently the friend last played; a date three days old
			// fails the one-day test but passes the one-week test, which gives the second
			// high-engagement string.
			case HighEngagement: {
				Date date = suggestedFriend.getUser().getLastGameActiveDate();
				Date oneDayAgo = new Date(System.currentTimeMillis() - (1000 * 60 * 60 * 24));
				// Seven days is 604,800,000 milliseconds, which still fits in an int, so this
				// product does not overflow.
				Date oneWeekAgo = new Date(System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 7));
				if (date.after(oneDayAgo)) {
					status = resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_high_1);
				}
				else if (date.after(oneWeekAgo)) {
					status = resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_high_2);
				}
				else {
					status = resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_high_3);
				}
			}
			break;
			case LowEngagement:
				status = resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_low);
				break;
			case NewUser:
				status = String.format(resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_new), GameApplication.getSoftwareNameFor(inContext));
				break;
			case InactiveUser:
				status = resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_inactive_user);
				break;
			case NewPlayer:
				status = resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_new_user);
				break;
			case RecentOpponent:
				status = resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_recent_opponent);
				break;
			case RecentPlayer:
				status = resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_recent);
				break;
			// Any state not listed falls back to the new-user resource used above.
			default:
				status = resources.getString(StringResourceIds.txt_create_game_desc_suggested_friend_new);
				break;
		}
		return status;
	}

	public static String getSuggestedFriendMessage(Context inContext, WFSuggestedFriend suggestedFriend)
	{
		Resources resources = inContext.getResources();
		String message = null;
		// Spaces become non-breaking spaces so the name is not split across lines, and periods are
		// dropped; for example "Jo A." becomes "Jo" and "A" joined by a non-breaking space.
		final String displayName = suggestedFriend.getUser().getShortDisplayName().replace(" ", Html.fromHtml("&#160;")).replace(".", "");
		final String username = ServiceLocator2.getSessionManager().getCurrentUser().getName();

		// The current session user's name fills the first format slot and the friend's name fills
		// the second.
		message = String.format(resources.getString(StringResourceIds.txt_suggested_friend_message), username, displayName);

		return message;
	}

	public static PromoGame[] getPromoGames() {
		return GameApplication.getInstance().getPlugins();
	}

	public static Intent getLaunchIntent(PromoGame promoGame) {
		final GameApplication app = GameApplication.getInstance();
		final PackageManager pm = app.getPackageManager();
		Intent intent = null;

		final boolean amazon = isAmazonAppstore();
		final String googlePlayPackage = promoGame.getGooglePlayPackage();
		// An empty paid package skips the paid lookup, so on the Amazon variant only the store
		// package is tried.
		final String paidPackage = amazon ? "" : promoGame.getPaidPackage();
		final String amazonPackage = promoGame.getAmazonPackage();

		if (!TextUtils.isEmpty(paidPackage)) {
			intent = pm.getLaunchIntentForPackage(paidPackage);
		}

		// Falls back to the store-specific package when no paid package is given or the paid app
		// is not installed; the result is null if neither package resolves to a launchable app.
		if (intent == null) {
			intent = pm.getLaunchIntentForPackage(amazon ? amazonPackage : googlePlayPackage);
		}

		return intent;
	}

	/**
	 * True only for the free Amazon Appstore variant; PromoGame treats every other variant as
	 * Google Play.
	 */
	public static boolean isAmazonAppstore() {
		switch (GameApplication.getInstance().getStoreVariant()) {
		case AmazonAppstoreFree:
			return true;
		default:
			return false;
		}
	}
}
