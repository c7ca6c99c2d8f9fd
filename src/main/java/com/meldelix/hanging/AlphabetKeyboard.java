/*
 * Builds a 26-key A–Z keyboard on a seven-column grid, adds a reset button, and passes key taps
 * and resets to a KeyboardListener. The constructor works out the key width and row gap from the
 * group's size. createKeys then places the reset button and every key tile, and resetKeys restores
 * each tile. markGuesses and applyHint recolor or highlight keys by letter, mapping a letter to
 * its slot by its distance from 'A'. Clicks on the reset button reach the listener through
 * ResetButtonListener and fireReset.
 */
package com.meldelix.hanging;

import java.util.Collection;
import java.util.Set;

public class AlphabetKeyboard extends SlotGroup {

	private final int gap = 4;

	private KeyboardListener listener;

	private final Button resetButton;

    private final float keyWidth;
    private final float rowGap;
    
	public AlphabetKeyboard(TextureRegion backdrop, TiledTextureRegion figureAtlas, Font hangMeTexture, Font redKeyboardTexture,
			TiledTextureRegion resetAtlas, Renderer renderer) {
		super(0.0f, 0.0f, backdrop, renderer);
		this.listener = null;
		this.slots = new LetterTile[getSlotCount()];
		
		this.resetButton = new Button(0.0f, 0.0f, resetAtlas, renderer);
		this.resetButton.setSize(80, 62);
		// The width minus six 4-unit gaps and a 10-unit margin, shared by seven keys; a width of
		// 440 gives (440 - 34) / 7 = 58.
		keyWidth = (getWidth() - (gap * (getColumns() - 1) + 10)) / getColumns();
	    // 26 / 7 = 3.71, so the keyboard has 4 rows.
	    int rowCount = (int)Math.ceil(getSlotCount() / (double)getColumns());
	    // Height not taken by keys is split into seven parts (three between rows plus four); a
	    // height of 300 with 58-unit keys gives (300 - 232) / 7 ≈ 9.7.
	    rowGap = (getHeight() - rowCount * keyWidth) / (((rowCount - 1)) + 4);	
		createKeys(figureAtlas, hangMeTexture, redKeyboardTexture, renderer);
		resetKeys();
	}
	
	private void createKeys(TiledTextureRegion figureAtlas, Font hangMeTexture, Font redKeyboardTexture, Renderer renderer) {
		// The y value equals the top of row 3 (rowGap * 5 + keyWidth * 3) plus 4. That row only
		// holds V–Z in columns 0–4, so the right-aligned button sits in the free space beside
		// them.
		resetButton.setPosition(getWidth()
				- (resetButton.getWidth() + 5), 5 * rowGap + 3 * keyWidth + 4);
		resetButton.setOnClickListener(new ResetButtonListener(this));
		addChild(resetButton);

		for (int i = 0; i < getSlotCount(); i++) {
			slots[i] = new LetterTile(0, 0, figureAtlas, hangMeTexture, redKeyboardTexture, keyWidth, this, renderer);
			layoutSlot(i);
			// Slot i holds 'A' + i with score -1, and the score label stays hidden.
			slots[i].setLetter(Character.valueOf((char)('A' + i)), -1); 
			slots[i].setScoreVisible(false);
			addChild(slots[i]);
		}
	}
	
	@Override
	protected void layoutSlot(int i) {
		// For i = 10: row 1, column 3, so x = 3 * keyWidth + 12 + 5 and y = rowGap * 3 + keyWidth.
		int rowid = (i / getColumns());
		int colid = i - (getColumns() * rowid);
		float x = colid * keyWidth + (colid * gap + 5);
		// Row r starts after r + 2 gaps, so two gaps sit above the first row.
		float y = rowGap * (rowid + 2) + (keyWidth * rowid);
		slots[i].setPosition(x, y);
	}
	
	public void resetKeys() {
		// 26 matches getSlotCount.
		for (int i = 0; i < 26; i++) {
			slots[i].reset();
		}
	}
	
	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}

	public void refreshKeys() {
		for (int i = 0; i < slots.length; i++) {
			slots[i].resetBackground();
		}
	}

	public void markGuesses(Collection<Character> correctGuesses, Collection<Character> incorrectGuesses) {
		
		// Highlights from an earlier applyHint are cleared before the colors are set.
		for (LetterTile tile : slots)
		{
			tile.setHighlight(false, false);
		}
		
		for (Character gc : correctGuesses) {
			int letterIndex = letterIndex(gc);
			// This check skips indexes past the last slot. Incorrect guesses are applied after
			// correct ones, so a letter in both lists ends up RED.
			if(letterIndex < slots.length)
			    slots[letterIndex].setColor(TileColor.GREEN);
		}
		for (Character bc : incorrectGuesses) {
			int letterIndex = letterIndex(bc);
			if(letterIndex < slots.length)
			    slots[letterIndex].setColor(TileColor.RED);
		}
	}
	
	private static int letterIndex(Character letter) {
		if (letter == null) {
			throw new IllegalArgumentException("You cannot specify a null Character");
		}
		// The first char's offset from 'A'; 'C' gives 2.
		return letter.toString().toCharArray()[0] - 'A';
	}

	/**
	 * Called by ResetButtonListener; does nothing while no listener is set.
	 */
	final void fireReset() {
		if (this.listener != null) {
			this.listener.onReset();
		}
	}

	@Override
	public void onLetterSelected(LetterTile tile) {
		// Only DEFAULT or BLUE keys report, so keys already marked GREEN or RED ignore taps.
		if ((tile.getColor() == TileColor.DEFAULT) || (tile.getColor() == TileColor.BLUE)) {
			Character letter = tile.getLetter();
			if (this.listener != null) {
				this.listener.onLetterPressed(letter);
			}
		}
	}

	@Override
	protected int getSlotCount() {
		return 26;
	}

	@Override
	public int getColumns() {
		return 7;
	}
	
	@Override
	public void registerTouchAreas(Scene scene) {
		// The reset button is not a slot, so it is registered here before the superclass registers
		// the rest.
		scene.registerTouchArea((TouchArea)this.resetButton);
		super.registerTouchAreas(scene);
	}
	
    public void applyHint(LifeLine powerUp, Set<Character> tiles, boolean showHints) {
        // Suspects highlights every key and flags those in the set, but only when showHints is
        // true. Extinguish turns the given letters RED whatever showHints is. A null or empty set
        // changes nothing.
        if( powerUp == LifeLine.Suspects && tiles != null  && !tiles.isEmpty() && showHints ) {
            for(LetterTile tile : slots) {
                tile.setHighlight(true, tiles.contains(tile.getLetter()));
            }
        }
        else if( powerUp == LifeLine.Extinguish && tiles != null  && !tiles.isEmpty() ) { 
            for(Character letter : tiles) {
                slots[letterIndex(letter)].setColor(TileColor.RED);
            }
        }
    }

}
