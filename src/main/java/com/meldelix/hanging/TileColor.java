/*
 * Background frame indexes for a LetterTile; fromValue turns a frame index back into a color and
 * maps unknown values to DEFAULT.
 */
package com.meldelix.hanging;

public enum TileColor {
	DEFAULT(0),
	GREEN(1),
	RED(2),
	LIGHT_BLUE(3),
	BLUE(4),
	MELDED_LEFT(5),
	MELDED_CENTER(6),
	MELDED_RIGHT(7);

	private final int value;

	TileColor(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static TileColor fromValue(int value) {
		TileColor result;

		switch (value) {
		case 0:
		default:
			result = DEFAULT;
			break;

		case 1:
			result = GREEN;
			break;

		case 2:
			result = RED;
			break;

		case 3:
			result = LIGHT_BLUE;
			break;

		case 4:
			result = BLUE;
			break;

		case 5:
			result = MELDED_LEFT;
			break;

		case 6:
			result = MELDED_CENTER;
			break;

		case 7:
			result = MELDED_RIGHT;
			break;
		}

		return result;
	}
}
