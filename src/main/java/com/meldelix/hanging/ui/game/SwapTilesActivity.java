/*
 * Hosts the tile-swap fragment. createFragment reads the rack letters, rack scores, tile size and
 * an optional tile bitmap from the launching Intent, checks them, and copies them into fragment
 * arguments. Confirming ends with RESULT_OK and the per-tile boolean array under the SwapResult
 * key. Cancelling ends with RESULT_CANCELED and no data, which HangingGameActivity turns into a
 * null array.
 */
package com.meldelix.hanging.ui.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory;
import com.meldelix.hanging.R;
import com.meldelix.hanging.SwapResultType;
import com.meldelix.hanging.SwapTilesArgument;
import com.meldelix.hanging.SwapTilesFragment;
import com.meldelix.hanging.SwapTilesFragmentListener;

public class SwapTilesActivity extends BaseActivity implements SwapTilesFragmentListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initFragment();
    }

    @Override
    protected int getContainerId() {
        return R.id.swap_tiles_fragment_root;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wwf_swap_tiles_activity;
    }

    @Override
    protected BaseFragment createFragment() {
        String[] rackLetters = getIntent().getStringArrayExtra(SwapTilesArgument.RackLetters.name());
        int[] rackScores = getIntent().getIntArrayExtra(SwapTilesArgument.RackScores.name());
        int tileSize = getIntent().getIntExtra(SwapTilesArgument.TileSize.name(), -1);
        Bitmap tileOverrideBitmap = getIntent().getParcelableExtra(SwapTilesArgument.TileOverrideBitmap.name());

        // The checks run in order: presence, equal length, size range, then tile size; the first
        // failure throws.
        if (rackLetters == null || rackScores == null) {
            throw new IllegalArgumentException("Swap Tiles requires RackLetters and RackScores to be set");
        }

        // Letters and scores are matched by index, so five letters need five scores.
        if (rackLetters.length != rackScores.length) {
            throw new IllegalArgumentException("Swap Tiles requires RackLetters and RackScores to be the same size");
        }

        // Accepts 1 to 12 entries; an empty rack or a 13-letter rack throws.
        if (rackLetters.length == 0 || rackLetters.length > 12) {
            throw new IllegalArgumentException("Swap Tiles requires RackLetters and RackScores to be between 0 and 12 elements");
        }

        // -1 is the default that marks a missing tile size.
        if (tileSize == -1) {
            throw new IllegalArgumentException("Swap Tiles requires TileSize");
        }

        Bundle args = new Bundle();
        args.putStringArray(SwapTilesArgument.RackLetters.name(), rackLetters);
        args.putIntArray(SwapTilesArgument.RackScores.name(), rackScores);
        args.putInt(SwapTilesArgument.TileSize.name(), tileSize);
        args.putParcelable(SwapTilesArgument.TileOverrideBitmap.name(), tileOverrideBitmap);

        BaseFragment fragment = FragmentFactory.getInstance2().createSwapTilesFragment();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onSwapCancelled(SwapTilesFragment fragment) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSwapConfirmed(SwapTilesFragment fragment, boolean[] swapResult) {
        Intent result = new Intent();
        result.putExtra(SwapResultType.SwapResult.name(), swapResult);
        setResult(RESULT_OK, result);
        finish();
    }
}
