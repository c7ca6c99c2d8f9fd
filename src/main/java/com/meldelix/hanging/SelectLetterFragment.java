/*
 * Hosts a SelectLetterView. It reads the tile size and an optional override bitmap from its
 * arguments and serves them as the view's data source. As the view's delegate, it relays letter
 * and blank picks to its SelectLetterFragmentListener. If no game is ready at creation, it logs a
 * warning and reports onSelectionCancelled.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.hanging.ui.game.SelectLetterView;

public class SelectLetterFragment extends BaseFragment implements
        SelectLetterDataSource, SelectLetterListener {
	private SelectLetterView letterView;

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
		
		// cancelSelection only informs the listener; onCreate itself carries on normally.
		if(!ServiceLocator2.getGameManager().isReady()) {
			Log.w("SelectLetterFragment", "No current game is set.  Taking user back to game activity.");
			
			cancelSelection();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wwf_select_letter_fragment,
				container, false);

		// getArguments must be non-null here. A missing size gives -1 and a missing bitmap gives
		// null.
		tileSize = getArguments().getInt(SelectLetterArgument.TileSize.name(),
				-1);
		tileBitmap = getArguments().getParcelable(
				SelectLetterArgument.TileOverrideBitmap.name());

		letterView = (SelectLetterView) rootView
				.findViewById(R.id.select_letter_view);
		letterView.setDataSource(this);
		letterView.setDelegate(this);
		letterView.applyStyle();

		return rootView;
	}

	protected SelectLetterFragmentListener getListener() {
		return (SelectLetterFragmentListener) super.getDelegate();
	}

	@Override
	public void onLetterSelected(SelectLetterView view, String letter) {
		if (getListener() != null) {
			getListener().onLetterSelected(this, letter);
		}
	}

	@Override
	public void onBlankSelected(SelectLetterView view) {
		if (getListener() != null) {
			getListener().onBlankSelected(this);
		}
	}

	@Override
	public int getTileSize() {
		return tileSize;
	}

	@Override
	public Bitmap getTileBitmap() {
		return tileBitmap;
	}

	protected void cancelSelection() {
		if (getListener() != null) {
			getListener().onSelectionCancelled(this);
		}
	}
}
