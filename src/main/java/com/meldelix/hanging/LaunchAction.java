/*
 * Maps launch actions to string names. matchesAction compares a received string exactly, and
 * getLaunchExtraKey returns the fixed key name for these values.
 */
package com.meldelix.hanging;

public enum LaunchAction {

	GameList("showGameList"),
	Store("showStore"),
	Settings("showSettings"),
	UserAccountSettings("showUserAccountSettings"),
	FacebookContacts("showFacebookContacts"),
	ShowCreateGame("showCreateGame"),
	CreateGame("createGame");

	private LaunchAction(String actionName) {
		this.actionName = actionName;
	}

	private String actionName;
	public boolean matchesAction(String action) {
		// The comparison is case-sensitive and null gives false: "showStore" matches Store, but
		// "ShowStore" does not.
		return this.actionName != null && this.actionName.equals(action);
	}
	public String getActionName() {
		return actionName;
	}

	public static String getLaunchExtraKey() {
		return "launchAction";
	}

}
