/*
 * Builds the lifeline popup from settings the setters store on the factory, so each setter must
 * run before createDialog. Each button gets a small listener that keeps a reference to the factory
 * and reads its icon, lifeline, use flag and listener at click time, not at build time; changing
 * the factory later therefore changes what an open dialog reports. Cancel logs and dismisses, Use,
 * Video and Watch call onUse, Buy calls onBuy, and any dismissal calls onDismissed.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LifelineDialogFactory
{
	/**
	 * Zero means unset for the three resource ids, and each is applied only when above zero;
	 * iconRes is package-visible because the buy and cancel listeners derive analytics names from
	 * it.
	 */
	int iconRes = 0;
	private int backgroundRes = 0;
	private int textRes = 0;
	private String pendingLabel = null;
	/**
	 * -1 means no bank amount; 0 and above is written to the bank text.
	 */
	private long bankCost = -1;
	/**
	 * Sets the Use button's enabled state and decides whether that button gets a click listener at
	 * all.
	 */
	boolean useEnabled = false;

	private Context context;
	LifeLineRecord lifeline;
	/**
	 * Read by each action listener and by the dismiss listener, so it must be set before the
	 * dialog can be clicked or dismissed.
	 */
	LifelineListener listener;

	public LifelineDialogFactory(Context context)
	{
		super();
		this.context = context;
	}

	public void setBackgroundRes(int resource)
	{
		backgroundRes = resource;
	}

	public void setIconRes(int resource)
	{
		iconRes = resource;
	}

	public void setTextRes(int resource)
	{
		textRes = resource;
	}

	public void setBankCost(long bankCost)
	{
		this.bankCost = bankCost;
	}

	public void setLifeline(boolean useEnabled, LifeLineRecord lifeline)
	{
		this.useEnabled = useEnabled;
		this.lifeline = lifeline;
	}

	public void setListener(LifelineListener listener)
	{
		this.listener = listener;
	}

	/**
	 * cost is used only in the cancel listener's analytics event.
	 */
	public PromoDialog createDialog(final long cost)
	{
		final PromoDialog dialog = new PromoDialog(this.context, R.style.FloatingDialog);
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.lifeline_dialog, null);

		// Title icon, background banner, and text.
		TextView title = (TextView)v.findViewById(R.id.Dialog_lifelineIconAndDetails);

		if (backgroundRes > 0)
		{
			View background = v.findViewById(R.id.Dialog_lifelinePopupBanner);
			background.setBackgroundResource(backgroundRes);
		}

		// An active lifeline clears the title drawable even when iconRes is set.
		if (lifeline != null && lifeline.isActive()) {
			title.setCompoundDrawablePadding(0);
			title.setCompoundDrawables(null, null, null, null);
		}
		else if (iconRes > 0) {
			title.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		}
		if (textRes > 0) {
			title.setText(textRes);
		}

		// Use/OK action button and visible/enabled properties.
		ImageView use = (ImageView)v.findViewById(R.id.Dialog_lifelineUseButton);
		use.setEnabled(useEnabled);

		if(lifeline != null){
			// An active lifeline swaps the cost box, cost row and normal buttons for the video and
			// watch buttons.
			if(lifeline.isActive()){
				View box = v.findViewById(R.id.Dialog_lifelinePopupBox);
				View costAndBank = v.findViewById(R.id.Dialog_lifelineCostAndBank);
				View buttonContainer = v.findViewById(R.id.Dialog_lifelineButtonContainer);
				ImageView videoButton = (ImageView)v.findViewById(R.id.Dialog_lifelineVideoIcon);
				Button watchButton = (Button)v.findViewById(R.id.Dialog_lifelineWatchButton);
				box.setVisibility(View.GONE);
				costAndBank.setVisibility(View.GONE);
				buttonContainer.setVisibility(View.GONE);
				videoButton.setVisibility(View.VISIBLE);
				videoButton.setOnClickListener(new LifelineVideoClickListener(this));
				watchButton.setVisibility(View.VISIBLE);
				watchButton.setOnClickListener(new LifelineWatchClickListener(this));
			} else if(lifeline.getSlot() > 0){
				ImageView freeBadge = (ImageView)v.findViewById(R.id.Dialog_freeBadge);
				freeBadge.setVisibility(View.INVISIBLE);
				freeBadge.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
				ImageView coinCost = (ImageView)v.findViewById(R.id.Dialog_lifelineCoinCost);
				coinCost.setVisibility(View.VISIBLE);
				coinCost.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
				TextView coinCostValue = (TextView)v.findViewById(R.id.Dialog_lifelineCoinCostValue);
				coinCostValue.setVisibility(View.VISIBLE);
				coinCostValue.setText(String.valueOf(lifeline.getSlot()));
				coinCostValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}

		if (useEnabled) {
			use.setOnClickListener(new LifelineUseClickListener(this));
		}

		// Bank amount.
		if (bankCost > -1) {
			TextView costText = (TextView)v.findViewById(R.id.Dialog_lifelineBankCost);
			costText.setText(String.valueOf(bankCost));
		}

		// Buy button and action.
		ImageView buy = (ImageView)v.findViewById(R.id.Dialog_lifelineBuyButton);
		buy.setOnClickListener(new LifelineBuyClickListener(this));

		ImageView cancel = (ImageView)v.findViewById(R.id.Dialog_lifelinePopupCancel);
		cancel.setOnClickListener(new LifelineCancelClickListener(this, cost, dialog));

		dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setContentView(v);
		// Each dismissal, including the one the cancel button triggers, reaches
		// listener.onDismissed.
		dialog.setOnDismissListener(new LifelineDismissListener(this));
		return dialog;
	}
}
