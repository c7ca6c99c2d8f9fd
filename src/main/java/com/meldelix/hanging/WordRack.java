/*
 * An eight-slot, single-row rack that shows a word as letter tiles, with bridge tiles between
 * melded neighbors and a bonus overlay under each slot. meldTiles marks the meld and slides a
 * sprite to the last melded slot. It then either runs next or starts the chain DelayedFlyRunnable,
 * FlashRunnable, FlashEndListener, FlyOutEndListener and FlyOutRunnable. That chain reads the
 * package-private fields flyingTile, flashSprite, slotSize, selectedIndex and bonusType. Guesses
 * from the keyboard come in through setWordWithGuesses and markLetterGreen.
 */
package com.meldelix.hanging;

import java.util.Collection;

public class WordRack extends TileRack3 {
    private CharSequence word;
	
	/**
	 * bonusType and selectedIndex decide which figure FlashRunnable shows and where.
	 */
	TileBonus bonusType;
	int selectedIndex;
	private final IndexListener letterListener;
    private final BackgroundTile[] slotOverlays;
    /**
     * One fewer than the slots: each bridge sits half a slot to the right of its slot, between two
     * neighbors.
     */
    protected final LetterTile[] bridgeTiles;
	final Sprite slideSprite;
	final NumberBadge flyingTile;
	final FigureSprite flashSprite;

	final int slotSize;
	private final int xOffset;
    private final float slideTargetX;

	public WordRack(TextureRegion backdrop, TiledTextureRegion bonusTileAtlas, TiledTextureRegion figureAtlas, Font bridgeTexture, Font markerTexture, TextureRegion slideTexture, NumberBadge flyingTile, IndexListener letterListener, Renderer renderer) {
		super(0, 0, backdrop, renderer);		
		this.bonusType = TileBonus.DoubleLetter;
		this.selectedIndex = 0;
		this.letterListener = letterListener;
		
		this.slotOverlays = new BackgroundTile[getSlotCount()];
		this.slots = new LetterTile[getSlotCount()];
		this.bridgeTiles = new LetterTile[getSlotCount() - 1];
		
		this.slideSprite = new Sprite(0.0f, 0.0f, slideTexture, renderer);
		this.flyingTile = flyingTile;
		this.flashSprite = new FigureSprite(0.0f, 0.0f, bonusTileAtlas, renderer);

		// left 3 points, right 3 points
		int remainingWidth = (int)this.getWidth() - 2 * 3;
		// A width of 250 leaves 244, giving a slotSize of 30 with 4 units left over. xOffset is 2,
		// so slot 0 starts at x 5.
		this.slotSize = remainingWidth / getSlotCount();
		int leftOver = remainingWidth % getSlotCount();
		this.xOffset = leftOver - (leftOver / 2);
        // The x the badge flies to in flyOutTile.
        this.slideTargetX = getWidth() / 4;
		createSlots(bonusTileAtlas, figureAtlas, bridgeTexture, markerTexture, renderer);
	}

	private void createSlots(TiledTextureRegion bonusTileAtlas, TiledTextureRegion figureAtlas, Font bridgeTexture, Font markerTexture, Renderer renderer) {
		for (int i = 0; i < getSlotCount(); i++) {
			this.slotOverlays[i] = new BackgroundTile(slotX(i), rowY(), bonusTileAtlas, slotSize, renderer);
			addChild(this.slotOverlays[i]);
			
			this.slots[i] = new LetterTile(slotX(i), rowY(), figureAtlas, bridgeTexture, markerTexture, slotSize, this, renderer);
			addChild(this.slots[i]);
			// Tiles at 3 draw above bridges at 2; sortChildren at the end of the loop applies the
			// order.
			this.slots[i].setZIndex(3);
			
			if (i < this.bridgeTiles.length) {
			    this.bridgeTiles[i] = new LetterTile(slotX(i) + slotSize / 2, rowY(), figureAtlas, bridgeTexture, markerTexture, slotSize, this, renderer);
			    this.bridgeTiles[i].setVisible(false);
			    this.bridgeTiles[i].setZIndex(2);
			    addChild(this.bridgeTiles[i]);
			}			
		}
		
		this.slideSprite.setPivot(0, 0);
		// Both sprites are scaled so their height matches one slot.
		this.slideSprite.setScale(this.slotSize / slideSprite.getHeight());
		this.flashSprite.setPivot(0, 0);
		this.flashSprite.setScale(this.slotSize / flashSprite.getHeight());
		
		sortChildren();
	}
	
	@Override
	protected void layoutSlot(int i) {
		slots[i].setPosition(slotX(i), rowY());
	}

	private int slotX(int i) {
		// Slot 2 with an xOffset of 2 and a slotSize of 30 lies at 2 + 3 + 60 = 65.
		return this.xOffset + 3 + this.slotSize * i;
	}

	private static int rowY() {
		return 35;
	}
	
	@Override
	protected float getSlotSize() {
		return this.slotSize;
	}

	@Override
	protected int getSlotCount() {
		return 8;
	}

	@Override
	public int getColumns() {
		return 8;
	}

	private void setBonusSlotInfo(int index, int bonusValue) {
		// Values outside the enum's range, such as -1, fall back to DoubleLetter.
		TileBonus bonus = (bonusValue >= 0 && bonusValue < TileBonus.values().length) ? TileBonus.values()[bonusValue] : TileBonus.DoubleLetter;
		this.selectedIndex = index;
		this.bonusType = bonus;
	}

	void resetSlot(int index) {
		// Indexes outside 0–7 are ignored.
		if (index >= 0 && index < getSlotCount()) {
			setSlotState(index, SquareBonus.NORMAL);		
		}
	}

	/**
	 * Shows the bonus overlay at once. startBonusAnimation instead leaves every overlay normal and
	 * schedules a BonusTileAnimator.
	 */
	public void setBonusState(int index, int bonusValue) {
		setBonusSlotInfo(index, bonusValue);
		resetAllSlots();
		refreshBonusSlot();
	}

	public void startBonusAnimation(int index, int bonusValue) {
		ServiceLocator.getAnalytics().logEvent("BonusSlot:" + index);
		setBonusSlotInfo(index, bonusValue);
		resetAllSlots();
		BonusTileAnimator bonusTask = new BonusTileAnimator(this);
		enqueue(new BonusStartRunnable(this, bonusTask));
	}
	
	private void refreshBonusSlot() {
    	// An out-of-range selectedIndex leaves every overlay normal.
    	if (this.selectedIndex >= 0 && this.selectedIndex < getSlotCount()) {
    		setSlotState(this.selectedIndex, SquareBonus.fromBonus(this.bonusType));		
    	}
	}
	
    void setSlotState(int index, SquareBonus bonus)
    {
        slotOverlays[index].setBonus(bonus);    
    }
	
	@Override
	public void onLetterSelected(LetterTile tile) {
		// A tap reports its slot only while the rack is dimmed.
		if( isDimmed() && this.letterListener != null )
		    this.letterListener.onIndexChanged(indexOf(tile));
	}
	
	void flyTileTo(int slotIndex, int value, Runnable next) {
		flyingTile.clearLabel();
		// slotIndex arrives as a count, so 1 is subtracted to reach the last melded slot. The
		// badge's bottom-right corner is aligned with that slot's, and z-index 10 draws it on top.
		slotIndex -= 1;		
		float deltaX = slots[slotIndex].getX() + slotSize - flyingTile.getWidth();
		float deltaY = slots[slotIndex].getY() + slotSize - flyingTile.getHeight();
		flyingTile.setPosition(deltaX, deltaY);
		addChild(flyingTile);
		flyingTile.setZIndex(10);
		sortChildren();
		flyingTile.showNumber(value, next);
	}

	private void slideToSlot(int slotIndex, Runnable next) {
		this.slideSprite.setPosition(this.slots[0]);
		float spriteWidth = this.slideSprite.getWidth() * this.slideSprite.getScale();
		// The sprite slides from slot 0 until its right edge meets that slot's right edge, taking
		// 0.08 s per slot, so 5 slots take 0.4 s.
		float deltaX = slots[slotIndex - 1].getX() + slotSize - spriteWidth;
		
		MoveTween slideTween = new MoveTween(0.08f * slotIndex, this.slideSprite.getX(), deltaX, this.slideSprite.getY(), this.slideSprite.getY(), new SlideEndListener(this, next));
		addChild(this.slideSprite);
		this.slideSprite.addTween(slideTween);
	}
    
	void flyOutTile(Runnable next) {
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.SCORE_FLY_UP);
		// Cancels the rack's and its parent's y, so the badge ends at y 0 in the coordinates of
		// the rack's grandparent.
		float deltaY = 0.0f - getY() - getParent().getY();
		
		Tween moveTween = new MoveTween(0.5f, this.flyingTile.getX(), this.slideTargetX, this.flyingTile.getY(), deltaY);
		moveTween.addModifierListener(new MainThreadCallback(this, next));
		this.flyingTile.addTween(moveTween);
	}

	public void meldTiles(boolean bonusActive, int numSlots, int baseValue, int bonusValue, Runnable next) {
		setMeldLength(numSlots);
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.SUBMIT_WORD_VALID);
    	// When bonusActive is true, next waits for the end of the bonus chain. numSlots and
    	// baseValue become the runnable's slot count and shown number.
    	slideToSlot(numSlots, bonusActive ? new DelayedFlyRunnable(this, numSlots, baseValue, next, bonusValue) : next);
	}

	public void setLetter(int index, Character letter, int score) {
		this.slots[index].setLetter(letter, score);
		this.slots[index].setVisible(true);
	}
	
	private void setLetterDimmed(int index, Character letter, int score, boolean dimmed) {
		this.slots[index].setLetter(letter, score);
		this.slots[index].setVisible(true);
	    this.slots[index].setHidden(dimmed);
	}

    public void markLetterGreen(Character letter) {
        for( int i = 0; i < getSlotCount(); ++i ) {
            // Only visible slots are checked; every matching slot is unhidden and turned green, so
            // repeated letters all change.
            if( isActiveAt(i) && slots[i].getLetter().equals(letter) ) {
                slots[i].setHidden(false);
                slots[i].setColor(TileColor.GREEN);
            }
        }   
    }   

    public void hideBridges(){
    for (int i = 0; i <getSlotCount();++i){
        if (i < this.bridgeTiles.length){
            bridgeTiles[i].setVisible(false);
          }
       }
    }
    
	public void resetTiles() {
		for (int i = 0; i < getSlotCount(); i++) {
			slots[i].reset();
		}
		hideBridges();
	}

	public void resetAllSlots()
	{
		for(int i = 0; i < getSlotCount(); ++i )
			resetSlot(i);
	}

    /**
     * For a length of 4, slot 0 is LEFT, 1–2 are CENTER and 3 is RIGHT, with bridges 0–2 shown and
     * 3–6 hidden. For a length of 1, slot 0 ends up RIGHT and every bridge is hidden. A length of
     * 0 changes nothing.
     */
    public void setMeldLength(int meldLength) {
        if( meldLength != 0 ) {
            slots[0].setColor(TileColor.MELDED_LEFT);
            bridgeTiles[0].setVisible(true);
            for( int i = 1; i < meldLength - 1; ++i ) {
                slots[i].setColor(TileColor.MELDED_CENTER);
                bridgeTiles[i].setVisible(true);
            }
            for( int i = meldLength - 1; i < bridgeTiles.length; ++i ){
                bridgeTiles[i].setVisible(false);            
            }
            slots[meldLength - 1].setColor(TileColor.MELDED_RIGHT);
        }  
    }

	public void setWord(CharSequence word) {
		resetTiles();
		// A null word still clears the tiles but keeps the stored word.
		if(word == null) return;
		this.word = word;
		for( int i = 0; i < word.length(); ++i ) {
			setLetter(i, Character.valueOf(word.toString().toUpperCase().toCharArray()[i]), -1);
		}
		setMeldLength(word.length());
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
		return true;
	}

	public void setWordWithGuesses(CharSequence word, Collection<Character> correctGuesses) {
		if(word == null) return;
		// Tiles are reset only for a different word, so repeating the same word keeps their
		// colors.
		if(!word.equals(this.word))
		    resetTiles();
		this.word = word;		    
		char[] characters = word.toString().toUpperCase().toCharArray();
		for( int i = 0; i < word.length(); ++i ) {
			// A letter stays hidden unless its uppercase form was guessed; "cat" with a guess of
			// 'A' shows A and hides C and T.
			setLetterDimmed(i, Character.valueOf(characters[i]), -1, !correctGuesses.contains(Character.valueOf(characters[i])));
		}           
		setMeldLength(word.length());
	}

	public boolean hasRemainingLetters() {
		// The pile is cast to TileRack2; the result is false when no pile is set.
		TileRack2 pile = ((TileRack2)getPile());
		return (pile != null && pile.getConjureCount() > 0);
	}
}
