/*
 * Hosts the letter-selection fragment for HangingGameActivity. createFragment copies the tile size
 * and optional tile bitmap from the launching Intent into fragment arguments, and fails if the
 * size is missing. A chosen letter ends the activity with RESULT_OK and the letter under the
 * BlankLetter key, while blank selection and cancel both end it with RESULT_CANCELED and no data.
 */
package com.meldelix.hanging.ui.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory;
import com.meldelix.hanging.LetterKind;
import com.meldelix.hanging.R;
import com.meldelix.hanging.SelectLetterArgument;
import com.meldelix.hanging.SelectLetterFragment;
import com.meldelix.hanging.SelectLetterFragmentListener;

public class SelectLetterActivity extends BaseActivity implements SelectLetterFragmentListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initFragment();
    }

    @Override
    protected int getContainerId() {
        return R.id.select_letter_fragment_root;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wwf_select_letter_activity;
    }

    @Override
    protected BaseFragment createFragment() {
        // -1 is the default that marks a missing extra, so a real tile size of -1 cannot be
        // passed.
        int tileSize = getIntent().getIntExtra(SelectLetterArgument.TileSize.name(), -1);
        // The bitmap may be absent; it is passed on as is, null included.
        Bitmap tileOverrideBitmap = getIntent().getParcelableExtra(SelectLetterArgument.TileOverrideBitmap.name());

        if (tileSize == -1) {
            throw new IllegalArgumentException("Select Letters requires TileSize to be set");
        }

        Bundle args = new Bundle();
        args.putInt(SelectLetterArgument.TileSize.name(), tileSize);
        args.putParcelable(SelectLetterArgument.TileOverrideBitmap.name(), tileOverrideBitmap);

        BaseFragment fragment = FragmentFactory.getInstance2().createSelectLetterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBlankSelected(SelectLetterFragment fragment) {
        // No Intent is attached, so HangingGameActivity receives null data and gives its fragment
        // a null letter.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSelectionCancelled(SelectLetterFragment fragment) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onLetterSelected(SelectLetterFragment fragment, String blankLetter) {
        Intent result = new Intent();
        result.putExtra(LetterKind.BlankLetter.name(), blankLetter);
        setResult(RESULT_OK, result);
        finish();
    }
}
