/*
 * Hosts a SwapTilesView. It reads rack letters, scores, tile size and an optional tile bitmap from
 * its arguments and serves them through TileSource. It forwards the view's swap flags to its
 * SwapTilesFragmentListener as onSwapConfirmed. If no game is ready at creation, it logs a warning
 * and reports onSwapCancelled.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.hanging.ui.game.SwapTilesView;

public class SwapTilesFragment extends BaseFragment implements
		TileSource, SwapTilesCallback {
	private SwapTilesView swapView;

	private String[] rackLetters;
	private int[] rackScores;

	private int tileSize;
	private Bitmap tileBitmap;

	/**
	 * Returns the listener, which itself reads super.getDelegate(), so this override does not
	 * recurse.
	 */
	@Override
	protected BaseDelegate getDelegate() {
		return getListener();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(!ServiceLocator2.getGameManager().isReady()) {
			Log.w("SwapTilesFragment", "No current game is set.  Taking user back to game activity.");
			
			cancelSwap();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wwf_swap_tiles_fragment,
				container, false);

		// getArguments must be non-null here. Missing keys give null arrays, a tile size of -1 and
		// a null bitmap.
		rackLetters = getArguments().getStringArray(
				SwapTilesArgument.RackLetters.name());
		rackScores = getArguments().getIntArray(
				SwapTilesArgument.RackScores.name());

		tileSize = getArguments()
				.getInt(SwapTilesArgument.TileSize.name(), -1);
		tileBitmap = getArguments().getParcelable(
				SwapTilesArgument.TileOverrideBitmap.name());

		swapView = (SwapTilesView) rootView.findViewById(R.id.swap_tiles_view);
		swapView.setDataSource(this);
		swapView.setDelegate(this);
		swapView.refreshTiles();

		return rootView;
	}

	protected SwapTilesFragmentListener getListener() {
		return (SwapTilesFragmentListener) super.getDelegate();
	}

	@Override
	public void onSwapStateChanged(SwapTilesView view, boolean[] flags) {
		if (getListener() != null) {
			getListener().onSwapConfirmed(this, flags);
		}
	}

	/**
	 * TileSource mapping: getNames gives the rack letters, getIndices the rack scores, getCount
	 * the tile size and getBitmap the override bitmap.
	 */
	@Override
	public String[] getNames() {
		return rackLetters;
	}

	@Override
	public int[] getIndices() {
		return rackScores;
	}

	@Override
	public int getCount() {
		return tileSize;
	}

	@Override
	public Bitmap getBitmap() {
		return tileBitmap;
	}

	protected void cancelSwap() {
		if (getListener() != null) {
			getListener().onSwapCancelled(this);
		}
	}
}
