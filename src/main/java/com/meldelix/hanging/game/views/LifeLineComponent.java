package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.model.LifeLineTransaction;
import com.meldelix.hanging.game.views.dialog.LifeLineDialog;

/**
 * Row of three lifeline buttons. Each click opens one LifeLineDialog whose store and use buttons
 * report back through LifeLineListener.
 */
public class LifeLineComponent extends LinearLayout implements OnClickListener{
    /**
     * Bit 15 of a getLifeLineCost result flags the lifeline as unusable, and the other bits hold
     * the cost.
     */
    public static final int LIFELINE_UNUSABLE_MASK = 0x8000;
    
    /**
     * Stays -1 until setBankAmount is called, so any cost of 0 or more fails the cost <= bank
     * check and every lifeline opens as not usable.
     */
    private int mBankAmount = -1;
    private int mGameId;
    
    private LifeLineListener mListener;
    private LifeLineDialog mDialog;
    
    private View mSuspectsButton;
    private View mExtinguishButton;
    private View mReviveButton;
    
    /**
     * Set on the first click and cleared only when the window regains focus, so repeated taps open
     * at most one dialog.
     */
    private boolean mHasOpenedLifeLine = false;
    /**
     * Cleared just before each dialog is shown and set by that dialog's first click, so one dialog
     * triggers at most one store or use action.
     */
    private boolean mHasTakenAction = false;

    public LifeLineComponent(Context context) {
        super(context);
        initialize();
    }

    public LifeLineComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // set orientation to horizontal
        setOrientation(HORIZONTAL);

        // inflate the contents of our custom view
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.lifeline_component, this);

        // find and save references to the dialog option buttons
        mSuspectsButton = findViewById(R.id.LifeLine_suspects);
        mSuspectsButton.setOnClickListener(this);
        mExtinguishButton = findViewById(R.id.LifeLine_extinguish);
        mExtinguishButton.setOnClickListener(this);
        mReviveButton = findViewById(R.id.LifeLine_revive);
        mReviveButton.setOnClickListener(this);
        
        // All three buttons start enabled.
        activate();
    }
    
    /**
     * Enables all the lifeline buttons
     */
    public void activate() {
        mSuspectsButton.setEnabled(true);
        mExtinguishButton.setEnabled(true);
        mReviveButton.setEnabled(true);
    }
    

    /**
     * Disables all the lifeline buttons
     */
    public void deactivate() {
        mSuspectsButton.setEnabled(false);
        mExtinguishButton.setEnabled(false);
        mReviveButton.setEnabled(false);        
    }

    public void setGameId(int gameId){
        mGameId = gameId;
    }
    
    public void setListener(LifeLineListener listener) {
        mListener = listener;
    }

    public void setBankAmount(int bankAmount) {
        mBankAmount = bankAmount;
    }

    /**
     * We are relying on the close of the window to update the lifeline, so upon
     * regaining window focus, we can reset the "has opened" flag
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The dialog holds window focus while it is shown, so focus returning means it closed and
        // a lifeline may be opened again.
        if (hasWindowFocus) {
            mHasOpenedLifeLine = false;
        }

        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Listens for clicks on the lifeline buttons and then brings up the
     * appropriate dialog box for this lifeline
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views without an id report View.NO_ID (-1), so their clicks are ignored.
        if (id > 0) {
            if (!mHasOpenedLifeLine) {
                mHasOpenedLifeLine = true;

                // Play 'click' sound
                SoundManager.playSound(SoundManager.SoundId.sfx_click2);

                // Depending on which button was clicked, build a dialog
                switch(id) {
                case R.id.LifeLine_suspects:
                    // Fire off an instrumentation event
                    StatsTracker.getInstance().logSessionEventFlagged("flows", "lifeline", "lifeline_suspects", "click", null, "1", null, false);
                    LifeLineDialog.Builder builder = new LifeLineDialog.Builder(getContext());
                    builder.setBank(mBankAmount);
                    //add the cost in
                    boolean usable;
                    // mListener is called here without a check, so it must be set before any
                    // click. Lifelines are numbered 0 suspects, 1 extinguish, 2 revive.
                    int cost = mListener.getLifeLineCost(0);
                    if((cost & LIFELINE_UNUSABLE_MASK) == 0){
                        usable = true;
                    }
                    else{
                        usable = false;
                    }
                    // Clears bit 15 (the unusable flag) and bit 31 (the sign), so the cost is
                    // never negative. Example: 0x8064 gives usable false and cost 0x64 = 100.
                    cost = (cost & 0x7fff7fff);
                    LifeLineTransaction llt = new LifeLineTransaction(0, cost, mBankAmount);
                    builder.setIcon(R.drawable.hangman_button_5050);
                    // Usable only when the flag is clear and the bank covers the cost. Cost 100
                    // with a bank of 80 opens as not usable.
                    builder.setUseable(usable && cost <= mBankAmount, llt, mDialogListener);
                    builder.setStoreButtonListener(mDialogListener);
                    builder.setGameId(mGameId);
                    mDialog = builder.create();
                    break;
                case R.id.LifeLine_extinguish:
                    // Fire off an instrumentation event
                    StatsTracker.getInstance().logSessionEventFlagged("flows", "lifeline", "lifeline_extinguish", "click", null, "1", null, false);
                    builder = new LifeLineDialog.Builder(getContext());
                    builder.setBank(mBankAmount);
                    builder.setDetailText(R.string.lifeline_extinguish);
                    builder.setIcon(R.drawable.hangman_button_eliminate);
                    builder.setBanner(R.drawable.lifeline_popupbanner_red);
                    builder.setStoreButtonListener(mDialogListener);
                    cost = mListener.getLifeLineCost(1);
                    if((cost & LIFELINE_UNUSABLE_MASK) == 0){
                        usable = true;
                    }
                    else{
                        usable = false;
                    }
                    cost = (cost & 0x7fff7fff);
                    llt = new LifeLineTransaction(1, cost, mBankAmount);
                    builder.setUseable(usable && cost <= mBankAmount, llt, mDialogListener);
                    builder.setGameId(mGameId);
                    mDialog = builder.create();
                    break;
                case R.id.LifeLine_revive:
                    // Fire off an instrumentation event
                    StatsTracker.getInstance().logSessionEventFlagged("flows", "lifeline", "lifeline_revive", "click", null, "1", null, false);
                    builder = new LifeLineDialog.Builder(getContext());
                    builder.setBank(mBankAmount);
                    builder.setDetailText(R.string.lifeline_revive);
                    builder.setIcon(R.drawable.hangman_button_vowel);
                    builder.setBanner(R.drawable.lifeline_popupbanner_green);
                    builder.setStoreButtonListener(mDialogListener);
                    cost = mListener.getLifeLineCost(2);
                    if((cost & LIFELINE_UNUSABLE_MASK) == 0){
                        usable = true;
                    }
                    else{
                        usable = false;
                    }
                    cost = (cost & 0x7fff7fff);
                    llt = new LifeLineTransaction(2, cost, mBankAmount);
                    builder.setUseable(usable && cost <= mBankAmount, llt, mDialogListener);
                    builder.setGameId(mGameId);
                    mDialog = builder.create();
                    break;
                }
                
                // Mark this lifeline as having not taken action
                // and then bring the dialog up.
                mHasTakenAction = false;
                mDialog.show();
            }
        }
    }

    /**
     * Listens for a button press on our dialog box. Because based on which
     * lifeline is pressed, the cost base value will change, we need to set this
     * value in the lifeline before we send it to the implementer of this view
     * for usage.
     */
    private OnClickListener mDialogListener = new OnClickListener() {
        // Shared by the store and use buttons of every dialog built in onClick.
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            
            // Ensure we only act once per opened dialog
            if (!mHasTakenAction) {
                // The flag is set before the id check, so only the first click on a dialog is
                // acted on.
                mHasTakenAction = true;

                if (id > 0) {
                    // Only actually do something on positive IDs, indicating a real button
                    switch(id) {
                    // The buy button opens the store, and any other positive id is treated as
                    // using the lifeline.
                    case R.id.Dialog_lifelineBuyButton:
                        // Fire off an instrumentation event
                        StatsTracker.getInstance().logSessionEventFlagged("flows", "store", "view", "lifeline_screen", null, "1", null, false);
                        SoundManager.playSound(SoundManager.SoundId.sfx_buypoints1);
                        mListener.onStoreSelected();
                        break;
                    default:
                        // Play 'use lifeline' sound
                        SoundManager.playSound(SoundManager.SoundId.sfx_uselifeline1);
                        
                        // Grab the transaction, set the new bank amount,
                        // and bubble it up to our client!
                        final LifeLineTransaction transaction = (LifeLineTransaction)v.getTag();
                        // The view's tag must be a LifeLineTransaction. Example: initial bank 100
                        // and cost 30 give a new bank of 70. A cost of 0 leaves the new bank as
                        // the transaction already holds it.
                        if (transaction.getCost() > 0) {
                            transaction.setNewBank(transaction.getInitialBank() - transaction.getCost());
                        }
                        
                        mListener.onUseSelected(transaction);                        
                        break;
                    }
                    // Close the dialog after click.
                    mDialog.dismiss();
                }
            }
        }
    };

    /**
     * Used by our client to listen for lifeline usages
     */
    public interface LifeLineListener {
        void onUseSelected(LifeLineTransaction transaction);
        void onStoreSelected();
		/**
		 * Returns the cost for that lifeline; the lifeline is unusable when
		 * the LIFELINE_UNUSABLE_MASK bit is set.
		 */
		int getLifeLineCost(int lifeLine);
    }
}
