/*
 * Custom layout for the coin store window. Each constructor inflates the coin store layout into
 * this view, hooks the OK button to a click listener built around this view, and sets the coin,
 * window, banner and button backgrounds from image keys. A data source and a delegate are held for
 * other classes to set and read, and the static getDelegateOf lets code holding only the view
 * reach the delegate.
 */
package com.meldelix.wfframework.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.meldelix.hanging.CoinStoreClickListener;
import com.meldelix.hanging.CoinStoreDataSource;
import com.meldelix.hanging.CoinStoreDelegate;
import com.meldelix.hanging.CoinStoreImages;
import com.meldelix.hanging.ImageKey;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;

public class CoinStoreView extends RelativeLayout {

	/**
	 * Reads the private delegate field directly; it returns null until setDelegate has been
	 * called.
	 */
	public static CoinStoreDelegate getDelegateOf(CoinStoreView view) {
		return view.delegate;
	}

	private CoinStoreDataSource dataSource;
	private CoinStoreDelegate delegate;

	/**
	 * Field initializers run before every constructor body, so this listener already exists when
	 * init attaches it.
	 */
	private final OnClickListener okClickListener = new CoinStoreClickListener(this);

	public CoinStoreView(Context context) {
		super(context);
		init();
	}

	public CoinStoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CoinStoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors; the button lookup and the background calls find their
	 * views only because the layout was inflated into this view first.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(LayoutResourceIds.coin_store, this);
		
		Button okButton = (Button) findViewById(ViewIds.button_ok);
		okButton.setOnClickListener(okClickListener);
		
		applyImages();
	}
	
	private void applyImages() {
		
		ViewStyles.setBackground(findViewById(ViewIds.coin_store_coins), (ImageKey) CoinStoreImages.CoinStoreCoinsImage);
		ViewStyles.setBackground(findViewById(ViewIds.coin_store_window_bg), (ImageKey) CoinStoreImages.CoinStoreWindowBackground);
		ViewStyles.setBackground(findViewById(ViewIds.coin_store_banner), (ImageKey) CoinStoreImages.CoinStoreWindowBanner);
		ViewStyles.setBackground(findViewById(ViewIds.button_ok), (ImageKey) CoinStoreImages.CoinStoreOkButton);

	}

	public CoinStoreDataSource getDataSource() {
		return dataSource;
	}
	
	public CoinStoreDelegate getDelegate() {
		return delegate;
	}
	
	public void setDataSource(CoinStoreDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setDelegate(CoinStoreDelegate delegate) {
		this.delegate = delegate;
	}

	public void refresh() {

	}
}
