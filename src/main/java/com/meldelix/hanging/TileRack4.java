/*
 * A three-row, six-column rack of 18 LetterTile slots with confirm, recall and shuffle buttons on
 * the right, forwarding clicks and taps to a RackListener. The constructor derives tile size and
 * gaps from the frame size, and columnX and rowY turn a slot index into a position. setRack
 * animates tiles whose number sits at a new rack position, and a RefreshCompletionListener refills
 * every slot after the last move; pendingUpdate keeps hasSelection true meanwhile.
 */
package com.meldelix.hanging;

import java.util.List;

public class TileRack4 extends TileRack3 {
    private RackListener listener = null;
    private final float tileSize, tileSpacing;
    private final Button confirmButton, recallButton, shuffleButton;
    boolean pendingUpdate = false;

    public TileRack4(
    		TextureRegion frameTexture,
    		TiledTextureRegion bgTexture,
    		Font letterFont,
    		Font scoreFont,
    		TiledTextureRegion confirmButtonTexture,
    		TiledTextureRegion recallButtonTexture,
    		TiledTextureRegion shuffleButtonTexture,
    		Renderer renderer) {

    	super(0, 0, frameTexture, renderer);

    	slots = new LetterTile[18];

    	confirmButton = new Button(0, 0, confirmButtonTexture, renderer);
    	recallButton = new Button(0, 0, recallButtonTexture, renderer);
    	shuffleButton = new Button(0, 0, shuffleButtonTexture, renderer);
    	confirmButton.setSize(80, 62);
    	recallButton.setSize(80, 62);
    	shuffleButton.setSize(80, 62);

    	// Width minus the button column (80 + 3) and the gaps (5*4 + 10) is split over 6 columns:
    	// a 600-wide frame gives 487/6, about 81.2.
    	tileSize = (getWidth() - (confirmButton.getWidth() + 3) - ((getColumns() - 1)*4 + 10)) / getColumns();
    	int rowCount = (int) Math.ceil(18.0 / getColumns());
    	// With 3 rows, the height holds the tiles plus 6 equal gaps, and rowY puts two of those
    	// gaps above the first row.
    	tileSpacing = (getHeight() - rowCount*tileSize) / (rowCount - 1 + 4);

    	initLayout(bgTexture, letterFont, scoreFont, renderer);
    }

    private void initLayout(TiledTextureRegion bgTexture, Font letterFont, Font scoreFont, Renderer renderer)
    {
        // Both buttons sit 85 in from the right edge, confirm near the top and shuffle one tile
        // row lower.
        confirmButton.setPosition(getWidth() - (shuffleButton.getWidth() + 5), tileSpacing + 4);
        confirmButton.setOnClickListener(new ConfirmButtonListener(this));
        addChild(confirmButton);

        recallButton.setPosition(confirmButton);
        recallButton.setOnClickListener(new RecallButtonListener(this));
        addChild(recallButton);

        shuffleButton.setPosition(getWidth() - (shuffleButton.getWidth() + 5), tileSpacing*3 + tileSize);
        shuffleButton.setOnClickListener(new ShuffleButtonListener(this));
        addChild(shuffleButton);

        for(int tileIndex = 0; tileIndex < 18; tileIndex++)
        {
        	slots[tileIndex] = new LetterTile(0, 0,
        			bgTexture, letterFont, scoreFont, tileSize, this, renderer);

        	layoutSlot(tileIndex);
        	addChild(slots[tileIndex]);

        	// Tiles are enabled here because LetterTile's constructor leaves them disabled.
        	slots[tileIndex].setEnabled(true);
        	slots[tileIndex].setZIndex(3);
        }
    }

	@Override protected void layoutSlot(int index) {
		slots[index].setPosition(columnX(index), rowY(index));
	}

	private float columnX(int index) {
		int insetPerTile = 4;
		int baseInset = 5;

		// Reduces the index to its column: index 8 becomes column 2.
		index = index - (index/getColumns()) * getColumns(); 

		return baseInset + insetPerTile*index + tileSize*index;
	}

	private float rowY(int index) {
		int rowIndex = index/getColumns();

		// Index 8 is in row 1, so y = 3*tileSpacing + tileSize.
		return (rowIndex + 2)*tileSpacing + rowIndex*tileSize;
	}

	public void setListener(RackListener listener) {
		this.listener = listener;
	}

	/**
	 * Exactly one of confirm and recall is visible at a time.
	 */
	public void setButtonsEnabled(boolean enabled)
	{
		confirmButton.setVisible(enabled);
		recallButton.setVisible(!enabled);
	}

	public void placeLetter(Character letter, int points)
	{
        placeLetter(firstInactiveIndex(), letter, points);
	}

	/**
	 * Out-of-range indexes are ignored. The points value is stored as the tile's index through
	 * setLetter, which setRack later matches against tile numbers.
	 */
	public void placeLetter(int index, Character letter, int points)
	{
        if ((index >= 0) && (index < slots.length))
        {
        	slots[index].setLetter(letter, points);
        	slots[index].setVisible(true);
        	slots[index].setLocked(true);
        }
	}

	/**
	 * A tap is reported only when the tile is visible, the rack is interactive and dimmed, and a
	 * listener is set.
	 */
	@Override public void onLetterSelected(LetterTile tile) {
		if (tile.isVisible() && isInteractive() && listener != null && isDimmed()) {
			listener.onTileSelected(indexOf(tile));
		}
	}

	/**
	 * Counts up to the highest locked slot. If slots 0 to 6 are locked, the result is 7; with none
	 * locked it is 0, and unlocked gaps below the highest locked slot are still counted.
	 */
	@Override protected int getSlotCount() { 
		int result = slots.length - 1;
		while (result >= 0 && (slots[result] == null || !slots[result].isLocked())) {
			result--;
		}

		return result + 1;
	}

	@Override public int getColumns() { return 6; }

	public void confirm() {
		if (listener != null) {
			listener.onConfirm();
		}
	}

	final void recall() {
		if (listener != null) {
			listener.onRecall();
		}
	}

	final void shuffle() {
		if (listener != null) {
			listener.onShuffle();
		}
	}

	public void setRack(final List<Tile> newRack) {

		pendingUpdate = true;
		clearSelection();
        int[] sourcesPerTarget = new int[getSlotCount()];

        // For each slot, finds the first newRack position holding the same tile number, or -1 if
        // there is none. For example, a slot holding tile 12 finds newRack position 3 when tile 12
        // sits there.
        for (int tileIndex = 0; tileIndex < getSlotCount(); tileIndex++)
		{
			int candidate = slots[tileIndex].getIndex();
			sourcesPerTarget[tileIndex] = -1;
			for (int i = 0; i < newRack.size(); ++i)
			{
				Tile tile = newRack.get(i);
				if (tile != null)
				{
					if (candidate == tile.getNumber())
					{
						sourcesPerTarget[tileIndex] = i;
						break;
					}
				}
			}
		}

		Tween[] tweens = new Tween[sourcesPerTarget.length];
		int animatedTiles = 0;
		for (int i = 0; i < sourcesPerTarget.length; ++i)
		{
			int source = sourcesPerTarget[i];
			// Only tiles whose position changes are animated, and their count tells the listener
			// when the last move has finished.
			if (source != -1 && i != source)
			{
				tweens[i] = createMoveAnimation(i, source);
				animatedTiles++;
			}
			else
			{
				tweens[i] = null;
			}
		}

		TweenCompleteListener fillRack = new RefreshCompletionListener(this, animatedTiles, newRack);
		boolean animationNeeded = false;

		// Every tween gets the shared listener before any tween is added to a tile.
		for (Tween tween : tweens)
		{
			if (tween != null)
			{
				tween.addModifierListener(fillRack);
				animationNeeded = true;
			}
		}

		for (int index = 0; index < tweens.length; index++)
		{
			Tween tween = tweens[index];
			if (tween != null)
			{
				slots[index].addTween(tween);
			}
		}

		// When nothing moves, the rack is filled and refreshed at once.
		if (!animationNeeded)
		{
			fillRack(newRack);
			pendingUpdate = false;
			refresh();
		}
	}

	/**
	 * A null entry hides its slot but locks it, so getSlotCount still counts that slot. Tile
	 * numbers of 100 or more are shown as a blank letter.
	 */
	public void fillRack(List<Tile> newRack)
	{
		for (int rackIndex = 0; rackIndex < newRack.size(); rackIndex++)
		{
			Tile tile = newRack.get(rackIndex);
			if (tile == null)
			{
				deactivateTileAt(rackIndex);
				slots[rackIndex].setLocked(true);
			}
			else
			{
				if (tile.getNumber() >= 100) 
				{
					tile.setLetter(Letter.BLANK);
				}
				placeLetter(rackIndex, tile.getLetter().getChar(), tile.getNumber());
			}
		}
	}

	/**
	 * Moves the tile over 0.3 from where it is now to the destination slot's position.
	 */
	private Tween createMoveAnimation(int tileIndex, int destination)
	{
		return new MoveTween(
				0.3f, slots[tileIndex].getX(),
				columnX(destination), slots[tileIndex].getY(),
				rowY(destination));
	}

	/**
	 * The three buttons are registered before the tiles that the superclass registers.
	 */
	@Override public void registerTouchAreas(Scene scene) {
		scene.registerTouchArea((TouchArea) confirmButton);
		scene.registerTouchArea((TouchArea) recallButton);
		scene.registerTouchArea((TouchArea) shuffleButton);

		super.registerTouchAreas(scene);
	}

	@Override protected float getSlotSize() { return tileSize; }

	/**
	 * While a rack update is pending, the rack reports a selection even if none is made.
	 */
	@Override public boolean hasSelection() {
		return super.hasSelection() || pendingUpdate;
	}
}
