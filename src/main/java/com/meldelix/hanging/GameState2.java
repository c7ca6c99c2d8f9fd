/*
 * Lists the seven states that HangingView arranges its actors for.
 */
package com.meldelix.hanging;

public enum GameState2 {
	CREATE, SOLVE, WAIT_FOR_CREATE, WAIT_FOR_SOLVE, REPLAY_OPTIONS, REPLAY_WATCH, REPLAY_SKIP
}
