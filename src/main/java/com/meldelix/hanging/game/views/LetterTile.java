package com.meldelix.hanging.game.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.game.model.HwfTileType;

/**
 * A tile showing a letter and its point value, with a background for its guess state; it can be
 * moved to a drag overlay and back.
 */
public class LetterTile extends RelativeLayout  {

    // the display sizes our letter can be drawn at (sp)
    private static final int LETTER_SIZE_NORMAL = 32;
    /**
     * All sizes are in sp; the scale methods always switch the letter and value sizes together.
     */
    private static final int LETTER_SIZE_BIG = 54;
    private static final int VALUE_SIZE_NORMAL = 10;
    private static final int VALUE_SIZE_BIG = 18;


    /** The current letter for this tile */
    private CharSequence mLetter = null;
    /**
     * When true, the letter shows as "?" and the value text is blank.
     */
    private boolean mHidden = false;
    private boolean mDraggable = false;
    /**
     * Non-null only between startDragging and stopDragging; isDragging relies on this.
     */
    private ViewGroup mOldParent = null;

    /** State for the letter tile. Used to reset backgrounds */
    private enum State {
        Unguessed,
        Correct,
        Incorrect
    }
    /**
     * Kept apart from the current background so that leaving suspects mode can restore the
     * matching color.
     */
    private State mState = State.Unguessed;

    /** Whether we are in suspects mode */
    private boolean mInSuspectsMode = false;

    private TextView mTxtLetter;
    private TextView mTxtValue;

    // The image view used for animating square growth
    private ImageView mSuspectsImageView = null;

    // used for saving padding on our parent
    private int mPaddingTop = 0;
    /**
     * Parent padding saved while highlighted; all zeros means nothing needs restoring.
     */
    private int mPaddingBottom = 0;
    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;

    public LetterTile(Context context) {
        super(context);
        initialize();
    }

    /**
     * @param context   the application context
     * @param attrs     a set of attributes from XML
     */
    public LetterTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LetterTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Initialize GUI fields
     */
    private void initialize() {

        LayoutInflater
                .from(getContext())
                .inflate(R.layout.letter_tile, this);


        mTxtLetter = (TextView) findViewById(R.id.LetterTile_letter);
        mTxtValue = (TextView) findViewById(R.id.LetterTile_value);

        // setup fonts
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "HelveticaAndBold.ttf");
        mTxtLetter.setTypeface(face);
        mTxtValue.setTypeface(face);

        // reset leaves mLetter and the displayed text untouched.
        reset();
    }

    public void scaleUpTileLetter() {
        mTxtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, VALUE_SIZE_BIG);
        mTxtLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, LETTER_SIZE_BIG);
    }

    public void scaleDownTileLetter() {
        mTxtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, VALUE_SIZE_NORMAL);
        mTxtLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, LETTER_SIZE_NORMAL);
    }

    /**
     * Reset a tile back to its default state
     */
    public void reset() {
        setBackgroundResource(R.drawable.letterblank);
        mHidden = false;
        mDraggable = false;
        mState = State.Unguessed;
    }

    /**
     * Set the display value visibility for this tile
     */
    public void setDisplayValue(boolean displayValue) {
        if (displayValue) {
            mTxtValue.setVisibility(View.VISIBLE);
        } else {
            mTxtValue.setVisibility(View.GONE);
        }
    }

    /**
     * Set the tile's letter and update the display.
     * @param letter the letter to set
     */
    public void setLetter(CharSequence letter) {
        mLetter = letter;
        updateDisplay();
    }

    /**
     * Set whether this tile's letter should be hidden
     * @param hidden if true, a question mark is shown instead of the letter
     */
    public void setHidden(boolean hidden) {
        mHidden = hidden;
        updateDisplay();
    }

    /**
     * Query whether this tile's letter is hidden
     * @return if true, the letter is not shown to the user
     */
    public boolean isHidden() {
        return mHidden;
    }

    /**
     * Allow dragging of this tile to another TileHolder
     * @param draggable set to true to allow
     */
    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    /**
     * @return true if this tile can be dragged, else false
     */
    public boolean isDraggable() {
        return mDraggable;
    }

    /**
     * Called by a TileHolder as an indicator that the user is trying to drag this
     * tile. This tile will remove itself from its parent, add itself to the given overlay,
     * and wait to be told whether it was successfully dragged or not.
     * @param currentParent the TileHolder which contains this tile
     */
    public void startDragging(ViewGroup currentParent, ViewGroup dragOverlay) {
        // The parent is remembered so stopDragging can put the tile back. A view can have only one
        // parent, so it is removed before being added to the overlay.
        mOldParent = currentParent;
        currentParent.removeView(this);
        dragOverlay.addView(this);
    }

    /**
     * Called when another view has noted the drag was attempted as either successful or
     * unsuccessful.
     */
    public void stopDragging(ViewGroup dragOverlay) {
        // Must follow startDragging, since mOldParent is null otherwise. addView appends, so the
        // tile returns as the old parent's last child.
        dragOverlay.removeView(this);
        mOldParent.addView(this);
        mOldParent = null;
    }

    /**
     * @return true if this tile believes it is being dragged, else false
     */
    public boolean isDragging() {
        return (mOldParent != null);
    }

    private void updateDisplay() {
        // toString supplies "?" while hidden, so the letter is never shown then.
        mTxtLetter.setText(toString());

        // Example: a hidden tile shows "?" with an empty value. getValue returns 0, not -1, for an
        // unknown letter, so such a tile shows "0".
        if (getValue() != -1 && ! mHidden) {
            mTxtValue.setText(String.valueOf(getValue()));
        } else {
            mTxtValue.setText("");
        }
    }

    /**
     * This always returns the letter value no matter if the tile is hidden
     * @return the CharSequence which represents this letter
     */
    public CharSequence getLetter() {
        return mLetter;
    }

    /**
     * @return the int value of this tile
     */
    public int getValue() {
        HwfTileType tileType = HwfTileType.getTileType(mLetter);
        if (tileType == null) {
            return 0;
        } else {
            return tileType.getPointValue();
        }
    }

    /**
     * Set this to be guessed
     * @param wasCorrect true if guessed correctly
     */
    public void setGuessed(boolean wasCorrect) {
        // The state is recorded as well as drawn so setSuspectsHighlight(false, ...) can restore
        // this background.
        mState = wasCorrect ? State.Correct : State.Incorrect;

        if (wasCorrect) {
            setBackgroundResource(R.drawable.letter_blank_green);
        } else {
            setBackgroundResource(R.drawable.letter_blank_red);
        }
    }

    /**
     * Set this letter to be highlighted because of suspect choices.
     * @param enable whether to enable or disable
     * @param highlight whether this tile is the selected one and gets the growing square
     */
    public void setSuspectsHighlight(boolean enable, boolean highlight) {
        if (enable) {
            mInSuspectsMode = true;
            // The highlighted tile drops its own background (0) because the blue square added
            // below draws it instead; the others turn light blue.
            setBackgroundResource(highlight ? 0 : R.drawable.letter_blank_light_blue);
            // we need to highlight our square
            if (highlight) {
                mSuspectsImageView = new ImageView(getContext());

                // stretch to all edges of the parent
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                mSuspectsImageView.setLayoutParams(params);

                mSuspectsImageView.setBackgroundResource(R.drawable.letter_blank_blue);
                // Index 0 places the square behind the letter and value text.
                addView(mSuspectsImageView, 0);
                final Animation growAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.suspects_letter_grow);
                growAnimation.setAnimationListener(new Animation.AnimationListener() {

                    /** {@inheritDoc} */
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // No-op
                    }

                    /** {@inheritDoc} */
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // No-op
                    }

                    /** {@inheritDoc} */
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Restarting on each end loops the grow animation until suspects mode is
                        // turned off.
                        if (mInSuspectsMode) {
                            mSuspectsImageView.startAnimation(growAnimation);
                        }
                    }
                });

                // The parent's padding is saved before being zeroed so it can be restored when
                // suspects mode ends.
                ViewParent parent = getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    View parentView = (View) parent;
                    mPaddingTop = parentView.getPaddingTop();
                    mPaddingBottom = parentView.getPaddingBottom();
                    mPaddingLeft = parentView.getPaddingLeft();
                    mPaddingRight = parentView.getPaddingRight();

                    parentView.setPadding(0, 0, 0, 0);
                }

                mSuspectsImageView.startAnimation(growAnimation);
            }

        } else {
            mInSuspectsMode = false;
            
            // The animation is cleared before removal, which also stops the restart loop.
            if (mSuspectsImageView != null) {
                // remove the smaller backing
                mSuspectsImageView.clearAnimation();
                removeView(mSuspectsImageView);
                mSuspectsImageView = null;
            }

            // Only non-zero saved padding is restored; resetting the fields afterwards keeps a
            // second disable from reapplying it.
            if (mPaddingTop != 0 || mPaddingBottom != 0 || mPaddingLeft != 0 || mPaddingRight != 0) {
                ViewParent parent = getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    View parentView = (View) parent;
                    parentView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
                    mPaddingTop = 0;
                    mPaddingBottom = 0;
                    mPaddingLeft = 0;
                    mPaddingRight = 0;
                }
            }

            switch (mState) {
                case Unguessed:
                    setBackgroundResource(R.drawable.letterblank);
                    break;
                case Correct:
                    setBackgroundResource(R.drawable.letter_blank_green);
                    break;
                case Incorrect:
                    setBackgroundResource(R.drawable.letter_blank_red);
                    break;
            }
        }
    }

    /**
     * Explicitly reset this tile to the default background.
     */
    public void setDefaultBackground() {
        setBackgroundResource(R.drawable.letterblank);
    }

    /**
     * If hidden returns a question mark, else returns its letter
     */
    @Override
    public String toString() {
        // Unless hidden, this requires a letter to have been set, since mLetter starts null.
        return mHidden ? "?" : mLetter.toString();
    }
}
