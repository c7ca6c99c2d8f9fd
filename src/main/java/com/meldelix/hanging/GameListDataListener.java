package com.meldelix.hanging;

/**
 * Receives the taps and requests that the games list adapter passes up from its cells.
 */
public interface GameListDataListener {

	void onStoreClicked();

	void onLeaderboardClicked();

	void onFacebookIncentClicked();

	/**
	 * The copyright image of the copyright cell.
	 */
	void performActionOne();

	/**
	 * The build info button of the copyright cell.
	 */
	void performActionTwo();

	/**
	 * The twitter container of the social media cell.
	 */
	void performActionThree();

	/**
	 * The support link.
	 */
	void onFirstActionClick();

	/**
	 * The create game button.
	 */
	void onSecondActionClick();

	/**
	 * The delete button shown on a highlighted game.
	 */
	void onGameClicked(long gameId);

	void onPromoGameClicked(PromoGame game);

	void sendNudge(long gameId, ResultCallback4<Void> callback);
}
