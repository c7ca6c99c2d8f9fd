package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.hanging.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of strike images filled from the right end, so with n used strikes the last n images show as
 * full.
 */
public class StrikesTray extends FrameLayout {
    // Views
    private ViewGroup mStrikesContainer;
    
    // Data
    private final List<ImageView> mStrikeImages = new ArrayList<ImageView>();
    /**
     * This default total has no images behind it until setTotalStrikes creates them. addStrike and
     * removeStrike index mStrikeImages using this total.
     */
    private int mTotalStrikes = 8;
    private int mUsedStrikes = 0;

    public StrikesTray(Context context) {
        super(context);
        initialize();
    }
    
    public StrikesTray(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    private void initialize() {
        // inflate the contents of our custom view
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.strikes_tray, this);
        
        // set our background image
        setBackgroundResource(R.drawable.hangman_strike_bubble);
        
        // find and save references to important views
        mStrikesContainer = (ViewGroup)findViewById(R.id.StrikesTray_strikesContainer);
    }
    
    /**
     * Sets the total number of strikes
     * @param totalStrikes The total number of strikes; negative values are ignored
     */
    public void setTotalStrikes(int totalStrikes) {
        // mUsedStrikes is not adjusted here, so it can exceed a reduced total.
        if (totalStrikes >= 0) {
            // remember the total
            mTotalStrikes = totalStrikes;
            
            // create strike images if necessary
            int numImages = mStrikeImages.size();
            if (numImages < totalStrikes) {
                // New images start empty whatever mUsedStrikes is.
                for (int strike = numImages; strike < totalStrikes; strike++) {
                    ImageView strikeImage = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    strikeImage.setLayoutParams(layoutParams);
                    strikeImage.setImageResource(R.drawable.hangman_strike_empty);
                    mStrikeImages.add(strikeImage);
                    mStrikesContainer.addView(strikeImage);
                }
            }
            // or delete extras if necessary
            else if (numImages > totalStrikes) {
                // Removes from the end so the remaining indices stay valid. Going from 8 images to
                // 5 removes 7, 6 and 5.
                for (int strike = numImages - 1; strike >= totalStrikes; strike--) {
                    ImageView strikeImage = mStrikeImages.remove(strike);
                    mStrikesContainer.removeView(strikeImage);
                }
            }
        }
    }
    
    /**
     * Sets the number of used strikes out of the total 
     * @param usedStrikes The number of used strikes
     */
    public void setUsedStrikes(int usedStrikes) {
        // Stored even when out of range, in which case the images are left as they were.
        mUsedStrikes = usedStrikes;
        final int tray = mStrikeImages.size();
        if (usedStrikes >= 0 && usedStrikes <= tray){
            // mark the last usedStrikes images as used
            for (int strike = tray - 1; strike >= tray - usedStrikes; strike--) {
                    mStrikeImages.get(strike).setImageResource(R.drawable.hangman_strike_full);
            }
            
            // mark unused strikes
            for (int strike = tray - usedStrikes - 1; strike >= 0; strike--) {
                    mStrikeImages.get(strike).setImageResource(R.drawable.hangman_strike_empty);
            }
        }
    }
    
    /**
     * Uses one more strike and animates it filling
     */
    public void addStrike() {
        // Only add a strike if there is one to be used
        if (mUsedStrikes != mTotalStrikes) {
            mUsedStrikes ++;            
            // Incremented first so the index lands on the next empty image to the left. With a
            // total of 8 and used going from 2 to 3, the index is 5.
            final int index = mTotalStrikes - mUsedStrikes;
            final Animation appearAnim = AnimationUtils.loadAnimation(getContext(), R.anim.strike_appear);
            appearAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                    // Show the filled strike as the animation starts
                    mStrikeImages.get(index).setImageResource(R.drawable.hangman_strike_full);
                }
                @Override public void onAnimationRepeat(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {}
            });

            mStrikeImages.get(index).startAnimation(appearAnim);
        }
    }
    
    /**
     * Removes a strike if there is one to remove
     */
    public void removeStrike() {
        // Only remove a strike if there is one to be removed
        if (mUsedStrikes != 0) {
            // Computed before the decrement so it targets the most recently filled image. A total
            // of 8 with 3 used gives index 5, and used then becomes 2.
            final int index = mTotalStrikes - mUsedStrikes;
            final Animation disappearAnim = AnimationUtils.loadAnimation(getContext(), R.anim.strike_disappear);
            disappearAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationRepeat(Animation animation) {}
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Show the empty strike once the animation completes
                    mStrikeImages.get(index).setImageResource(R.drawable.hangman_strike_empty);
                }
            });
            mStrikeImages.get(index).startAnimation(disappearAnim); 
            // The count drops at once, but the image stays full until the animation ends.
            mUsedStrikes --;
        }
    }
    
    /**
     * Helper to get the number of strikes remaining
     */
    public int getRemainingNumGuesses() {
        return mTotalStrikes - mUsedStrikes;
    }
}
