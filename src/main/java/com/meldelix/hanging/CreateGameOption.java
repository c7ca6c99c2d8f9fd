/*
 * Holds the title string, the description string and the image for each create-game menu option.
 * CreateGamesAdapter picks constants by name, not by ordinal, to fill its rows, so this
 * declaration order does not set the row order there.
 */
package com.meldelix.hanging;

enum CreateGameOption {
	/**
	 * FacebookFriends, SuggestedFriend and MFSInvite share the same Facebook image.
	 */
	FacebookFriends(StringResourceIds.txt_create_games_title_facebook_friends, StringResourceIds.txt_create_games_desc_facebook_friends, CreateGameImages.CreateByFacebookIcon),
	RandomOpponent(StringResourceIds.txt_create_games_title_random_opponent, StringResourceIds.txt_create_games_desc_random_opponent, CreateGameImages.CreateByRandomOpponentIcon),
	/**
	 * The title is a format string; the adapter fills it with the suggested friend's display name.
	 */
	SuggestedFriend(StringResourceIds.txt_create_game_title_suggested_friend, StringResourceIds.txt_create_game_desc_suggested_friend_new, CreateGameImages.CreateByFacebookIcon),
	UserName(StringResourceIds.txt_create_games_title_user_name, StringResourceIds.txt_create_games_desc_user_name, CreateGameImages.CreateByUsernameIcon),
	ContactList(StringResourceIds.txt_create_games_title_contact_list, StringResourceIds.txt_create_games_desc_contact_list, CreateGameImages.CreateByContactListIcon),
	PassAndPlay(StringResourceIds.txt_create_games_title_pass_and_play, StringResourceIds.txt_create_games_desc_pass_and_play, CreateGameImages.CreateByPassAndPlayIcon),
	MFSInvite(StringResourceIds.game_list_item_mfs_title, StringResourceIds.game_list_item_mfs_message, CreateGameImages.CreateByFacebookIcon);

	/**
	 * String resource id, resolved later through Context.getString.
	 */
	private final int titleRes;
	private final int descRes;
	/**
	 * Overridable image key; the adapter pairs it with a drawable fallback that it picks
	 * separately by position.
	 */
	private final CreateGameImages iconType;

	private CreateGameOption(int titleRes, int descRes, CreateGameImages iconType) {
		this.titleRes = titleRes;
		this.descRes = descRes;
		this.iconType = iconType;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getDescRes() {
		return descRes;
	}

	public CreateGameImages getIcon() {
		return iconType;
	}
}
