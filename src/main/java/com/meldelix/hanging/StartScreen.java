/*
 * Screens the app can start on: the game list or Ftue.
 */
package com.meldelix.hanging;

public enum StartScreen {
	GameList,
	Ftue;
}
