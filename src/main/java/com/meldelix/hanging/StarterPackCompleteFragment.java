/*
 * Confirmation screen after a starter pack purchase: it shows the coin image for the configured
 * starter pack value and sets the description font. It logs a confirmation_viewed event and closes
 * its activity from either the close or the okay button.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class StarterPackCompleteFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.starter_pack_complete_view, container, false);
		
		StarterPackProduct product = StarterPackProduct.fromCoinCount(HangingAppConfig.getStarterPackValue());
		
		// The typeface is loaded from the app assets on each view creation.
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "ArielRoundedBold.ttf");
		
		ImageView coinStackImage = (ImageView) rootView.findViewById(R.id.starter_pack_coin_value_image);
		coinStackImage.setImageResource(product.imageResId);
		
		TextView descriptionText = (TextView) rootView.findViewById(R.id.starter_pack_description_text);
		descriptionText.setTypeface(typeface);
		
		rootView.findViewById(R.id.starter_pack_close_button).setOnClickListener(closeListener);
		rootView.findViewById(R.id.starter_pack_okay_button).setOnClickListener(okayListener);
		
		StarterPackManager.logStarterPackEvent("confirmation_viewed", StarterPackManager.getShownCountString(), "");
		
		return rootView;
	}
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeActivity();
		}
	};
	
	private View.OnClickListener okayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeActivity();
		}
	};
	
	/**
	 * getActivity is null once the fragment is detached, and finish is skipped when the activity
	 * is already finishing.
	 */
	private void closeActivity() {
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
