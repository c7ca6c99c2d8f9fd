package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.model.HwfGuess;
import com.meldelix.hanging.game.model.HwfTileBonus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The Hangman letter rack class.
 */
public class LetterRack extends TileHolder {
  public final static int RACK_SIZE = 8;
  private boolean mAlive = true;
  private LetterRackListener mListener = null;
  private HwfTileBonus mBonusType = HwfTileBonus.DoubleLetter;
  private int mBonusIndex = 0;
  private boolean mTouchable = false;
  private ImageView[] mTileBackgrounds;
  private View.OnClickListener mTileClickListener;
  
  public LetterRack(Context context) {
    super(context);
  }
  
  public LetterRack (Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  /** Inflates the rack layout and wires up the tile spots */
  protected void initialize() {
    super.initialize();
    LayoutInflater.from(getContext()).inflate(R.layout.letter_rack, this);
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    setBackgroundResource(R.drawable.hangman_letter_rack);
    
    // setup padding for the rack to give the appearance of a rail above the holder spots
    int paddingTotalInPx = Math.round(2 * getResources().getDisplayMetrics().density);
    // Example: density 1.5 gives 3 px on the sides and 15 px on top.
    this.setPadding(paddingTotalInPx, 5 * paddingTotalInPx, paddingTotalInPx, 0);
    
    mTileBackgrounds = new ImageView[RACK_SIZE];
    mLetterTiles = new LetterTile[RACK_SIZE];
    
    View[] letterSpots = new View[] {
      findViewById(R.id.LetterRack_letterSpot0),
      findViewById(R.id.LetterRack_letterSpot1),
      findViewById(R.id.LetterRack_letterSpot2),
      findViewById(R.id.LetterRack_letterSpot3),
      findViewById(R.id.LetterRack_letterSpot4),
      findViewById(R.id.LetterRack_letterSpot5),
      findViewById(R.id.LetterRack_letterSpot6),
      findViewById(R.id.LetterRack_letterSpot7)
    };
    
    mTileBackgrounds[0] = (ImageView) letterSpots[0].findViewById(R.id.LetterRackSpot_imageView);
    mTileBackgrounds[1] = (ImageView) letterSpots[1].findViewById(R.id.LetterRackSpot_imageView);
    mTileBackgrounds[2] = (ImageView) letterSpots[2].findViewById(R.id.LetterRackSpot_imageView);
    mTileBackgrounds[3] = (ImageView) letterSpots[3].findViewById(R.id.LetterRackSpot_imageView);
    mTileBackgrounds[4] = (ImageView) letterSpots[4].findViewById(R.id.LetterRackSpot_imageView);
    mTileBackgrounds[5] = (ImageView) letterSpots[5].findViewById(R.id.LetterRackSpot_imageView);
    mTileBackgrounds[6] = (ImageView) letterSpots[6].findViewById(R.id.LetterRackSpot_imageView);
    mTileBackgrounds[7] = (ImageView) letterSpots[7].findViewById(R.id.LetterRackSpot_imageView);
    
    mLetterTiles[0] = (LetterTile) letterSpots[0].findViewById(R.id.LetterRackSpot_letterTile);
    mLetterTiles[1] = (LetterTile) letterSpots[1].findViewById(R.id.LetterRackSpot_letterTile);
    mLetterTiles[2] = (LetterTile) letterSpots[2].findViewById(R.id.LetterRackSpot_letterTile);
    mLetterTiles[3] = (LetterTile) letterSpots[3].findViewById(R.id.LetterRackSpot_letterTile);
    mLetterTiles[4] = (LetterTile) letterSpots[4].findViewById(R.id.LetterRackSpot_letterTile);
    mLetterTiles[5] = (LetterTile) letterSpots[5].findViewById(R.id.LetterRackSpot_letterTile);
    mLetterTiles[6] = (LetterTile) letterSpots[6].findViewById(R.id.LetterRackSpot_letterTile);
    mLetterTiles[7] = (LetterTile) letterSpots[7].findViewById(R.id.LetterRackSpot_letterTile);
    
    mTileClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!(v instanceof LetterTile)) {
          Log.e("HWF", "mTileClickListener invoked for non-LetterTile");
        }
        
        // attempt to remove the tile
        clickTile((LetterTile) v);
      }
    };
    
    // Every slot gets the same listener, and clickTile decides whether anything happens.
    for (LetterTile tile : mLetterTiles) {
      tile.setOnClickListener(mTileClickListener);
    }
  }
  
  public int getBonusTypeId() {
    return mBonusType.ordinal();
  }

  public void setListener(LetterRackListener listener) {
    this.mListener = listener;
  }
  
  public void setTouchable(boolean touchable) {
    // touchability on tiles determines whether they can be dragged
    mTouchable = touchable;
    
    // individually enable dragging of the tiles
    for (LetterTile tile : mLetterTiles) {
      tile.setDraggable(touchable);
    }
  }
  
  public void dropBonus(int bonusId, int bonusTypeId) {
    HwfTileBonus bonusType = HwfTileBonus.DoubleLetter;
    // An out-of-range type id falls back to DoubleLetter. The slot id is not checked here, but an
    // out-of-range slot draws nothing.
    if(bonusTypeId >= 0 && bonusTypeId < HwfTileBonus.values().length) {
      bonusType = HwfTileBonus.values()[bonusTypeId];
    }
    mBonusIndex = bonusId;
    mBonusType = bonusType;
    // Clearing every background first keeps a previous bonus slot from staying drawn.
    resetBonusTile();  // first clear all backgrounds
    setBonusTileBackground();  // now set the bonus tile background, based on mBonusIndex, mBonusType
  }
  
  public int getBonusIndex() {
    return mBonusIndex;
  }
  
  /**
   * Gives the same value as mBonusType.ordinal(), or 0 when mBonusType is null.
   */
  public int getBonusType() {
    // return the index of the bonus type within HwfTileBonus.values()
    int bonusType = 0;
    HwfTileBonus[] values = HwfTileBonus.values();
    for (int i = 0; i < values.length; ++i) {
      if (mBonusType == values[i]) {
        bonusType = i;
        break;
      }
    }
    return bonusType;
  }
  
  public void dropRandomBonus() {
    // weighted pick of the bonus type
    Random randomizer = new Random();
    // Type weights out of 26: DoubleLetter 10, TripleLetter 10, DoubleWord 3, TripleWord 3.
    int value = randomizer.nextInt(26);
    if (value < 10) {
      StatsTracker.getInstance().logEvent("BonusTile:DL");
      mBonusType = HwfTileBonus.DoubleLetter;
    } else if (value < 20) {
      StatsTracker.getInstance().logEvent("BonusTile:TL");
      mBonusType = HwfTileBonus.TripleLetter;
    } else if (value < 23) {
        StatsTracker.getInstance().logEvent("BonusTile:DW");
        mBonusType = HwfTileBonus.DoubleWord;
    } else {
      StatsTracker.getInstance().logEvent("BonusTile:TW");
      mBonusType = HwfTileBonus.TripleWord;
    }
    
    // weighted pick of the bonus slot, favoring the right side of the rack
    value = randomizer.nextInt(37);
    // Slot weights out of 37: slots 0-2 get 2 each, slots 3-5 get 5 each, and slots 6 and 7 get 8
    // each.
    if (value < 2) {
      mBonusIndex = 0;
    } else if (value < 4) {
      mBonusIndex = 1;
    } else if (value < 6) {
      mBonusIndex = 2;
    } else if (value < 11) {
      mBonusIndex = 3;
    } else if (value < 16) {
      mBonusIndex = 4;
    } else if (value < 21) {
      mBonusIndex = 5;
    } else if (value < 29) {
      mBonusIndex = 6;
    } else {
      mBonusIndex = 7;
    }
    
    StatsTracker.getInstance().logEvent("BonusSlot:" + Integer.toString(getBonusIndex()));
    
    // Slot 0 is lit first because the runnable's scan starts at slot 0 and clears it on its first
    // step.
    setBackground(0, R.drawable.double_letter_square);
    BonusSelectionRunnable bonusRunnable = new BonusSelectionRunnable();
    // The runnable reposts itself on this view until it lands on the slot and type already stored
    // in mBonusIndex and mBonusType.
    this.post(bonusRunnable);
  }
  
  private void setBackground(int index, int resourceId) {
    mTileBackgrounds[index].setImageResource(resourceId);
  }
  
  private void clearBackground(int index) {
    // Out-of-range indexes are ignored, unlike in setBackground.
    if (index >= 0 && index < getTileHolderSize()) {
      mTileBackgrounds[index].setImageDrawable(null);
    }
  }

  private int getBonusMultiplier() {
    return (mBonusType != null) ? mBonusType.getMultiplier() : 1;
  }
  
  private int getBaseWordValue() {
    int total = 0;
    for (int i = 0; i < RACK_SIZE; ++i) {
      if (!isSet(i)) {
        // Only the leading run of set slots is summed: with tiles in slots 0, 1 and 3, slot 3 is
        // not counted.
        break;  // careful - the assumption is that letters will be contiguous
      }
      total += mLetterTiles[i].getValue();
    }
    return total;
  }
  
  private int getBonusValue() {
    
    int value = 0;
    
    // Underlying assumption is that if the word is short enough not to
    // reach the bonus indexed slot then the bonus value will be 0.
    // Also, double word and triple word are implicitly calculated using
    // the current word value * the bonus multiplier.
    //
    final int wordCount = getWordOnRack().length();
    // getWordOnRack() counts every set tile, so a bonus applies only when there are more letters
    // than the bonus slot's index: with 3 letters, a bonus at slot 3 adds 0.
    if (wordCount > mBonusIndex) {
      // Example: TripleLetter on a tile worth 4 adds 2*4 = 8; DoubleWord on a base of 10 adds 10,
      // for 20 in total.
      final int wonus = getBonusMultiplier() - 1;  // need to subtract 1 since the original value is already counted
      switch (mBonusType) {
        case DoubleLetter: // fall through
        case TripleLetter:
          value = wonus * mLetterTiles[mBonusIndex].getValue();
          break;
          
        case DoubleWord:  // fall through
        case TripleWord:
          value = wonus * getBaseWordValue();
          break;          
      }
    }
    return value;
  }
  
  public int getValueOfWordOnRack() {
    return getBaseWordValue() + getBonusValue();
  }
  
  public void animateScore(final ViewGroup fragmentView, final View pointsTextView, final Runnable onCompleteAction) {
    
    final TextView scoreTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.score_badge_textview, null);
    // Starts with the base value only; animateBonus switches the text to the full value if a bonus
    // applies.
    scoreTextView.setText(String.valueOf(getBaseWordValue()));
    scoreTextView.setVisibility(View.INVISIBLE);
    // Measured up front so the margins below can use the badge's size before it is laid out.
    scoreTextView.measure(
      MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
      MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST)
    );
    
    // position the text view
    
    // NOTE: positions the text within the parent rack at the bottom right of the last letter
    scoreTextView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scoreTextView.getLayoutParams();
    params.addRule(RelativeLayout.ALIGN_TOP, R.id.GameActivity_letterRack);
    params.addRule(RelativeLayout.ALIGN_LEFT, R.id.GameActivity_letterRack);
    // Slot length-1 holds the last letter only when the word starts at slot 0 without gaps. The
    // margins put the badge's bottom-right corner on that spot's bottom-right corner, in
    // coordinates aligned to the rack's top-left.
    View parent = (View) mLetterTiles[getWordOnRack().length() - 1].getParent();
    params.leftMargin = parent.getRight() - scoreTextView.getMeasuredWidth();
    params.topMargin = parent.getBottom() - scoreTextView.getMeasuredHeight();
    
    fragmentView.addView(scoreTextView);
    
    Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.pulse);

    anim.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        // display the initial score value in the text view
        scoreTextView.setVisibility(View.VISIBLE);
      }
      @Override
      public void onAnimationRepeat(Animation animation) {
        
      }
      @Override
      public void onAnimationEnd(Animation animation) {
        // The order is: score pulse, then the bonus square flies into the badge, then a second
        // pulse with the full value, then the badge flies to pointsTextView and onCompleteAction
        // runs.
        animateBonus(fragmentView, pointsTextView, scoreTextView, onCompleteAction);
      }
    });
    
    scoreTextView.startAnimation(anim);
  }
  
  private void animateBonus(final ViewGroup fragmentView, final View pointsTextView, final TextView scoreTextView, final Runnable onCompleteAction) {
    
    // With no bonus, the square and the second pulse are skipped and the badge goes straight to
    // the fly-up.
    if (getBonusValue() == 0) {
      clearBackground(mBonusIndex);  // make sure the bonus tile background is empty
      animateScoreBadge(fragmentView, pointsTextView, scoreTextView, onCompleteAction);
    }
    else {
      final Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.pulse);
      anim.setAnimationListener(new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          // display the adjusted score value in the text view
          scoreTextView.setText(String.valueOf(getValueOfWordOnRack()));
        }
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
          animateScoreBadge(fragmentView, pointsTextView, scoreTextView, onCompleteAction);
        }
      });
      
      final View tile = (View) (mLetterTiles[mBonusIndex].getParent());
      final ImageView skewedImageView = new ImageView(getContext());
      skewedImageView.setImageResource(getBonusResid(mBonusType));
      
      final AnimationSet set = new AnimationSet(true);
      set.addAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.pulse)); // do a small pulse like the score badge
      
      // Target is the badge's centre, measured from the bonus spot's position in fragmentView (the
      // spot's offset in the rack plus the rack's own offset). The TranslateAnimation modes are 0,
      // which is Animation.ABSOLUTE, so these are pixels.
      final int targetX = scoreTextView.getLeft() + scoreTextView.getWidth()/2 - (tile.getLeft() + getLeft());
      final int targetY = scoreTextView.getTop() + scoreTextView.getHeight()/2 - (tile.getTop() + getTop());
      
      // then move the bonus square to the center of the score badge
      TranslateAnimation tmove = new TranslateAnimation(0, 0,  0, targetX,  0, 0,  0, targetY);
      tmove.setDuration(500);
      // Waits 500 ms so the pulse plays before the move.
      tmove.setStartOffset(500);
      set.addAnimation(tmove);
      
      ScaleAnimation smove = new ScaleAnimation(1, .1f, 1, .1f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
      smove.setDuration(500);
      smove.setStartOffset(500);
      smove.setFillEnabled(true);
      smove.setFillBefore(false);
      set.addAnimation(smove);
      
      set.setAnimationListener(new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          // The background is cleared as the copy starts, so the square seems to lift out of the
          // rack.
          clearBackground(mBonusIndex);  // make sure the bonus tile background is empty
          SoundManager.playSound(SoundManager.SoundId.sfx_bonustilepop4_1s);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
          // The second score pulse starts only after the square has reached the badge.
          scoreTextView.startAnimation(anim);  // start the score pulse
          skewedImageView.setVisibility(View.GONE);
        }
      });
      
      // set the location of the bonus tile image within the rack
      skewedImageView.setLayoutParams(new RelativeLayout.LayoutParams(tile.getWidth(), tile.getHeight()));
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skewedImageView.getLayoutParams();
      params.addRule(RelativeLayout.ALIGN_TOP, R.id.GameActivity_letterRack);
      params.addRule(RelativeLayout.ALIGN_LEFT, R.id.GameActivity_letterRack);
      // Same rack-aligned coordinates as the badge, so the copy sits exactly over the bonus spot.
      params.leftMargin = tile.getLeft();
      params.topMargin = tile.getTop();
      
      // add the view and start the animation
      fragmentView.addView(skewedImageView);
      skewedImageView.startAnimation(set);
    }
  }
  
  private static void animateScoreBadge(ViewGroup fragmentView, View pointsTextView, TextView scoreTextView, Runnable onCompleteAction) {
    // compute the location of view where the score will be displayed
    int x = pointsTextView.getLeft();
    int y = pointsTextView.getTop();
    View parent = pointsTextView;
    // Adds each ancestor's offset until fragmentView is reached, so pointsTextView must be a
    // descendant of fragmentView.
    do {
      parent = (View) parent.getParent();
      x += parent.getLeft();
      y += parent.getTop();
    } while (parent != fragmentView);
    
    final int finalX = x;
    final int finalY = y;
    // Moves the badge by the gap between its own position and the points view's position within
    // fragmentView.
    TranslateAnimation anim = new TranslateAnimation(0, finalX - scoreTextView.getLeft(),  0, finalY - scoreTextView.getTop());
    anim.setDuration(500);

    anim.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        SoundManager.playSound(SoundManager.SoundId.sfx_scoreflyup5_pointscharge);
      }
      @Override
      public void onAnimationRepeat(Animation animation) {}
      @Override
      public void onAnimationEnd(Animation animation) {
        scoreTextView.setVisibility(View.GONE);  // done with animation
        if (onCompleteAction != null) {
          onCompleteAction.run();
        }
      }
    });
    scoreTextView.startAnimation(anim);
  }
  
  public String getWordOnRack() {
    StringBuilder sb = new StringBuilder(RACK_SIZE);
    for (int i = 0; i < RACK_SIZE; ++i) {
      if (isSet(i)) {
        sb.append(mLetterTiles[i].getLetter());
      }
    }
    return sb.toString();
  }
  
  public enum WordStatus {
    OK,
    Blank,
    DoesNotStartFromLeft,
    HasGaps,
  }
  
  public WordStatus getWordStatus() {
    WordStatus status = WordStatus.OK;
    String word = getWordOnRack();
    if (word.length() == 0) {
      status = WordStatus.Blank;
    }
    else {
      // check for letters to the left of the first blank spot
      boolean startsFromLeft = isSet(0);
      if (!startsFromLeft) {
        status = WordStatus.DoesNotStartFromLeft;
      }
      else {
        // blanks are found anywhere to the right if the word starts from the left
        // since word.length() does not count blanks, an early break indicates that there are gaps
        int wordLength = word.length();
        // Every set slot is in the word, so a word starting at slot 0 with no gaps fills exactly
        // slots 0..length-1. An empty slot in that range means a letter sits further right: tiles
        // in 0, 1 and 3 give length 3 and an empty slot 2.
        for (int i = 0; i < wordLength; ++i) {
          if (!isSet(i)) {
            status = WordStatus.HasGaps;
            break;
          }
        }
      }
    }
    return status;
  }

  /** 
   * Adds the letter into the supplied slot and returns whatever letter was there before.
   * 
   * @param slot target slot where the letter goes, 0-based index from left
   * @param letter the character sequence for the tile
   * 
   * @return the replaced character sequence or null if nothing was replaced
   */
  public CharSequence setTile(int slot, CharSequence letter) {
    CharSequence returnValue = mLetterTiles[slot].getLetter();
    // An empty slot returns null even if its tile still holds an old letter.
    boolean hadPreviousVal = isSet(slot);
    mLetterTiles[slot].setLetter(letter);
    mLetterTiles[slot].setVisibility(View.VISIBLE);
    return hadPreviousVal ? returnValue : null;
  }
  
  /** 
   * Hides the tile in the supplied slot and notifies the listener.
   * 
   * @param slot slot of the tile, 0-based index from left
   */
  public void hideTile(int slot) {
    hideTile(slot, true);
  }

  private void hideTile(int index, boolean notify) {
    mLetterTiles[index].setVisibility(View.GONE);
    if (notify && mListener != null) {
      mListener.onRemoveTile(mLetterTiles[index].getLetter());
    }
  }

  public void hideTile(LetterTile letter) {
    hideTile(getIndex(letter), false);  // do not notify
  }

  private int getIndex(LetterTile letter) {
    for (int i = 0; i < RACK_SIZE; ++i) {
      if (mLetterTiles[i] == letter) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Adds the letter into the next open slot and returns whether or not the operation succeeded.
   * 
   * @param letter the character sequence for the tile
   * @return true if the letter was placed, false if there were no open slots
   */
  public boolean setNextTile(CharSequence letter) {
    int spot = findNextOpenSpot();
    if (spot == -1) {
      return false;
    }
    else {
      mLetterTiles[spot].setLetter(letter);
      mLetterTiles[spot].setVisibility(View.VISIBLE);
      return true;
    }
  }
  
  /**
   * Removes all letters from the rack (very much like shaking them up and pulling the letters back off the rack)
   * and returns a list of the characters that were removed (in the same order they were displayed).
   */
  public List<CharSequence> recallTiles() {
    List<CharSequence> removedLetters = new ArrayList<CharSequence>(LetterRack.RACK_SIZE);
    for (int i = 0; i < RACK_SIZE; ++i) {
      if (isSet(i)) {
        removedLetters.add(mLetterTiles[i].getLetter());
        // hideTile(i) notifies the listener for each tile, so the listener sees every letter as
        // well as the returned list.
        hideTile(i);
      }
    }
    return removedLetters;    
  }
  
  private void removeTile(LetterTile tile) {
    for (int i = 0; i < RACK_SIZE; ++i) {
      if (mLetterTiles[i] == tile) {
        hideTile(i);
        break;
      }
    }
  }
  
  /**
   * Passes in the character sequence to reveal the letter and returns whether or not the guess was correct.
   * 
   * @param letter the character sequence for the tile
   * @return true if the letter was correct, false otherwise
   */
  public boolean guess(CharSequence letter) {
    boolean isGuessCorrect = false;
    for (int i = 0; i < RACK_SIZE; ++i) {
      LetterTile tile = mLetterTiles[i];
      if (!isSet(i)) {
        continue;  // keep going, don't assume contiguous here
      }
      // Note: This is unrelated to case settings. It is, by design, always case 
      // insensitive. It could be made to be case sensitive, however, by changing 
      // "equalsIgnoreCase" to "equals".
      String tileString = tile.getLetter().toString();
      // Every matching tile is revealed, so a letter that appears twice is shown in both slots.
      if (tileString.equalsIgnoreCase(letter.toString())) {
        mLetterTiles[i].setHidden(false);
        isGuessCorrect = true;
      }
    }
    return isGuessCorrect;
  }

  /**
   * Bulk eager perform the list of guesses on the rack
   */
  public void preloadGuesses(java.util.List<HwfGuess> guesses) {
    for (HwfGuess guess : guesses) {
      guess(guess.getLetter());
    }
  }

  /**
   * Reveals all of the letters, ignoring any unguessed.
   */
  public void revealLetters() {
    for (int i = 0; i < RACK_SIZE; ++i) {
      if (!isSet(i)) {
        continue;  // keep going, don't assume contiguous here
      }
      mLetterTiles[i].setHidden(false);
    }
  }

  /** 
   * Hides all the letters.
   */
  public void hideLetters() {
    for (int i = 0; i < RACK_SIZE; ++i) {
      if (!isSet(i)) {
        continue;  // keep going, don't assume contiguous here
      }
      mLetterTiles[i].setHidden(true);
    }
  }
  
  public void resetLetters() {
    // do not differentiate hidden or not set
    for (int i = 0; i < RACK_SIZE; ++i) {
      mLetterTiles[i].reset();
    }
  }
  
  public void resetBonusTile() {
    // clear all background tile states
    for (int i = 0; i < RACK_SIZE; ++i) {
      clearBackground(i);
    }
  }

  // Returns the rightmost AEIOU letter (or null if none are present)
  public CharSequence getLastVowel() {
    CharSequence letter;

    for (int i = RACK_SIZE-1; i >=0; --i) {
      LetterTile tile = mLetterTiles[i];
      if (!isSet(i)) {
        continue;  // keep going, don't assume contiguous here
      }
      letter = tile.getLetter();
      // String.equals matches only a String with the same upper-case content. Scanning from the
      // right returns the rightmost vowel, and the analytics event fires only when one is found.
      if ("A".equals(letter) || "E".equals(letter) || "I".equals(letter) || "O".equals(letter) || "U".equals(letter)) {
        StatsTracker.getInstance().logEvent("FreeVowel:" + letter);
        return letter;
      }
    }

    return null;
  }

  // Returns a list of all the set letters that are still hidden
  public List<CharSequence> getUnguessedLetters() {
    List<CharSequence> letters = new ArrayList<CharSequence>(RACK_SIZE);

    for (LetterTile tile : mLetterTiles) {
      if (isSet(tile) && tile.isHidden()) {
        letters.add(tile.getLetter());
      }
    }

    return letters;
  }

  @Override
  protected int getTileTop(ViewGroup tileParent, int jiggleInPx) {
    // line up the top of the tile with top of its spot
    return tileParent.getTop() + jiggleInPx;
  }

  @Override
  public void clickTile(LetterTile tile) {
    // A click removes a tile only while the rack is touchable.
    if (mTouchable) {
      removeTile(tile);
    }
  }

  @Override
  protected int getTileHolderSize() {
    return RACK_SIZE;
  }

  public interface LetterRackListener {
    void onRemoveTile(CharSequence letter);
  }

  private static int getBonusResid(HwfTileBonus bonusType) {
    int resId = R.drawable.triple_word_square;
    switch (bonusType) {
      case DoubleLetter: resId = R.drawable.double_letter_square; break;
      case TripleLetter: resId = R.drawable.triple_letter_square; break;
      case DoubleWord:   resId = R.drawable.double_word_square; break;
      case TripleWord:   resId = R.drawable.triple_word_square; break;
    }
    return resId;
  }
  

  @Override
  public int getTilesPerRow() {
    // all letters may go on a single row for the rack
    return RACK_SIZE;
  }

  public void meldWord() {
    final int wordLen = getWordOnRack().length();
    mLetterTiles[0].setBackgroundResource(R.drawable.left_ltrword);
    // A one-letter word gets the left piece and then the right piece on slot 0. A two-letter word
    // gets no middle piece.
    for (int i = 1; i < wordLen - 1; i++) {
      mLetterTiles[i].setBackgroundResource(R.drawable.middle_ltrword);
    }
    mLetterTiles[wordLen - 1].setBackgroundResource(R.drawable.right_ltrword);
  }
  
  public void setWaitingWord(CharSequence waitingWord) {
    // Letters go into slots from 0 in order, upper-cased, so waitingWord must be at most RACK_SIZE
    // long.
    for (int x = 0; x < waitingWord.length(); x++) {
      final String letter = waitingWord.toString().substring(x, x + 1).toUpperCase();
      setTile(x, letter);
    }
    meldWord();
  }
  
  public int getRemainingNumHiddenLetters() {
    int numLetters = 0;
    // Counts hidden tiles whether or not their slot is set, unlike getUnguessedLetters.
    for (int i = 0; i < mLetterTiles.length; i++) {
      final LetterTile tile = mLetterTiles[i];
      if (tile == null) {
        continue;  // look for next tile
      }
      if (tile.isHidden()) {
        ++numLetters;
      }
    }
    return numLetters;
  }

  public void stopAllFurtherActions() {
    mAlive = false;
  }
  
//------------------------------------------------------------------------------
//  Private helpers
//------------------------------------------------------------------------------
  /**
   * Sets the background for the bonus tile to be the same type as the bonus type
   */
  private void setBonusTileBackground() {
    // set the background according to which bonus it is
    if (mBonusIndex >= 0 && mBonusIndex < getTileHolderSize()) {
      mTileBackgrounds[mBonusIndex].setImageResource(getBonusResid(mBonusType));
    }
  }
  
  /**
   * Animates the background selection and then stop on the current bonus type and index.
   */
  private class BonusSelectionRunnable implements Runnable {
    
    private static final long INITIAL_PICK_RATE = 50L;
    private static final long INITIAL_SCAN_RATE = 33L;
    private static final long MAX_PICK_RATE = 250L;
    private static final long MAX_SCAN_RATE = 300L;
    
    private int mSlotIndex = 0;  // this always starts at zero
    private int mImageIndex = 0; // this always starts at the start of the list
    private long mScanRate;
    private long mPickRate; 
    private boolean firstRun;
    private int mScanPositionsLeft;
    private int mPickPositionsLeft;
    
    public BonusSelectionRunnable() {
      mScanRate = INITIAL_SCAN_RATE;
      mPickRate = INITIAL_PICK_RATE;
      firstRun = true;
      // The scan starts at slot 0 and advances one slot per step, so it always ends on
      // mBonusIndex: index 2 gives 2+8+8 = 18 steps and 18 mod 8 = 2, while index 6 gives 6+8 = 14
      // and 14 mod 8 = 6. Slots below 4 get an extra full lap. The count is at least 12, so the
      // increment below never divides by zero; for index 2 it is (300-33)/18 = 14 ms in integer
      // math.
      mScanPositionsLeft = mBonusIndex + RACK_SIZE + ((mBonusIndex < 4) ? RACK_SIZE : 0);
      
      // the duration in ms for each rate
      mScanRateIncrement = (MAX_SCAN_RATE - INITIAL_SCAN_RATE) / mScanPositionsLeft;
      // This calls the inner getBonusIndex(), which shadows the outer one and returns the type's
      // position 0..3, not the slot. The pick phase runs type+8 steps, and mImageIndex starts at 0
      // and is advanced before each draw, so it ends on (type+8) mod 4 = type, provided
      // HwfTileBonus.values() lists the four types in the order of that switch. For TripleWord (3)
      // each pick step adds (250-50)/11 = 18 ms.
      mPickPositionsLeft = getBonusIndex() + RACK_SIZE;
      mPickRateIncrement = (MAX_PICK_RATE - INITIAL_PICK_RATE) / mPickPositionsLeft;
    }
    
    @Override
    public void run() {
      
      long delay;
      // Once stopAllFurtherActions() has run, the runnable stops reposting itself.
      if (mAlive) {
        if (firstRun) {
          SoundManager.playSound(SoundManager.SoundId.sfx_roulette4);
          firstRun = false;
        }
        
        if (mScanPositionsLeft > 0) {
          delay = scanRack();
        }
        else {
          delay = pickTile();
        }
        
        if (delay >= 0) {
          LetterRack.this.postDelayed(this, delay);
        }
        else {
          SoundManager.playSound(SoundManager.SoundId.sfx_roulette4_ping);
          // A -1 from pickTile ends the loop, and the runnable is not posted again.
          firstRun = true;
        }
      }
    }
    
    private long scanRack() {
      clearBackground(mSlotIndex);
      if (++mSlotIndex >= getTileHolderSize()) {
        mSlotIndex = 0;
      }
      // The scan always shows the DoubleLetter square; the type is settled only in the pick phase.
      setBackground(mSlotIndex, getBonusResid(HwfTileBonus.DoubleLetter)); 
      --mScanPositionsLeft;
      
      long delay;
      // After the scan's last step, the delay hands over to the pick phase at INITIAL_PICK_RATE.
      if (mScanPositionsLeft > 0) {
        mScanRate += mScanRateIncrement; 
        delay = mScanRate;
      }
      else {
        // set up for the next phase
        delay = mPickRate;
      }
      return delay;
    }
    
    private long pickTile() {
      
      if (++mImageIndex >= HwfTileBonus.values().length) {
        mImageIndex = 0;
      }
      setBackground(mSlotIndex, getBonusResid(HwfTileBonus.values()[mImageIndex]));
      --mPickPositionsLeft;
      
      long delay = -1; // -1 indicates done
      if (mPickPositionsLeft > 0) {
        mPickRate += mPickRateIncrement;
        delay = mPickRate;
      }
      return delay;
    }
    
    private final long mScanRateIncrement;
    private final long mPickRateIncrement;
    
    private int getBonusIndex() {
      // Inside this class this hides LetterRack.getBonusIndex(); it gives the type position used
      // for the pick count and falls back to 0.
      switch (mBonusType) {
        case DoubleLetter: return 0;
        case TripleLetter: return 1; 
        case DoubleWord:   return 2;
        case TripleWord:   return 3;
      }
      return 0;
    }
  }  
}
