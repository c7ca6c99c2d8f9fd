/*
 * Draws one store tile: item icon, rotating selection ring, price with coin icon, struck-through
 * old price, and sale and new badges. The constructor inflates the layout named by getLayoutId,
 * applies initLayout and then binds the child views, so a subclass overriding these must supply
 * every id looked up here. setIconBitmap and setIconResource set the icon and share updateState
 * for the rest, while setIconBitmapWithLabel applies similar rules from preformatted strings.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProductView extends LinearLayout
{
	private Context context = null;
	protected final TextView priceText;
	/**
	 * Original colors captured once so the red sale color can be reverted when a later bind is not
	 * on sale.
	 */
	private final ColorStateList priceTextColors;
	protected final TextView oldPriceText;
	private final ImageView productIcon;
	private final ImageView coinIcon;
	private final View selectionIndicator;
	private final ImageView saleImage;
	private final ImageView newImage;
	
	public ProductView(Context context)
	{
		super(context);
		this.context = context;
		
		// getLayoutId runs from this constructor, before any subclass field initializers, so an
		// override must not depend on subclass fields.
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
		
		initLayout();
		
		productIcon = (ImageView) findViewById(R.id.product_icon);
		selectionIndicator = findViewById(R.id.icon_selection_indicator);
		priceText = (TextView) findViewById(R.id.product_price_text);
		priceTextColors = priceText.getTextColors();
		oldPriceText = (TextView) findViewById(R.id.product_old_price_text);
		// Strike-through is set once here and kept for every later bind.
		oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		coinIcon = (ImageView) findViewById(R.id.price_coin_icon);
		saleImage = (ImageView) findViewById(R.id.image_sale);
		newImage = (ImageView) findViewById(R.id.image_new);
		
	}

	protected int getLayoutId() {
		return R.layout.product_view;
	}

	protected void initLayout() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	/**
	 * Fills the txt_coins format string with the count; used only for dynamic prices.
	 */
	protected String formatCoinText(int coinsDesc){
		return String.format(getContext().getString(R.string.txt_coins), coinsDesc);
	}
	public void setIconBitmap(Bitmap iconBitmap, boolean isSelected, int price, boolean isPurchased, boolean isDynamicPrice, boolean isNew, boolean isNewPrice, int oldPrice, boolean hidePrice) {
		productIcon.setImageBitmap(iconBitmap);
		updateState(isSelected, price, isPurchased, isDynamicPrice, isNew, isNewPrice, oldPrice, hidePrice);
	}
	
	public void setIconResource(int iconResource, boolean isSelected, int price, boolean isPurchased, boolean isDynamicPrice, boolean isNew, boolean isNewPrice, int oldPrice, boolean hidePrice) {
		productIcon.setImageResource(iconResource);
		updateState(isSelected, price, isPurchased, isDynamicPrice, isNew, isNewPrice, oldPrice, hidePrice);
	}
	
	private void updateState(boolean isSelected, int price, boolean isPurchased, boolean isDynamicPrice, boolean isNew, boolean isNewPrice, int oldPrice, boolean hidePrice)
	{
		// Starting the animation on each bind while selected restarts the rotation; deselection
		// clears it before hiding.
		if (isSelected) {
			selectionIndicator.setVisibility(View.VISIBLE);
			selectionIndicator.startAnimation(AnimationUtils.loadAnimation(context, R.anim.avatar_rotate));
		} else {
			selectionIndicator.clearAnimation();
			selectionIndicator.setVisibility(View.INVISIBLE);
		}
		
		int padding = 0;
		String priceString = null;
		String oldPriceString = null;
		// Dynamic prices show formatted coin text with no coin icon and an empty old price; fixed
		// prices show the bare numbers next to the coin icon.
		if(isDynamicPrice){
			priceText.setPadding(padding, padding, padding, padding);
			coinIcon.setVisibility(View.GONE);
			priceString = formatCoinText(price);
			oldPriceString = "";
		}else{
			priceString = String.valueOf(price);
			oldPriceString = String.valueOf(oldPrice);
		}
		// A purchased item or hidePrice hides the price and coin icon, but the price text keeps
		// its space (INVISIBLE).
		if (!isPurchased && hidePrice==false) {
			priceText.setText(priceString);
			priceText.setVisibility(View.VISIBLE);
			if(!isDynamicPrice){
				coinIcon.setVisibility(View.VISIBLE);	
			}
			// Zero or negative prices replace the number with the free label and drop the coin
			// icon.
			if(price<=0){
				priceText.setText(R.string.txt_purchase_free);
				coinIcon.setVisibility(View.GONE);
			}
		} else {
			coinIcon.setVisibility(View.GONE);
			priceText.setVisibility(View.INVISIBLE);
		}
		
		// Example: fixed price 50, old price 80, on sale and not purchased gives "50" in red
		// beside a struck-through "80" and the sale badge; otherwise the captured colors are
		// restored.
		if(isNewPrice&&(!isPurchased)){
			saleImage.setVisibility(View.VISIBLE);
			priceText.setTextColor(Color.RED);
			oldPriceText.setVisibility(View.VISIBLE);
			oldPriceText.setText(oldPriceString);

		}else{
			saleImage.setVisibility(View.INVISIBLE);
			priceText.setTextColor(priceTextColors);
			oldPriceText.setVisibility(View.GONE);

		}
		// Runs after the sale branch, so a price of exactly zero gets this fixed color even on
		// sale, while a negative price shows the free label but keeps the sale or default color.
		if(price == 0){
			priceText.setTextColor(-16744448);
		}

		if(isNew&&(!isPurchased)){
			newImage.setVisibility(View.VISIBLE);
		}else{
			newImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setCoinPackData(PackItem item) {
	}

	/**
	 * The String parameter priceText shadows the TextView field, so the field is reached as
	 * this.priceText below.
	 */
	public void setIconBitmapWithLabel(Bitmap productBitmap,
			boolean selected, String priceText, boolean purchased,
			boolean isDynamicPrice, boolean isNewPrice,boolean isNewAvatar,
			boolean showCoinIcon, String dynamicPrice) {
		productIcon.setImageBitmap(productBitmap);		
		if (selected) {
			selectionIndicator.setVisibility(View.VISIBLE);
			selectionIndicator.startAnimation(AnimationUtils.loadAnimation(context, R.anim.avatar_rotate));
		} else {
			selectionIndicator.clearAnimation();
			selectionIndicator.setVisibility(View.INVISIBLE);
		}
		
		// The coin icon follows showCoinIcon alone, unlike updateState, which derives it from the
		// price type.
		if (showCoinIcon && !purchased) {
			coinIcon.setVisibility(View.VISIBLE);
		} else {
			coinIcon.setVisibility(View.GONE);
		}
		if(isNewPrice&&(!purchased)){
			saleImage.setVisibility(View.VISIBLE);
			this.priceText.setTextColor(Color.RED);
			oldPriceText.setVisibility(View.VISIBLE);
			// On sale, the struck-through line receives the regular label and the main line later
			// shows dynamicPrice.
			oldPriceText.setText(priceText);

		}else{
			saleImage.setVisibility(View.INVISIBLE);
			this.priceText.setTextColor(priceTextColors);
			oldPriceText.setVisibility(View.GONE);

		}
		
		// Example: label "100", dynamicPrice "75", on sale and not purchased gives main text "75"
		// in red over a struck-through "100". A null label or a purchased item removes the price
		// line with GONE.
		if (priceText != null && !purchased) {
			priceText= isNewPrice ? dynamicPrice : priceText;
			this.priceText.setText(priceText);
			this.priceText.setVisibility(View.VISIBLE);
		} else {
			this.priceText.setVisibility(View.GONE);
		}
		
		if(isNewAvatar&&(!purchased)){
			newImage.setVisibility(View.VISIBLE);
		}else{
			// Uses GONE here, whereas updateState hides this badge with INVISIBLE and keeps its
			// space.
			newImage.setVisibility(View.GONE);
		}
		
	}
}
