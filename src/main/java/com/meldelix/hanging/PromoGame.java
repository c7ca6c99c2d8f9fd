/*
 * Lists the games offered for cross-promotion, each with a game id, display title, icon resource
 * and the package names it ships under on each store. The store links below and the launch lookup
 * in CrossPromoUtils read these packages. They pick Amazon or Google Play according to the build's
 * store variant.
 */
package com.meldelix.hanging;

public enum PromoGame {
	/**
	 * Only this entry and WTP name a separate paid package; the others get an empty one from the
	 * five-argument constructor.
	 */
	WORDSTREAK(
			109,
			"Word Streak",
			DrawableIds.xpromobar_wswf,
			"com.meldelix.scramble",
			"com.meldelix.scramble",
			"com.meldelix.scramble.paid"
	),
	HANGING(
			93,
			"Hanging",
			DrawableIds.xpromobar_hanging,
			"com.meldelix.hanging",
			"com.meldelix.hanging"
	),
	GEMS(
			5000014,
			"Gems",
			DrawableIds.xpromobar_gems,
			"com.meldelix.gems.googleplay",
			"com.meldelix.gems.amazon"
	),
	MATCHING(
			5000004,
			"Matching",
			DrawableIds.xpromobar_matching,
			"com.meldelix.matching",
			"com.meldelix.matching.amazon"
	),
	CHESS(
			92,
			"Chess",
			DrawableIds.xpromobar_chess,
			"com.meldelix.chess.googleplay",
			"com.meldelix.chess.amazon"
	),
	WTP(
			5001130,
			"WTP?",
			DrawableIds.xpromobar_wtp,
			"com.meldelix.gswf",
			"com.meldelix.gswf.amazon.free",
			"com.meldelix.gswfpaid"
	),
	/**
	 * The Amazon package is empty for this entry.
	 */
	WORDS(
			5002535,
			"Words",
			DrawableIds.xpromobar_wwf,
			"com.meldelix.wwf2.free",
			""
	),
	;

	private final int gameId;			// Game ID
	private final String title;					// Game display name
	private final int iconResId;		// Drawable resource id
	private final String googlePlayPackage;	// Package id for Google Play
	private final String paidPackage;	// Optional special Package id for paid version of game.
	private final String amazonPackage;	// Package id for Amazon AppStore

	/**
	 * Arguments arrive as Google Play, Amazon, then paid package, which differs from the field
	 * declaration order, so new entries must follow this parameter order.
	 */
	PromoGame (int gameId, String title, int iconResId, String googlePlayPackage, String amazonPackage, String paidPackage) {
		this.gameId = gameId;
		this.iconResId = iconResId;
		this.title = title;
		this.googlePlayPackage = googlePlayPackage;
		this.paidPackage = paidPackage;
		this.amazonPackage = amazonPackage;
	}

	/**
	 * Used by entries with no paid edition; the paid package is set empty, and getLaunchIntent
	 * treats an empty package as absent.
	 */
	PromoGame (int gameId, String title, int iconResId, String googlePlayPackage, String amazonPackage) {
		this.gameId = gameId;
		this.iconResId = iconResId;
		this.title = title;
		this.googlePlayPackage = googlePlayPackage;
		this.paidPackage = "";
		this.amazonPackage = amazonPackage;
	}

	public int getGameId() {
		return gameId;
	}

	public String getTitle() {
		return title;
	}

	public int getIconResId() { return iconResId; }

	public String getGooglePlayPackage() {
		return googlePlayPackage;
	}

	public String getPaidPackage() {
		return paidPackage;
	}

	public String getAmazonPackage() {
		return amazonPackage;
	}

	/**
	 * Returns a store-app link for the active store, built from that store's package name.
	 */
	public String getStoreUrl() {
		if (CrossPromoUtils.isAmazonAppstore()) {
			return "amzn://apps/android?p=" + getAmazonPackage();
		}
		return "market://details?id=" + getGooglePlayPackage();
	}

	/**
	 * Uses the same store choice as getStoreUrl, but returns a web page address that a browser can
	 * open.
	 */
	public String getWebStoreUrl() {
		if (CrossPromoUtils.isAmazonAppstore()) {
			return "http://www.amazon.com/gp/mas/dl/android?p=" + getAmazonPackage();
		}
		return "https://play.google.com/store/apps/details?id=" + getGooglePlayPackage();
	}
}
