/*
 * Three highlight choices that a data source reports through getHighlightMode.
 */
package com.meldelix.hanging;

public enum TurnHighlightMode
{
	None,

	WithinYourTurn,

	FirstCell
}
