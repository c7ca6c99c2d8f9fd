package com.meldelix.hanging;

/**
 * The tabs of the customize store.
 */
public enum CustomizeTab {
	Avatars,
	Balloons,
	Backgrounds,
	Coins,
	Deals
}
