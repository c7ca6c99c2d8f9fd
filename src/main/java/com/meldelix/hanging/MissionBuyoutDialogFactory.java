/*
 * Builds the mission buyout popup: it shows the mission's price and the user's coin balance, and
 * wires Use, Get Coins and Cancel to listeners that report through the BuyoutListener. The mission
 * is stored on the factory and the listeners read it when clicked, so building a second dialog
 * from the same factory changes the mission the first one reports. setListener must be called
 * before Use or Get Coins is clicked.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MissionBuyoutDialogFactory {
	
	Mission mission;
	BuyoutListener listener;

	private final Context context;
	
	public MissionBuyoutDialogFactory(Context context){
		this.context = context;
	}
	
	public void setListener(BuyoutListener listener){
		this.listener = listener;
	}

	public MissionBuyoutDialog createDialog(Mission mission){
		final MissionBuyoutDialog dialog = new MissionBuyoutDialog(context, R.style.FloatingDialog);
		this.mission = mission;
		LayoutInflater inflater = (LayoutInflater)(this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View v = inflater.inflate(R.layout.mission_buyout_dialog, null);
				
		ImageView use = (ImageView)v.findViewById(R.id.Dialog_missionBuyoutUseButton);
		// A price above zero swaps the free badge, shrunk to zero width, for the coin icon and the
		// price; a price of 0 or a null mission keeps the layout's free look.
		if(this.mission != null && this.mission.getPrice() > 0){
			ImageView freeBadge = (ImageView)v.findViewById(R.id.Dialog_freeBadge);
			freeBadge.setVisibility(View.INVISIBLE);
			freeBadge.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageView coinCost = (ImageView)v.findViewById(R.id.Dialog_missionBuyoutCoinCost);
			coinCost.setVisibility(View.VISIBLE);
			coinCost.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
			TextView coinCostValue = (TextView)v.findViewById(R.id.Dialog_missionBuyoutCoinCostValue);
			coinCostValue.setVisibility(View.VISIBLE);
			coinCostValue.setText(String.valueOf(this.mission.getPrice()));
			coinCostValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		}	        
		
		
		// The balance is read once here, and Use compares against this snapshot, so coins gained
		// while the dialog is open do not count until it is rebuilt.
		long coin = ServiceLocator2.getSessionManager().getCurrentUser().getCoin();                
        
        use.setOnClickListener(new BuyoutUseClickListener(this, use, coin, dialog));

		TextView costText = (TextView)v.findViewById(R.id.Dialog_missionBuyoutBankCost);
		costText.setText(String.valueOf(coin));

		ImageView buy = (ImageView)v.findViewById(R.id.Dialog_missionBuyoutBuyButton);
		// Get Coins is given the Use button, which it disables while the listener runs.
		buy.setOnClickListener(new BuyoutGetCoinsClickListener(this, use));

		ImageView cancel = (ImageView)v.findViewById(R.id.Dialog_missionBuyoutPopupCancel);
		cancel.setOnClickListener(new BuyoutCancelClickListener(this, dialog));

		dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setContentView(v);

		return dialog;
	}	
}
