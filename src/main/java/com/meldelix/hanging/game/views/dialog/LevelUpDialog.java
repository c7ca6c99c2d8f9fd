/*
 * Builds the level-up dialog. A Builder collects the coin amount, then create() inflates the
 * level_up_dialog layout, fills in the coin message and wires its okay button to log a stats event
 * and dismiss the dialog.
 */
package com.meldelix.hanging.game.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.R;

/**
 * the dialog box when the user level up
 */
public class LevelUpDialog extends Dialog {
    
    public LevelUpDialog(final Context context, final int theme) {
        super(context, theme);
    }
    
    public static class Builder {
        
        private Context mContext;
        /**
         * The coin amount shown in the message; it stays 0 when setCoinText is never called before
         * create().
         */
        private int mCoins;
        
        public Builder(final Context context) {
            mContext = context;
        }
        
        public void setCoinText(final int coins) {
            mCoins = coins;
        }        

        public LevelUpDialog create() {
            final LevelUpDialog dialog = new LevelUpDialog(mContext, R.style.LifelineDialog);
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.level_up_dialog, null);
            
            final TextView coinMessage = ((TextView)layout.findViewById(R.id.Dialog_levelUpCoinMessage));
            // The message is the number, a space, then the localized suffix, so 50 coins becomes
            // "50 " followed by the suffix string.
            coinMessage.setText(mCoins+" "+mContext.getString(R.string.levelUp_coins_suffix));
            
            final View buy = layout.findViewById(R.id.Dialog_levelUpOkayButton);
            buy.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(final View v) {
                    // Logs the okay press as a flagged session event before closing; the dialog
                    // being dismissed is the final local captured from create().
                    StatsTracker.getInstance().logSessionEventFlagged("flows", "bonusbar_pop", "ok_button", null, null, "1", null, false);
                    
                    dialog.dismiss();
                    
                }
            });
            
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
