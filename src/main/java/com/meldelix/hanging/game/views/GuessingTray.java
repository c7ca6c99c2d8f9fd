/*
 * Shows a grid of 26 letter tiles, A to Z, plus a resign button, and turns tile clicks into
 * guesses. A click goes through mTileClickListener into guess, which asks the listener whether the
 * letter is correct, marks the tile and records it in mGuessed, so each letter reaches the
 * listener at most once until reset or clearGuesses. highlightSuspects starts a suspects mode that
 * limits clicks to a given set, and the next guess ends it. preloadGuesses marks earlier guesses
 * without calling the listener.
 */
package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import com.meldelix.gwf.Assertion;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.model.HwfGuess;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GuessingTray extends TableLayout
{
    /**
     * Receives guesses and resign requests; the boolean returned by letterGuessed decides how the
     * guessed tile is drawn.
     */
    public interface GuessingTrayListener
    {
        public boolean letterGuessed(CharSequence guess, boolean countErrors, boolean replay, boolean isDamaging);
        public void onResignRequest();
    }

    /**
     * Sizes both mGuessed and mLetterTiles; index i holds the letter with code 65 + i, so the
     * count covers A through Z.
     */
    public static final int TRAY_SIZE = 26;

    /**
     * Which letters of the tray have already been guessed.
     */
    private boolean mGuessed[] = new boolean[TRAY_SIZE];

    /**
     * Our references to the letter tiles. Remember, these refs are the tiles themselves, not the
     * layouts around them.
     */
    private LetterTile[] mLetterTiles;

    /**
     * Listener to communicate a chosen guess or resign request out. 
     */
    private GuessingTrayListener mListener = null;

    /**
     * The resign button.
     */
    private View mResignButton;

    /**
     * True after highlightSuspects runs and until the next guess; while true, tile clicks are
     * checked against mSuspects.
     */
    private boolean mSuspectsEnabled = false;

    /**
     * Letters that may be clicked in suspects mode; null means any letter is accepted.
     */
    private Set<CharSequence> mSuspects = null;

    /**
     * Constructor that matches static layout XML.
     * @param context activity context
     */
    public GuessingTray(Context context)
    {
        super(context);
        initialize();
    }

    /**
     * Constructor that matches static layout XML.
     * @param context activity context
     * @param attrs attributes
     */
    public GuessingTray(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    private void initialize()
    {
        // Inflating into this view must come first, because loadLetterTiles and the resign button
        // lookup search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.guessing_tray, this);

        setBackgroundResource(R.drawable.hangman_letter_tray);
        setStretchAllColumns(true);

        loadLetterTiles();

        mResignButton = findViewById(R.id.GuessingTray_resignButton);
        mResignButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resign();
            }
        });

        // Runs after loadLetterTiles because reset walks mLetterTiles, which would still be null
        // before it.
        reset();

        // eat all clicks
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) { /* do nothing */ }
        });
    }

    /**
     * Clears both the guessed flags and each tile's own state, while clearGuesses only restores
     * tile backgrounds.
     */
    public void reset()
    {
        for( int i = 0; i < TRAY_SIZE; i++ )
        {
            mGuessed[i] = false;
            mLetterTiles[i].reset();
        }
    }

    public void setListener(GuessingTrayListener listener)
    {
        mListener = listener;
    }

    public void clearGuesses()
    {
        // A fresh array makes every letter guessable again; tiles keep any state other than their
        // background.
        mGuessed = new boolean[TRAY_SIZE];
        for( int i = 0; i < mLetterTiles.length; i++ )
        {
            mLetterTiles[i].setDefaultBackground();
        }
    }

    /**
     * Letters already guessed, or any letter while no listener is set, are ignored, so they are
     * neither sent nor marked.
     */
    public synchronized void guess(CharSequence guess, boolean countErrors, boolean replay, boolean isDamaging)
    {
        Assertion.softAssert(guess.toString().matches("[A-Za-z]"), "GuessingTray guess", "invalid letter");

        // Replayed guesses are not logged as events.
        if (!replay) {
            StatsTracker.getInstance().logEvent("GuessLetter:" + guess);
        }
        
        // turn off suspects mode to be safe
        if( mSuspectsEnabled )
        {
            // highlightSuspects sets mSuspectsEnabled to true itself, so the two fields must be
            // cleared after this call, not before it.
            highlightSuspects(null, false);

            mSuspects = null;
            mSuspectsEnabled = false;

        }
        // getIndex uses the first character, so "C" gives 67 - 65 = 2.
        int index = getIndex(guess);
        if( !mGuessed[index] && mListener != null )
        {
            // The tile is marked only after the listener has judged the guess, using its answer as
            // correct or wrong.
            boolean correct = mListener.letterGuessed(guess, countErrors, replay, isDamaging);
            LetterTile tile = mLetterTiles[index];

            tile.setGuessed(correct);

            // Setting the flag last means a second guess of the same letter skips the listener
            // entirely.
            mGuessed[index] = true;
        }
    }

    /**
     * Returns letters in alphabetical order, taken from the tiles; after a reset this is all 26.
     */
    public List<CharSequence> getUnguessedLetters()
    {
        List<CharSequence> unguessed = new ArrayList<CharSequence>(TRAY_SIZE);

        for( int i = 0; i < TRAY_SIZE; i++ )
        {
            if( !mGuessed[i] )
            {
                unguessed.add(mLetterTiles[i].getLetter());
            }
        }

        return unguessed;
    }

    /**
     * Each tile is told whether highlighting is on and whether its letter is in the set; a null
     * set leaves every tile unmatched.
     */
    public void highlightSuspects(Set<CharSequence> suspects, boolean enabled)
    {
        for( int i = 0; i < TRAY_SIZE; i++ )
        {
            LetterTile tile = mLetterTiles[i];
            tile.setSuspectsHighlight(enabled, ((suspects == null) ? false :suspects.contains(tile.getLetter())));
        }
        mSuspects = suspects;
        // Suspects mode is switched on whatever enabled is, so clicks stay filtered until guess
        // clears these fields.
        mSuspectsEnabled = true;
    }

    /**
     * Loads a set of guesses into the tray.
     * @param guesses the guesses to preload
     */
    public void preloadGuesses(List<HwfGuess> guesses)
    {
        // Replays stored guesses without calling the listener or logging; a letter repeated in the
        // list keeps the result of its first entry.
        for( HwfGuess guess : guesses )
        {
            // Throws IllegalArgumentException through getIndex if a guess has a null or empty
            // letter.
            int index = getIndex(guess.getLetter());
            if( !mGuessed[index] )
            {
                LetterTile tile = mLetterTiles[index];
                tile.setGuessed(guess.isCorrect());
                mGuessed[index] = true;
            }
        }
    }

    private void loadLetterTiles()
    {
        mLetterTiles = new LetterTile[TRAY_SIZE];
        // Each lookup finds the square wrapper for one letter, then the tile inside it, so
        // mLetterTiles holds the tiles and not their layouts.
        mLetterTiles[0]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileA).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[1]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileB).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[2]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileC).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[3]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileD).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[4]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileE).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[5]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileF).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[6]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileG).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[7]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileH).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[8]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileI).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[9]  = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileJ).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[10] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileK).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[11] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileL).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[12] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileM).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[13] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileN).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[14] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileO).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[15] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileP).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[16] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileQ).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[17] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileR).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[18] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileS).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[19] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileT).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[20] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileU).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[21] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileV).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[22] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileW).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[23] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileX).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[24] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileY).findViewById(R.id.SquareLetterTile_letterTile);
        mLetterTiles[25] = (LetterTile) findViewById(R.id.GuessingTray_squareLetterTileZ).findViewById(R.id.SquareLetterTile_letterTile);

        for( int i = 0; i < TRAY_SIZE; i++ )
        {
            // tiles hold the letters 'A' through 'Z' in order
            mLetterTiles[i].setLetter(new StringBuilder(1).append((char) (i + 65)).toString());
            // All tiles share one click listener, which reads the letter back from the clicked
            // tile.
            mLetterTiles[i].setOnClickListener(mTileClickListener);
            mLetterTiles[i].setDisplayValue(false);
        }
    }

    private static int getIndex(CharSequence guess)
    {
        // Empty or null input is rejected here, since reading the first character would otherwise
        // fail.
        if( guess == null || guess.length() == 0 )
        {
            throw new IllegalArgumentException("You cannot specify a null or empty CharSequence");
        }
        // Maps character codes 65 through 90 to indexes 0 through 25, as in "A" giving 0 and "Z"
        // giving 25.
        return guess.toString().toCharArray()[0] - 65;
    }

    private void resign()
    {
        // Without a listener, a resign click has no effect.
        if( mListener != null )
        {
            mListener.onResignRequest();
        }
    }

    private final OnClickListener mTileClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // convert, and make the listener guess
            boolean letterTile = v instanceof LetterTile;
            // The cast holds because this listener is only attached to LetterTile views in
            // loadLetterTiles.
            LetterTile tile = (LetterTile) v;
            CharSequence letter = tile.getLetter();
            // In suspects mode a click on a letter outside the set is dropped; otherwise the click
            // counts as a live guess that counts errors and does no damage.
            if( !mSuspectsEnabled || mSuspects == null || mSuspects.contains(letter) )
            {
                guess(letter, true, false, false);
            }
        }
    };
}
