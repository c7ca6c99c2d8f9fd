package com.meldelix.hanging;

/**
 * Immutable holder for three tiled texture regions; nothing here rejects null.
 */
class ThreeTuple {
	private final TiledTextureRegion first;
	private final TiledTextureRegion second;
	private final TiledTextureRegion third;

	public ThreeTuple(TiledTextureRegion piece, TiledTextureRegion piece2, TiledTextureRegion piece3) {
		first = piece;
		second = piece2;
		third = piece3;
	}

	public TiledTextureRegion getFirst() {
		return first;
	}

	public TiledTextureRegion getSecond() {
		return second;
	}

	public TiledTextureRegion getThird() {
		return third;
	}
}
