/*
 * Keeps a bag of lettered tiles in two lists, vowels and consonants. Callers draw a random tile of
 * the wanted kind and can return tiles to the bag. The constructor and reset empty both lists and
 * refill them through fillBag, which gives 60 consonant tiles numbered 0 to 59 and 15 vowel tiles
 * numbered 60 to 74. Numbers of 100 and above mark tiles that never belong to the bag. SHARED is a
 * public static instance.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

public class LetterBag {
	
	public static final LetterBag SHARED = new LetterBag();
	
	private List<Tile> vowels;
	private List<Tile> consonants;
	
	public LetterBag()
	{
		vowels = new ArrayList<Tile>();
		consonants = new ArrayList<Tile>();
		
		reset();
	}
	
	public void reset()
	{
		// The lists must be emptied before refilling, because addTiles numbers each new tile by
		// the current bag size; leftover tiles would push every number up.
		vowels.clear();
		consonants.clear();
		fillBag();
	}
	
	public Tile drawTile(boolean wantsVowel, MersenneTwister rng)
	{
		List<Tile> list = wantsVowel ? vowels : consonants;
		
		if (list.size() == 0)
			return null;
		
		int size = list.size();
		// The unsigned value modulo the list size always gives an index in range; with 15 vowels
		// left, a draw of 37 picks index 7. The int cast in the remove call selects removal by
		// index rather than by object, so the drawn tile leaves the bag until it is returned or
		// the bag is reset.
		long index = rng.nextUnsignedInt() % size;
		Tile tile = list.get((int) index);
		list.remove((int) index);
		
		return tile;
	}
	
	public Tile findTile(int number)
	{
    // Only tiles still in the bag are found, so asking for a drawn tile numbered below 100 gives
    // null.
    for (Tile t : consonants) {
      if (t.getNumber() == number) {
        return t;
      }
    }
    for (Tile t : vowels) {
      if (t.getNumber() == number) {
        return t;
      }
    }
		// Numbers of 100 and above are not bag tiles; they get a blank tile.
		if (number >= 100) {
			return new Tile(number, Letter.BLANK);
		}
		return null;
	}
	
	public void returnTile(Tile t)
	{
		// Tiles numbered 100 or more, such as the blanks findTile creates, are not added to either
		// list.
		if (t.getNumber() < 100) {
			if (t.isVowel())
				vowels.add(t);
			else
				consonants.add(t);
		}
	}
	
	public int getTileCount()
	{
		return vowels.size() + consonants.size();
	}
	
	private void addTiles(boolean vowel, Letter letter, int count)
	{
		List<Tile> list = vowel ? vowels : consonants;
		
		for (int i = 0; i < count; i++)
			list.add(new Tile(vowels.size() + consonants.size(), letter));
	}
	
	private void fillBag()
	{
		// Add the consonants
		addTiles(false, Letter.B, 2);
		addTiles(false, Letter.C, 2);
		addTiles(false, Letter.D, 5);
		addTiles(false, Letter.F, 2);
		addTiles(false, Letter.G, 3);
		addTiles(false, Letter.H, 4);
		addTiles(false, Letter.J, 1);
		addTiles(false, Letter.K, 1);
		addTiles(false, Letter.L, 4);
		addTiles(false, Letter.M, 2);
		addTiles(false, Letter.N, 5);
		addTiles(false, Letter.P, 2);
		addTiles(false, Letter.Q, 1);
		addTiles(false, Letter.R, 6);
		addTiles(false, Letter.S, 5);
		addTiles(false, Letter.T, 7);
		addTiles(false, Letter.V, 2);
		addTiles(false, Letter.W, 2);
		addTiles(false, Letter.X, 1);
		addTiles(false, Letter.Y, 2);
		addTiles(false, Letter.Z, 1);
		
		// Add the vowels
		addTiles(true, Letter.A, 3);
		addTiles(true, Letter.E, 4);
		addTiles(true, Letter.I, 3);
		addTiles(true, Letter.O, 3);
		addTiles(true, Letter.U, 2);
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append("LETTER BAG: ").append(getTileCount()).append("\n");
		for (Tile tile : vowels)
			builder.append(tile.toString()).append(",");

		for (Tile tile : consonants)
			builder.append(tile.toString()).append(",");

		
		return builder.toString();
	}
}
