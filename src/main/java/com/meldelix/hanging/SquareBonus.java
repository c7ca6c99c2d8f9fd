/*
 * Board square bonus kinds; each code is also the BackgroundTile frame index.
 */
package com.meldelix.hanging;

public enum SquareBonus {
	NORMAL(0),
	DOUBLE_LETTER(1),
	TRIPLE_LETTER(2),
	DOUBLE_WORD(3),
	TRIPLE_WORD(4);

	private final int code;

	SquareBonus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static SquareBonus fromBonus(TileBonus bonus) {
		SquareBonus result;
		switch (bonus) {
		case DoubleLetter:
			result = DOUBLE_LETTER;
			break;
		case DoubleWord:
			result = DOUBLE_WORD;
			break;
		case TripleLetter:
			result = TRIPLE_LETTER;
			break;
		case TripleWord:
			result = TRIPLE_WORD;
			break;
		default:
			result = NORMAL;
			break;
		}

		return result;
	}

	/**
	 * Maps 1, 2 and 3 to TRIPLE_LETTER, DOUBLE_WORD and TRIPLE_WORD, and any other value to
	 * DOUBLE_LETTER.
	 */
	public static SquareBonus fromCode(int code) {
		SquareBonus result;
		switch (code) {
		case 1:
			result = TRIPLE_LETTER;
			break;
		case 2:
			result = DOUBLE_WORD;
			break;
		case 3:
			result = TRIPLE_WORD;
			break;
		default:
			result = DOUBLE_LETTER;
			break;
		}

		return result;
	}

	/**
	 * One less than the code, never below 0: TRIPLE_WORD gives 3, DOUBLE_LETTER and NORMAL give 0.
	 */
	public int getMultiplierBonus() {
		return code > 0 ? code - 1 : 0;
	}
}
