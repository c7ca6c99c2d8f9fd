package com.meldelix.hanging;

/**
 * Holder of the games list handler that the cell click listeners forward to.
 */
interface GameListHost {

	GameListDataListener getHandler();
}
