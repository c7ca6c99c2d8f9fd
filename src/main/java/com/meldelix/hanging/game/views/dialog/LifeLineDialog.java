/*
 * Builds the lifeline popup through a Builder whose setters record resource ids, a bank count, a
 * use transaction and listeners, all read by create(). create() inflates lifeline_dialog, applies
 * only the values that were set, switches the cost area between the free badge and a coin price,
 * and wires the use, store and cancel buttons. The store and cancel handlers log a stats event
 * chosen by the icon id before delegating or dismissing. Nothing appears on screen until the
 * caller shows the returned dialog.
 */
package com.meldelix.hanging.game.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.model.LifeLineTransaction;

public class LifeLineDialog extends Dialog {
    
    
    public LifeLineDialog(final Context context, final int theme) {
        super(context, theme);
    }
    
    public static class Builder {
        
        private Context mContext;
        /**
         * Zero means no icon was set; the value also selects which stats event the store and
         * cancel buttons log.
         */
        int mIconId = 0;
        private int mBannerId = 0;
        private int mDetailTextId = 0;
        private boolean mUseable = false;
        private LifeLineTransaction mUseTag;
        private View.OnClickListener mUseListener;
        int mGameId;
        /**
         * -1 means no bank count was set, so the bank text keeps its layout value; any value from
         * 0 up is shown.
         */
        private int mBank = -1;
        View.OnClickListener mStoreListener;
        
        public Builder(final Context context) {
            mContext = context;
        }
        
        public void setGameId(final int id) {
            mGameId = id;
        }

        public void setBanner(final int resource) {
            mBannerId = resource;
        }
        
        public void setIcon(final int resource) {
            mIconId = resource;
        }
        
        public void setDetailText(final int resource) {
            mDetailTextId = resource;
        }
        
        public void setBank(final int num) {
            mBank = num;
        }

        /**
         * The tag is attached to the use button even when usable is false, but the listener is
         * attached only when usable is true.
         */
        public void setUseable(final boolean usable, final LifeLineTransaction tag, final View.OnClickListener listener) {
            mUseable = usable;
            mUseTag = tag;
            mUseListener = listener;
        }
        
        public void setStoreButtonListener(final View.OnClickListener listener) {
            mStoreListener = listener;
        }
        
        public LifeLineDialog create() {
            final LifeLineDialog dialog = new LifeLineDialog(mContext, R.style.LifelineDialog);
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.lifeline_dialog, null);
            final TextView icon = ((TextView)layout.findViewById(R.id.Dialog_lifelineIconAndDetails));
            // Ids of 0 or below are treated as unset and leave the inflated layout's own banner,
            // icon and text in place.
            if (mBannerId > 0) {
                final ImageView banner = ((ImageView)layout.findViewById(R.id.Dialog_lifelinePopupBanner));
                banner.setImageResource(mBannerId);
            }
            if (mIconId > 0) {
                icon.setCompoundDrawablesWithIntrinsicBounds(mIconId ,0 ,0 ,0);
            }
            if (mDetailTextId > 0) {
                icon.setText(mDetailTextId);
            }

            final ImageView useButton = ((ImageView)layout.findViewById(R.id.Dialog_lifelineUseButton));

            useButton.setEnabled(mUseable);
            if (mUseTag != null) {
                useButton.setTag(mUseTag);
                // A positive cost hides the free badge and shrinks its width to 0 so it takes no
                // room, then shows the coin icon and the cost value; a cost of 0 or less leaves
                // the free badge as laid out.
                if (mUseTag.getCost() > 0) {
                    ((ImageView)layout.findViewById(R.id.Dialog_freeBadge)).setVisibility(View.INVISIBLE);
                    ((ImageView)layout.findViewById(R.id.Dialog_freeBadge)).setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT));
                    ((ImageView)layout.findViewById(R.id.Dialog_lifelineCoinCost)).setVisibility(View.VISIBLE);
                    ((ImageView)layout.findViewById(R.id.Dialog_lifelineCoinCost)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT));
                    ((TextView)layout.findViewById(R.id.Dialog_lifelineCoinCostValue)).setVisibility(View.VISIBLE);
                    ((TextView)layout.findViewById(R.id.Dialog_lifelineCoinCostValue)).setText(String.valueOf(mUseTag.getCost()));
                    ((TextView)layout.findViewById(R.id.Dialog_lifelineCoinCostValue)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            
            // A usable dialog with no listener leaves the use button enabled but with no click
            // handler.
            if (mUseable && mUseListener != null) {
                useButton.setOnClickListener(mUseListener);
            }
            if (mBank > -1) {
                ((TextView)layout.findViewById(R.id.Dialog_lifelineBankCost)).setText(String.valueOf(mBank));
            }
            
            if (mStoreListener != null) {
                final ImageView buy = ((ImageView)layout.findViewById(R.id.Dialog_lifelineBuyButton));
                buy.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(final View v) {
                        // mIconId is a Builder field read when the button is tapped, so the event
                        // follows the icon set on the Builder at that moment; an icon matching
                        // none of the three cases logs nothing.
                        switch (mIconId) {
                        case R.drawable.hangman_button_vowel:
                            StatsTracker.getInstance().logSessionEventFlagged("flows", "coin_store_views", "lifelines", "revive", null, "1", null, false);
                            break;
                        case R.drawable.hangman_button_5050:
                            StatsTracker.getInstance().logSessionEventFlagged("flows", "coin_store_views", "lifelines", "suspects", null, "1", null, false);
                            break;
                        case R.drawable.hangman_button_eliminate:
                            StatsTracker.getInstance().logSessionEventFlagged("flows", "coin_store_views", "lifelines", "extinguish", null, "1", null, false);
                            break;
                    }
                        
                        // The store button does not dismiss the dialog itself; closing it is left
                        // to the supplied listener.
                        mStoreListener.onClick(v);
                    }
                });
            } 
            // The cancel button is wired even when no store listener was set.
            final ImageView cancel = ((ImageView)layout.findViewById(R.id.Dialog_lifelinePopupCancel));
            cancel.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(final View v) {
                    switch (mIconId) {
                        case R.drawable.hangman_button_vowel:
                            // The game id is sent as a string in the last text slot, so a Builder
                            // that never had setGameId called logs "0".
                            StatsTracker.getInstance().logSessionEventFlagged("flows", "lifeline", "lifeline_revive", "cancel", null, null, String.valueOf(mGameId), false);
                            break;
                        case R.drawable.hangman_button_5050:
                            StatsTracker.getInstance().logSessionEventFlagged("flows", "lifeline", "lifeline_suspects", "cancel", null, null, String.valueOf(mGameId), false);
                            break;
                        case R.drawable.hangman_button_eliminate:
                            StatsTracker.getInstance().logSessionEventFlagged("flows", "lifeline", "lifeline_extinguish", "cancel", null, null, String.valueOf(mGameId), false);
                            break;
                    }

                    // Cancel plays the shared click sound and dismisses; no caller callback runs
                    // on cancel.
                    SoundManager.playSound(SoundManager.SoundId.sfx_click2);
                    dialog.dismiss();
                }
            });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
