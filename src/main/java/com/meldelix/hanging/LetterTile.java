/*
 * A rack tile built from a background sprite, a letter label and a score label, holding its
 * letter, a stored index, and hidden, locked, enabled and guess flags. Setting the letter or the
 * hidden flag redraws the labels. setHighlight and setColor pick background frames from TileColor,
 * and the guess state decides the color once a highlight is removed. A touch starts a drag, which
 * goes to a TileRack3 listener when the tile is interactable and otherwise becomes a tap reported
 * through onLetterSelected.
 */
package com.meldelix.hanging;

public class LetterTile extends Actor implements TouchArea {
	private Character letter = null;
	private boolean hidden = false;
	private boolean locked = false;
	private boolean enabled = false;
	private GuessState guess = GuessState.Unguessed;
	private final float size;
	private final FigureSprite background;
	private final TextLabel label, scoreLabel;
	private SlotGroup listener = null; 
	/**
	 * Set on touch down and cleared by cancelDrag or drop; any event other than a down that
	 * arrives while this is false is ignored.
	 */
	private boolean dragging = false;
	private boolean lifted = false;
	/**
	 * Holds -1 until setLetter. TileRack4 stores the tile number here and matches on it in
	 * setRack.
	 */
	private int index = -1;

	public LetterTile(float posX, float posY,
			TiledTextureRegion bgTexture,
			Font letterFont, Font scoreFont,
			float size,
			SlotGroup listener, Renderer renderer) {

		super(posX, posY);
		this.size = size;
		// Centering the scale pivot makes lift's 1.5 scale and the highlight pulse grow around the
		// tile's middle.
		setScaleCenterX(this.size/2);
		setScaleCenterY(this.size/2);
		background = new FigureSprite(0, 0, bgTexture.copy(), renderer);
		background.setScaleCenter(0, 0);
		background.setScale(size / background.getWidth());
		label = new TextLabel(0, 12, letterFont, "", 1, renderer);
		scoreLabel = new TextLabel(0, 0, scoreFont, "", 2, renderer);
		this.listener = listener;

		addChild(background);
		addChild(label);
		addChild(scoreLabel);

		// The constructor ends in reset, so a new tile starts disabled.
		reset();
	}

	/**
	 * Clears the color, hidden, enabled and guess flags, but keeps the letter and the locked flag.
	 */
	public void reset() {
		background.setCurrentTileIndex(TileColor.DEFAULT.getValue());
		hidden = false;
		enabled = false;
		guess = GuessState.Unguessed;
	}

	public void setScoreVisible(boolean visible)
	{
		if (visible)
		{
			scoreLabel.setVisible(true);
		}
		else
		{
			scoreLabel.setVisible(false);
		}
	}

	public void setLetter(Character letter, int index) {
		this.letter = letter;
		this.index = index;
		refreshLabels();
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		refreshLabels();
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isInteractable() {
		return enabled && isVisible();
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * The letter text comes from toString, so it reads '?' when hidden, and a '%' letter shows an
	 * empty label. Text and layout change only when the text differs. The score label hides when
	 * the tile is hidden or points are -1.
	 */
	private void refreshLabels() {
		String content = toString();
		if (!content.equals(label.getText())) {
			if (content.equals("%")) {
				label.setText("");
			} else {
				label.setText(content);
				layoutLabel();
			}
		}

		if (getPoints() == -1 || hidden)
		{
			if (scoreLabel != null)
			{
				scoreLabel.setVisible(false);
			}
		}
		else
		{
			String points = formatPoints();
			if (!points.equals(scoreLabel.getText())) {
				if (content.equals("%")) {
					scoreLabel.setText("");
				} else {
					scoreLabel.setText(points);
					layoutScore();
				}
			}

			scoreLabel.setVisible(true);
		}
	}

	private void layoutLabel() {
		// Centers the letter and shifts it 6 left: size 80 and width 20 give x = 24.
		float newX = size/2 - label.getWidth()/2 - 6;;
		if (newX != label.getX()) {
			label.setPosition(newX, label.getY());
		}
	}

	private void layoutScore() {
		// Right-aligns the score 9 in from the edge: size 80 and width 14 give x = 57.
		float newX = size - scoreLabel.getWidth() - 9;
		if (newX != scoreLabel.getX()) {
			scoreLabel.setPosition(newX, 2);
		}
	}

	public Character getLetter() {
		return letter;
	}

	/**
	 * The letter must be set first, since it is unboxed here. A character that Letter.fromChar
	 * does not know scores 0.
	 */
	public int getPoints() {
		Letter ltr = Letter.fromChar(letter.charValue());
		if (ltr == null)
		{
			return 0;
		}
		return ltr.getPoints();
	}

	/**
	 * Pads to two columns: 5 becomes ' 5' and 10 stays '10'.
	 */
	private String formatPoints() {
		String tmp = String.valueOf(getPoints());
		if (tmp.length() != 2) {
			tmp = " " + tmp;
		}
		return tmp;
	}

	public void setHighlight(boolean highlighted, boolean isUserSelected) {
		if (highlighted) {
			if (isUserSelected) {
				background.setCurrentTileIndex(TileColor.BLUE.getValue());


				// A user selection pulses between 0.99 and 1.02 scale, 0.5 each way, looping until
				// the tile is unhighlighted.
				ScaleTween scaleUp = new ScaleTween(0.5f, 0.99f, 1.02f);
				ScaleTween scaleDown = new ScaleTween(0.5f, 1.02f, 0.99f);
				SequenceTween pulse = new SequenceTween(scaleUp, scaleDown);
				addTween(new LoopTween(pulse));
			} else {
				background.setCurrentTileIndex(TileColor.LIGHT_BLUE.getValue());
			}
		} else {
			// The filter accepts every tween, so this removes the pulse and any other tween on the
			// tile.
			removeTweens(new AlwaysAcceptFilter(this));
			switch (guess) {
			default:
			case Unguessed:
				setColor(TileColor.DEFAULT);
				break;

			case Correct:
				setColor(TileColor.GREEN);
				break;

			case Incorrect:
				setColor(TileColor.RED);
				break;
			}
		}
	}

	public void resetBackground() {
		background.setCurrentTileIndex(TileColor.DEFAULT.getValue());
	}

	public void setColor(TileColor newColor) {
		background.setCurrentTileIndex(newColor.getValue());
	}

	public TileColor getColor() {
		return TileColor.fromValue(background.getCurrentTileIndex());
	}

	@Override
	public String toString() {
		return hidden ? "?" : String.valueOf(letter);
	}

	@Override
	public boolean contains(float param1, float param2) {

		// Hidden if this tile or any of its ancestors is invisible.
		for (Tweenable node = this; node != null; node = node.getParent()) {
			if (!node.isVisible()) {
				return false;
			}
		}

		return background.contains(param1, param2);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// A down starts a drag. While dragging, an interactable tile with a TileRack3 listener
		// forwards every event to it; otherwise only an up inside the tile counts as a tap. The
		// event is always consumed.
		if (pTouchEvent.isActionDown())
		{
			dragging = true;
		}

		if (dragging)
		{
			if (isInteractable() && listener instanceof TileRack3) {
				((TileRack3) listener).onTouch(this, pTouchEvent);
			} else if (pTouchEvent.isActionUp() && contains(pTouchEvent.getX(), pTouchEvent.getY())) {
				listener.onLetterSelected(this);
				cancelDrag();
			}
		}

		return true;
	}

	public float getSize() {
		return size;
	}

	public void lift()
	{
		lifted = true;
		// Z-index 5 raises the tile above the resting value of 3 that TileRack4 uses.
		setZIndex(5);
		getParent().sortChildren(); // force the tile on top
		enlarge();
	}

	public void drop()
	{
		cancelDrag();
		lifted = false;
		setZIndex(3);
		getParent().sortChildren(); // re-sort siblings by z-index
		// The listener is told of the drop before the scale returns to 1.
		listener.onTileDropped(this);
		restoreScale();
	}

	public void cancelDrag()
	{
		dragging = false;
	}

	public boolean isLifted()
	{
		return lifted;
	}

	private void restoreScale()
	{
		setScale(1.0f);
	}

	private void enlarge()
	{
		setScale(1.50f);
	}

	public int getIndex() {
		return index;
	}
}
