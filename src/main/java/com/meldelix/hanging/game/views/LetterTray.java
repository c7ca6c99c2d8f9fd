package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tray of TRAY_SIZE letter tiles in rows of getTilesPerRow; recall, resign and tile selections
 * go to the listener.
 */
public class LetterTray extends TileHolder {

    /**
     * Responds to user selections on a letter tray
     */
    public interface LetterTrayListener {

        /**
         * A request for the user's tiles to be placed back in the tray
         */
        void onRecallRequest();

        /**
         * A request to resign this game
         */
        void onResignRequest();

        /**
         * Notifies the screen that the user selected a tile (not a click, but an
         * entire client-level selection). The return parameter determines
         * whether it gets removed from the <LetterTray>
         * @param letter    the letter for the tile
         * @return true if this tile successfully was selected by a user
         */
        boolean onTileSelect(CharSequence letter);

    }

    /** Number of tiles in the tray */
    public final static int TRAY_SIZE = 12;

    /**
     * While null, the recall and resign buttons and tile clicks do nothing.
     */
    private LetterTrayListener mListener = null;

    private View mRecallButton;
    private View mResignButton;

    public LetterTray(Context context) {
        super(context);
    }

    /**
     * @param context   the application context
     * @param attrs     a set of attributes from XML
     */
    public LetterTray(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** {@inheritDoc} */
    @Override
    protected void initialize() {
        super.initialize();

        // Existing children are cleared so that only the tray layout's views remain.
        removeAllViews();
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.letter_tray, this);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.hangman_letter_tray);

        // setup our tiles
        loadLetterTiles();

        mRecallButton = findViewById(R.id.LetterTray_recallButton);
        mRecallButton.setOnClickListener(new OnClickListener() {

            /** {@inheritDoc} */
            @Override
            public void onClick(View v) {
                recallTiles();
            }
        });

        mResignButton = findViewById(R.id.LetterTray_resignButton);
        mResignButton.setOnClickListener(new OnClickListener() {

            /** {@inheritDoc} */
            @Override
            public void onClick(View v) {
                resign();
            }
        });
    }

    /**
     * Set a listener for tile selections
     * @param listener the listener to call when a tile is selected
     */
    public void setListener(LetterTrayListener listener) {
        mListener = listener;
    }

    /**
     * Place a letter in the next open spot
     * @return false if there was no open spot
     */
    public boolean setNextTile(CharSequence letter) {
        // -1 means every spot is taken.
        int nextPos = findNextOpenSpot();

        if (nextPos == -1) {
            return false;
        } else {
            setTile(nextPos, letter);
            return true;
        }
    }

    /**
     * Return a tile to the next available spot
     */
    public void returnTile(CharSequence letter) {
        // With a full tray, -1 is passed on; setTile ignores out-of-range positions, so the letter
        // is not placed.
        setTile(findNextOpenSpot(), letter);
    }

    /** {@inheritDoc} */
    @Override
    public CharSequence setTile(int position, CharSequence letter) {
        CharSequence result = null;

        // Out-of-range positions leave every tile unchanged.
        if (position >= 0 &&  position < mLetterTiles.length) {
            result = mLetterTiles[position].getLetter();
            mLetterTiles[position].setLetter(letter);
            mLetterTiles[position].setVisibility(View.VISIBLE);
        }

        // The previous letter is returned only if isSet reports the position as set; otherwise
        // null.
        boolean isSet = isSet(position);
        return isSet ? result : null;
    }

    /** {@inheritDoc} */
    @Override
    public void hideTile(LetterTile letterTile) {
        // INVISIBLE keeps the slot's space, so the other tiles do not move.
        letterTile.setVisibility(View.INVISIBLE);
    }

    /** {@inheritDoc} */
    @Override
    public void clickTile(LetterTile letterTile) {
        // Tiles that are not visible, and clicks with no listener, are ignored.
        if (letterTile.getVisibility() != View.VISIBLE ||
            mListener == null) {

            // do nothing when the selection listener is not registered
            return;
        }

        // The tile leaves the tray only if the listener accepts the selection.
        boolean tileSelected = mListener.onTileSelect(letterTile.getLetter());
        if (tileSelected) {
            hideTile(letterTile);
        }
    }

    /**
     * Calculates the tile's top y coordinate from the top of its parent's
     * container plus the given offset.
     * @param scrollView the container of the tile
     * @param tileTopL2Y the y offset of the tile within its container
     * @return the tile's top relative to this container
     */
    @Override
    protected int getTileTop(ViewGroup scrollView, int tileTopL2Y) {
        // Example: if scrollView's parent has top 40 and the offset is 12, the result is 52.
        return ((ViewGroup) scrollView.getParent()).getTop() + tileTopL2Y;
    }

    /** {@inheritDoc} */
    @Override
    protected int getTileHolderSize() {
        return TRAY_SIZE;
    }

    /** {@inheritDoc} */
    @Override
    public int getTilesPerRow() {
        // 12 / 2 gives two rows of 6.
        return TRAY_SIZE / 2;
    }

    /**
     * Move the set tiles to random positions
     */
    public void shuffle() {
        List<CharSequence> tiles = new ArrayList<CharSequence>(getTileHolderSize());

        // Letters of set tiles are gathered and their tiles hidden before anything is placed back.
        for (LetterTile tile : mLetterTiles) {
            // go through and grab all letter tiles, first checking the set state and then
            // removing them all
            if (isSet(tile)) {
                tiles.add(tile.getLetter());
                hideTile(tile);
            }
        }

        // now go through and shuffle them
        Collections.shuffle(tiles);
        for (CharSequence tileLetter : tiles) {
            setNextTile(tileLetter);
        }

        // The sound plays even when no tiles were set.
        SoundManager.playSound(SoundManager.SoundId.sfx_bloopshuffle5);
    }

    /**
     * Load and initialize the letter tiles and their views.
     */
    private void loadLetterTiles() {
        // Array index n maps to squareLetterTile n; each slot is a wrapper, and the actual
        // LetterTile is its inner SquareLetterTile_letterTile.
        mLetterTiles = new LetterTile[TRAY_SIZE];

        mLetterTiles[0]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile0)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[1]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile1)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[2]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile2)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[3]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile3)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[4]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile4)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[5]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile5)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[6]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile6)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[7]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile7)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[8]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile8)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[9]  = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile9)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[10] = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile10)
                .findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[11] = (LetterTile) findViewById(R.id.LetterTray_squareLetterTile11)
                .findViewById(R.id.SquareLetterTile_letterTile);

        // set their initial states
        for(View v: mLetterTiles) {
            // Every tile starts INVISIBLE until a letter is placed with setTile.
            v.setVisibility(INVISIBLE);
        }
    }

    /**
     * Notify our listener of a recall request
     */
    private void recallTiles() {
        if (mListener != null) {
            mListener.onRecallRequest();
        }
    }

    /**
     * Notify our listener of a resign request
     */
    private void resign() {
        if (mListener != null) {
            mListener.onResignRequest();
        }
    }
}
