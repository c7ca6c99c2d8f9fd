/*
 * Scores a word as the sum of its tiles' letter points plus a bonus. A word bonus adds (multiplier
 * − 1) times the sum; a letter bonus adds (multiplier − 1) times the points of the tile at
 * bonusIndex.
 */
package com.meldelix.hanging;

import java.util.List;

/*
 * Collection of tiles that form a word, with its bonus. Computes the score for that word.
 */
public class Word {

	private List<Tile> tiles; 
	private TileBonus bonus; 
	private int bonusIndex = 0;
	
	public Word(List<Tile> tiles, TileBonus bonus, int bonusIndex) {
		this.tiles = tiles;
		this.bonus = bonus;
		this.bonusIndex = bonusIndex;
	}

	public TileBonus getBonus() {
		return bonus;
	}

	public int getBonusIndex() {
		return bonusIndex;
	}

	public String getText() {
		StringBuilder sb = new StringBuilder();
		for(Tile tile : tiles){
			sb.append(tile.getChar());
		}
		return sb.toString();
	}
	
	public int getScore() {
		return getTileSum() + getBonusScore();
	}
	
	public int getTileSum() {
		int sum = 0;
		for(Tile tile : tiles){
			sum += tile.getLetter().getPoints();
		}
		return sum;
	}

	/**
	 * Example: tiles worth 1, 4, 1 and 1 sum to 7. TripleWord gives 7 + 14 = 21, and DoubleLetter
	 * at index 1 gives 7 + 4 = 11. The bonus must be non-null whenever the index is below the tile
	 * count.
	 */
	public int getBonusScore() {
		return (bonusIndex >= tiles.size()) ? 0 : bonus.isWordBonus() ? getTileSum() * (bonus.getMultiplier() - 1) :
										tiles.get(bonusIndex).getLetter().getPoints() * (bonus.getMultiplier() - 1);
	}

	@Override
	public String toString(){
		return "Word [mTiles=" + tiles + ", mTileBonus=" + bonus + ", mTileBonusIndex=" + bonusIndex + "]";
	}

}
