/*
 * Shows two rows of twelve tile buttons and an exchange button. The top row starts hidden and the
 * bottom row is visible. refreshTiles fills both rows from the TileSource, so setDataSource must
 * be called first. Click and animation handling lives in listener objects built with this view.
 * Those listeners read and change the selection, swapping flag, tile flags, rows and the up and
 * down animations through the static accessors.
 */
package com.meldelix.hanging.ui.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.meldelix.hanging.R;
import com.meldelix.hanging.SwapExchangeClickListener;
import com.meldelix.hanging.SwapTileClickListener;
import com.meldelix.hanging.SwapTilesAnimationListener;
import com.meldelix.hanging.TileSource;
import com.meldelix.hanging.SwapTilesCallback;

public class SwapTilesView extends RelativeLayout {

    private SwapTilesCallback delegate;
    private TileSource dataSource;
	private TileButton[] topTiles;
	private TileButton[] bottomTiles; 
	private Button exchangeButton;
	/**
	 * One flag per tile, all false after initViews; only the listeners reach it, through
	 * getTileFlags.
	 */
	private boolean[] tileFlags;
	private TranslateAnimation upAnimation, downAnimation;
	final int tileCount = 12;
	
	/**
	 * Starts at -1; it is read and written by the listeners through getSelectedIndex and
	 * setSelectedIndex.
	 */
	private int selected = -1;
	
	private boolean swapping = false;
	
	/**
	 * True while refreshTiles has hidden the rows because no names were available.
	 */
	private boolean rowsHidden = false;
	
	public SwapTilesView(Context context) {
		super(context);
		initViews();
	}
	public SwapTilesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SwapTilesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}	
	
	public void setDelegate(SwapTilesCallback delegate) {
		this.delegate = delegate;
	}
	
	public SwapTilesCallback getDelegate() {
		return delegate;
	}
	
	public void setDataSource(TileSource dataSource) {
		this.dataSource = dataSource;
	}
	
	public TileSource getDataSource() {
		return dataSource;
	}
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.wwf_swap_tiles, this);
        
        tileFlags = new boolean[tileCount];
        for(int i=0; i<tileCount; ++i) {
        	tileFlags[i] = false;
        }
        
        topTiles = new TileButton[tileCount];
        bottomTiles = new TileButton[tileCount];
        for(int i=0; i<tileCount; ++i) {
        	// Finds tile i by adding i to the first tile id, so the twelve top ids and the twelve
        	// bottom ids must each be consecutive in R; the third top tile is R.id.tile_top_1 + 2.
        	topTiles[i] = (TileButton)this.findViewById(R.id.tile_top_1 + i);
        	// tileClickListener is already set here, because field initializers run after the
        	// super constructor and before initViews; every tile shares it.
        	topTiles[i].setOnClickListener(tileClickListener);
        	// Only the top row is hidden at inflation; the bottom row keeps its layout visibility.
        	topTiles[i].setVisibility(INVISIBLE);
        	bottomTiles[i] = (TileButton)this.findViewById(R.id.tile_bottom_1 + i);
        	bottomTiles[i].setOnClickListener(tileClickListener);
        }
        exchangeButton = (Button)this.findViewById(R.id.button_swap_exchange);
        exchangeButton.setOnClickListener(exchangeClickListener);
        
	}	
	
	public void refreshTiles() {
		// Reads names, indices and tile size from the data source on every call. A null names
		// array hides both rows, and the next call with names shows the bottom tiles again because
		// rowsHidden records the previous outcome.
		String[] languages = dataSource.getNames();
		int[] values = dataSource.getIndices();
		
		int tileSize = dataSource.getCount();
		
		for(int i=0; i<tileCount; ++i) {
			if (languages != null) {
				if (rowsHidden) {
					bottomTiles[i].setVisibility(VISIBLE);
				}
				bottomTiles[i].applySize(tileSize);
				// With names present, both arrays need at least twelve entries, since i runs to 11
				// for names and indices alike.
				bottomTiles[i].setText(languages[i]);
				bottomTiles[i].setValue(values[i]);
	        	topTiles[i].applySize(tileSize);
	        	topTiles[i].setText(languages[i]);
	        	topTiles[i].setValue(values[i]);
	        	
	        	// The bitmap is fetched once per tile, and each tile gets its own BitmapDrawable
	        	// around it. A null bitmap leaves the current backgrounds as they are.
	        	Bitmap bmp = this.getDataSource().getBitmap();
	        	if(bmp!= null) {
		        	topTiles[i].setBackgroundDrawable(new BitmapDrawable(bmp));
		        	bottomTiles[i].setBackgroundDrawable(new BitmapDrawable(bmp));
	        	}
			} else {
				bottomTiles[i].setVisibility(INVISIBLE);
	        	topTiles[i].setVisibility(INVISIBLE);
			}
        }
		// Set after the loop so that the loop sees the state left by the previous call.
		rowsHidden = languages == null;
	}

	private final OnClickListener exchangeClickListener = new SwapExchangeClickListener(this);
	
	private final OnClickListener tileClickListener = new SwapTileClickListener(this);
	
	private final Animation.AnimationListener animationListener = new SwapTilesAnimationListener(this);
	
	/**
	 * Measures the vertical gap between the first top tile and the first bottom tile on screen and
	 * builds a 150 ms animation each way across it. With tops at y 300 and bottoms at y 420,
	 * hOffset is 120, so up moves by -120 and down by 120. Both animations share
	 * animationListener, and the screen positions only mean something once the tiles are laid out.
	 */
	private void createSwapAnimations() {
		int[] topLocation = new int[2];
		int[] bottomLocation = new int[2];
		bottomTiles[0].getLocationOnScreen(bottomLocation);
		topTiles[0].getLocationOnScreen(topLocation);
		
		float hOffset = Math.abs(topLocation[1] - bottomLocation[1]);
		
		upAnimation = new TranslateAnimation(0, 0, 0, -hOffset);
		upAnimation.setDuration(150);
		upAnimation.setAnimationListener(animationListener);
		downAnimation = new TranslateAnimation(0, 0, 0, hOffset);
		downAnimation.setDuration(150);
		downAnimation.setAnimationListener(animationListener);
	}
	
	/**
	 * These static accessors let the listener classes read and change this view's private state;
	 * each takes the view explicitly.
	 */
	public static int getSelectedIndex(SwapTilesView swapTilesView)
	{
		return swapTilesView.selected;
	}
	
	public static int setSelectedIndex(SwapTilesView swapTilesView, int index)
	{
		return swapTilesView.selected = index;
	}
	
	public static TranslateAnimation getUpAnimation(SwapTilesView swapTilesView)
	{
		return swapTilesView.upAnimation;
	}
	
	public static SwapTilesCallback getDelegateOf(SwapTilesView swapTilesView)
	{
		return swapTilesView.delegate;
	}
	
	/**
	 * Only rebuilds the up and down animations from the current tile positions; nothing is started
	 * here.
	 */
	public static void startSwapAnimation(SwapTilesView swapTilesView)
	{
		swapTilesView.createSwapAnimations();
	}
	
	public static boolean isSwapping(SwapTilesView swapTilesView)
	{
		return swapTilesView.swapping;
	}
	
	public static boolean setSwapping(SwapTilesView swapTilesView, boolean swap)
	{
		return swapTilesView.swapping = swap;
	}
	
	public static TileButton[] getBottomTiles(SwapTilesView swapTilesView)
	{
		return swapTilesView.bottomTiles;
	}
	
	public static boolean[] getTileFlags(SwapTilesView swapTilesView)
	{
		return swapTilesView.tileFlags;
	}
	
	public static TranslateAnimation getDownAnimation(SwapTilesView swapTilesView)
	{
		return swapTilesView.downAnimation;
	}
	
	public static TileButton[] getTopTiles(SwapTilesView swapTilesView)
	{
		return swapTilesView.topTiles;
	}
}
