/*
 * Builds the rows of the create-game menu from a CreateGamesDataSource. getCount adds one row for
 * each option the source enables, and the index methods turn those same flags into row positions.
 * getView, getTitle, getDescription and the icon lookups all compare against those positions. The
 * suggested friend row loads a profile picture asynchronously and is kept in cachedView, which
 * AdapterImageCallback and SetImageRunnable read when a picture arrives. The Facebook friends row
 * can also carry an incentive card view.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

/**
 * Adapter for the create-game menu. Row positions come from the *Index methods below, which read
 * the current CreateGamesDataSource. That state must be set before the list asks for a count or a
 * view, since every has* call dereferences it.
 */
public class CreateGamesAdapter extends BaseAdapter {

	private static final String TAG = CreateGamesAdapter.class.getName();

	private final Context context;
	private CreateGamesDataSource dataSource;
	/**
	 * Row view that shows the suggested friend, or null. Image runnables look it up when they run,
	 * so it must only point at a row that currently shows that friend.
	 */
	View cachedView;
	/**
	 * Set once the incentive card has been added to the Facebook friends row, so later binds of
	 * that row do not add a second card.
	 */
	private boolean incentiveShown = false;
	/**
	 * One listener serves every picture load; it routes each result to whatever cachedView holds
	 * when the result arrives.
	 */
	private final ImageLoadListener imageCallback = new AdapterImageCallback(this);

	public CreateGamesAdapter(Context context) {
		this.context = context;
	}

	public CreateGamesDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(CreateGamesDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		TextView text;
		TextView description;
		ImageView icon;

		// reuse the cached suggested friend row so its asynchronously loaded picture is kept
		if (convertView == null && position == suggestedFriendIndex() && cachedView != null) {
			convertView = cachedView;
		} else {

			if (convertView == null) {
				LayoutInflater inflater =
						(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(LayoutResourceIds.create_games_item, null);
			}
			// Example: with a count of 3, position 0 is first, 2 is last and 1 is middle. With a
			// count of 1, both first and last are false and the row gets the only-row background.
			boolean onlyItem = getCount() == 1;
			boolean firstItem = !onlyItem && position == 0;
			boolean lastItem = !onlyItem && position == getCount() - 1;

			if (onlyItem) {
				ViewStyles.setBackground(convertView, SectionImages.MenuCellBackground_OnlyLeftTab, DrawableIds.menupanel_only_left_states);
			} else if (firstItem) {
				ViewStyles.setBackground(convertView, SectionImages.MenuCellBackground_FirstLeftTab, DrawableIds.menupanel_first_left_states);
			} else if (lastItem) {
				ViewStyles.setBackground(convertView, SectionImages.MenuCellBackground_Last, DrawableIds.menupanel_last_states);
			} else {
				ViewStyles.setBackground(convertView, SectionImages.MenuCellBackground_Middle, DrawableIds.menupanel_middle_states);
			}

			icon = (ImageView) convertView.findViewById(ViewIds.icon);
			text = (TextView) convertView.findViewById(ViewIds.text);
			description = (TextView) convertView.findViewById(ViewIds.description);
			// Looked up for every row, but used only at the Facebook friends position.
			FrameLayout tabParent = (FrameLayout) convertView.findViewById(ViewIds.description_extra);

			if (icon != null) {
				if (position == suggestedFriendIndex()) {
					ViewStyles.setBackgroundById(convertView, ViewIds.icon, MainMenuImages.ListIconBackgroundActive, DrawableIds.letterblank_shadow);
					WFSuggestedFriend suggested = getDataSource().getSuggestedFriend();
					if (suggested != null) {
						boolean forceRefresh = ServiceLocator.getFeatureStore().isFeatureEnabled("fb-refresh-friends-on-load");
						// A non-null result is rounded and shown at once, and a null one clears
						// the icon. Pictures delivered later to imageCallback reach this row
						// through cachedView.
						Bitmap bitmap = ServiceLocator.getFacebookFacade().loadProfilePictureAsync(context, suggested.getUser().getFacebookId(), forceRefresh, false, imageCallback);
						Bitmap rounded = bitmap == null ? null : RoundedBitmapUtils.roundBitmap(bitmap, true);
						icon.setImageBitmap(rounded);
					}
				} else {
					// Every other row gets an overridable image with a drawable fallback chosen by
					// position.
					ViewStyles.setBackground(icon, getOptionIcon(position), getIconResId(position));
				}
			}
			if (text != null) {
				CharSequence title = getTitle(position);
				text.setText(title);
				// ImageOverrides may replace the title style; otherwise the default appearance
				// resource is used.
				int styleResId = ImageOverrides.getInstance().getOverrideOrDefault(CreateGameImages.TextStyleTitle, StyleStringResourceIds.appearance_create_games_cell_title);
				text.setTextAppearance(context, styleResId);
			}
			if (description != null) {
				CharSequence desc = getDescription(position);
				description.setText(desc);
				int styleResId = ImageOverrides.getInstance().getOverrideOrDefault(CreateGameImages.TextStyleDescription, StyleStringResourceIds.appearance_create_games_cell_description);
				description.setTextAppearance(context, styleResId);
			}
			// The view is recorded only after binding, so a late picture lands on a fully bound
			// row.
			if (position == suggestedFriendIndex()) {
				cachedView = convertView;
			} else if (convertView == cachedView) {
				// The list reused the row for another option, so a late picture must not reach it.
				cachedView = null;
			}
			// The incentive container is visible only while the game card view is enabled. The
			// card is added at most once per adapter, and its view is logged at that moment.
			if (position == facebookFriendsIndex()) {
				if (ServiceLocator2.getGameCardView().isEnabled()) {
					tabParent.setVisibility(View.VISIBLE);
					if (!incentiveShown) {
						incentiveShown = true;
						View incentive = ServiceLocator2.getGameCardView().getCardView(context);
						tabParent.addView(incentive);
						ServiceLocator.getAnalytics().logSessionEvent("flows", "fb_incent_gamecreate", "view", null, null, null, null);
					}
				} else {
					tabParent.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Checks each index in row order and returns the matching option's image, or null for a
	 * position no option claims.
	 */
	private CreateGameImages getOptionIcon(int position) {
		CreateGameImages icon;
		if (position == facebookFriendsIndex()) {
			icon = CreateGameOption.FacebookFriends.getIcon();
		} else if (position == randomOpponentIndex()) {
			icon = CreateGameOption.RandomOpponent.getIcon();
		} else if (position == suggestedFriendIndex()) {
			icon = CreateGameOption.SuggestedFriend.getIcon();
		} else if (position == userNameIndex()) {
			icon = CreateGameOption.UserName.getIcon();
		} else if (position == contactListIndex()) {
			icon = CreateGameOption.ContactList.getIcon();
		} else if (position == passAndPlayIndex()) {
			icon = CreateGameOption.PassAndPlay.getIcon();
		} else if (position == mfsInviteIndex()) {
			icon = CreateGameOption.MFSInvite.getIcon();
		} else {
			icon = null;
		}
		return icon;
	}

	/**
	 * Suggested friend and MFS invite reuse the Facebook friends drawable; -1 means no option
	 * matched the position.
	 */
	protected int getIconResId(int position) {
		if (position == facebookFriendsIndex()) {
			return DrawableIds.create_game_icon_play_with_fb_friends;
		} else if (position == randomOpponentIndex()) {
			return DrawableIds.create_game_icon_random_opponent;
		} else if (position == suggestedFriendIndex()) {
			return DrawableIds.create_game_icon_play_with_fb_friends;
		} else if (position == userNameIndex()) {
			return DrawableIds.create_game_icon_username;
		} else if (position == contactListIndex()) {
			return DrawableIds.create_game_icon_contact_list;
		} else if (position == passAndPlayIndex()) {
			return DrawableIds.create_game_icon_pass_and_play;
		} else if (position == mfsInviteIndex()) {
			return DrawableIds.create_game_icon_play_with_fb_friends;
		}
		return -1;
	}

	@Override
	public int getCount() {
		// Counts one row for each of the eight flags. The recent opponents row is counted here and
		// placed by recentOpponentsIndex, while getTitle and getDescription return an empty string
		// for it.
		int count = 0;
		if (hasFacebookFriends()) {
			count++;
		}
		if (hasRandomOpponent()) {
			count++;
		}
		if (hasSuggestedFriend()) {
			count++;
		}
		if (hasUserName()) {
			count++;
		}
		if (hasContactList()) {
			count++;
		}
		if (hasPassAndPlay()) {
			count++;
		}
		if (hasRecentOpponents()) {
			count++;
		}
		if(hasMfsInvite()) {
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object; callers work from positions instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns an empty string for any position that matches no option.
	 */
	protected CharSequence getTitle(int position) {
		CharSequence title = "";
		if (position == facebookFriendsIndex()) {
			title = getContext().getString(CreateGameOption.FacebookFriends.getTitleRes());
		} else if (position == randomOpponentIndex()) {
			title = getContext().getString(CreateGameOption.RandomOpponent.getTitleRes());
		} else if (position == suggestedFriendIndex()) {
			// getSuggestedFriend may return null; in that case the title stays empty instead of
			// being formatted.
			WFSuggestedFriend sugg = getDataSource().getSuggestedFriend();
			if (sugg == null) {
				title = "";
			} else {
				CharSequence name = sugg.getUser().getDisplayName();
				title = getContext().getString(CreateGameOption.SuggestedFriend.getTitleRes(), name);
			}
		} else if (position == userNameIndex()) {
			title = getContext().getString(CreateGameOption.UserName.getTitleRes());
		} else if (position == contactListIndex()) {
			title = getContext().getString(CreateGameOption.ContactList.getTitleRes());
		} else if (position == passAndPlayIndex()) {
			title = getContext().getString(CreateGameOption.PassAndPlay.getTitleRes());
		} else if (position == mfsInviteIndex()) {
			title = getContext().getString(CreateGameOption.MFSInvite.getTitleRes());
		}
		return title;
	}

	protected CharSequence getDescription(int position) {
		CharSequence description = "";
		if (position == facebookFriendsIndex()) {
			// While the game card view is enabled, its subtitle replaces the usual description.
			if (ServiceLocator2.getGameCardView().isEnabled()) {
				description = ServiceLocator2.getGameCardView().getSubtitle(context);
			} else {
				// The friend count is read only while logged in to Facebook. A count below 1 falls
				// back to the generic text; for example, 3 gives the friends-waiting text
				// formatted with 3.
				int waitingFriends = 0;
				if (ServiceLocator.getFacebookFacade().isLoggedIn()) {
					waitingFriends = ServiceLocator2.getSessionManager().getFriendCount();
				}
				if (waitingFriends < 1) {
					description = getContext().getString(CreateGameOption.FacebookFriends.getDescRes());
				} else {
					description = getContext().getString(StringResourceIds.txt_you_have_n_friends_waiting_2, waitingFriends);
				}
			}
		} else if (position == randomOpponentIndex()) {
			description = getContext().getString(CreateGameOption.RandomOpponent.getDescRes());
		} else if (position == suggestedFriendIndex()) {
			// The friend is passed on as returned, which may be null, as getView's check shows.
			description = CrossPromoUtils.getSuggestedFriendText(getContext(), getDataSource().getSuggestedFriend());
		} else if (position == userNameIndex()) {
			description = getContext().getString(CreateGameOption.UserName.getDescRes());
		} else if (position == contactListIndex()) {
			description = getContext().getString(CreateGameOption.ContactList.getDescRes());
		} else if (position == passAndPlayIndex()) {
			description = getContext().getString(CreateGameOption.PassAndPlay.getDescRes());
		} else if (position == mfsInviteIndex()) {
			description = getContext().getString(CreateGameOption.MFSInvite.getDescRes());
		}
		return description;
	}

	public boolean hasFacebookFriends() {
		return getDataSource().hasFacebookFriends();
	}

	public boolean hasRandomOpponent() {
		CreateGamesDataSource sugg = getDataSource();
		return sugg.hasRandomOpponent();
	}

	public boolean hasSuggestedFriend() {
		CreateGamesDataSource sugg = getDataSource();
		return sugg.hasSuggestedFriend();
	}

	public boolean hasUserName() {
		CreateGamesDataSource sugg = getDataSource();
		return sugg.hasUserName();
	}

	public boolean hasContactList() {
		CreateGamesDataSource sugg = getDataSource();
		return sugg.hasContactList();
	}

	public boolean hasPassAndPlay() {
		CreateGamesDataSource sugg = getDataSource();
		return sugg.hasPassAndPlay();
	}

	public boolean hasRecentOpponents() {
		final CreateGamesDataSource sugg = getDataSource();
		// Requires both the source flag and a non-null recent opponents list on the session's
		// current user, so it also dereferences that current user.
		return sugg.hasRecentOpponents() && ServiceLocator2.getSessionManager().getCurrentUser().getRecentOpponents() != null;
	}

	public boolean hasMfsInvite() {
		CreateGamesDataSource sugg = getDataSource();

		return sugg.hasMfsInvite();
	}

	// Rows follow a fixed order; each index is one past the nearest enabled row before it, or -1 if disabled.
	public final int facebookFriendsIndex() {
		// When enabled, Facebook friends is always row 0.
		return hasFacebookFriends() ? 0 : -1;
	}

	public final int randomOpponentIndex() {
		// With Facebook friends disabled this becomes -1 + 1, so random opponent takes row 0.
		return hasRandomOpponent() ? facebookFriendsIndex() + 1 : -1;
	}

	public final int recentOpponentsIndex() {
		if (!hasRecentOpponents()) {
			return -1;
		} else if (hasRandomOpponent()) {
			return randomOpponentIndex() + 1;
		} else {
			return facebookFriendsIndex() + 1;
		}
	}

	/**
	 * Example: Facebook off, random on, recent opponents off, suggested on. Random is -1 + 1 = 0,
	 * and suggested is 0 + 1 = 1.
	 */
	public final int suggestedFriendIndex() {
		if (hasSuggestedFriend()) {
			if (hasRecentOpponents()) {
				return recentOpponentsIndex() + 1;
			} else if (hasRandomOpponent()) {
				return randomOpponentIndex() + 1;
			} else {
				return facebookFriendsIndex() + 1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Continuing the example with user name on: suggested is 1, so user name is 1 + 1 = 2.
	 */
	public final int userNameIndex() {
		if (hasUserName()) {
			if (hasSuggestedFriend()) {
				return suggestedFriendIndex() + 1;
			} else if (hasRecentOpponents()) {
				return recentOpponentsIndex() + 1;
			} else if (hasRandomOpponent()) {
				return randomOpponentIndex() + 1;
			} else {
				return facebookFriendsIndex() + 1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * A new option needs its flag in getCount and a branch, kept in this same order, here and in
	 * every later index method.
	 */
	public final int contactListIndex() {
		if (hasContactList()) {
			if (hasUserName()) {
				return userNameIndex() + 1;
			} else if (hasSuggestedFriend()) {
				return suggestedFriendIndex() + 1;
			} else if (hasRecentOpponents()) {
				return recentOpponentsIndex() + 1;
			} else if (hasRandomOpponent()) {
				return randomOpponentIndex() + 1;
			} else {
				return facebookFriendsIndex() + 1;
			}
		} else {
			return -1;
		}
	}

	public final int passAndPlayIndex() {
		if (hasPassAndPlay()) {
			if (hasContactList()) {
				return contactListIndex() + 1;
			} else if (hasUserName()) {
				return userNameIndex() + 1;
			} else if (hasSuggestedFriend()) {
				return suggestedFriendIndex() + 1;
			} else if (hasRecentOpponents()) {
				return recentOpponentsIndex() + 1;
			} else if (hasRandomOpponent()) {
				return randomOpponentIndex() + 1;
			} else {
				return facebookFriendsIndex() + 1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Each branch checks a has flag before using that row's index, so a disabled row's -1 is only
	 * ever built on through the final Facebook friends fallback, which yields row 0.
	 */
	public final int mfsInviteIndex() {
		if (hasMfsInvite()) {
			if (hasPassAndPlay()) {
				return passAndPlayIndex() + 1;
			} else if (hasContactList()) {
				return contactListIndex() + 1;
			} else if (hasUserName()) {
				return userNameIndex() + 1;
			} else if (hasSuggestedFriend()) {
				return suggestedFriendIndex() + 1;
			} else if (hasRecentOpponents()) {
				return recentOpponentsIndex() + 1;
			} else if (hasRandomOpponent()) {
				return randomOpponentIndex() + 1;
			} else {
				return facebookFriendsIndex() + 1;
			}
		} else {
			return -1;
		}
	}
}
