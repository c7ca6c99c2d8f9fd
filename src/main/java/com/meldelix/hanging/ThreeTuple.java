package com.meldelix.hanging;

/**
 * Immutable holder for three BoardPiece values; nothing here rejects null.
 */
class ThreeTuple {
	private final BoardPiece first;
	private final BoardPiece second;
	private final BoardPiece third;

	public ThreeTuple(BoardPiece piece, BoardPiece piece2, BoardPiece piece3) {
		first = piece;
		second = piece2;
		third = piece3;
	}

	public BoardPiece getFirst() {
		return first;
	}

	public BoardPiece getSecond() {
		return second;
	}

	public BoardPiece getThird() {
		return third;
	}
}
