/*
 * Builds the level-up dialog. Set the coin amount and an optional shop listener, then call build,
 * which inflates the layout, formats the coin message and wires the okay and shop buttons. Both
 * buttons dismiss the dialog.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LevelUpDialogBuilder {
	private Context context;
	/**
	 * Read by LevelUpShopListener at click time, so a listener set after build still takes effect.
	 */
	View.OnClickListener shopListener;
	private int coinAmount;

	public LevelUpDialogBuilder(Context context) {
		this.context = context;
	}

	public void setCoinAmount(int amt) {
		this.coinAmount = amt;
	}

	public void setShopListener(View.OnClickListener listener) {
		shopListener = listener;
	}

	public ShareDialog build() {
		ShareDialog dialog = new ShareDialog(context, R.style.FloatingDialog);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.level_up_dialog, null);

		TextView coinMsg = (TextView) dialogView
				.findViewById(R.id.Dialog_levelUpCoinMessage);
		// coinAmount is 0 if setCoinAmount was never called.
		coinMsg.setText(String.format(context.getString(R.string.txt_level_coins),
				String.valueOf(coinAmount)));

		View btn = dialogView.findViewById(R.id.Dialog_levelUpOkayButton);
		btn.setOnClickListener(new LevelUpOkayListener(this, dialog));
		btn = dialogView.findViewById(R.id.Dialog_levelUpShopButton);
		btn.setOnClickListener(new LevelUpShopListener(this, dialog));

	    dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
	        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    dialog.setContentView(dialogView);

	    return dialog;
	}
}
