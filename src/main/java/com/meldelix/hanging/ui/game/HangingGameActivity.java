/*
 * Game activity that opens the letter picker and tile-swap screens for its game fragment and
 * passes their results back to it. Each show method packs its arguments into an Intent under
 * enum-name keys and starts the sub-activity with its own request code, 2000 for letter selection
 * and 2001 for swapping. onActivityResult matches the code and gives the fragment the result code
 * plus the extracted extra, or null when no data Intent came back.
 */
package com.meldelix.hanging.ui.game;

import android.content.Intent;
import android.graphics.Bitmap;

import com.meldelix.hanging.GameFragment;
import com.meldelix.hanging.GameFragmentListener;
import com.meldelix.hanging.LetterKind;
import com.meldelix.hanging.SelectLetterArgument;
import com.meldelix.hanging.SwapResultType;
import com.meldelix.hanging.SwapTilesArgument;
import com.meldelix.wfframework.andengine.WFAndEngineActivity;

public class HangingGameActivity extends WFAndEngineActivity implements GameFragmentListener {
    @Override
    public void showSelectLetter(GameFragment fragment, int tileSize, Bitmap tileOverrideBitmap) {
        Intent intent = new Intent(this, SelectLetterActivity.class);
        intent.putExtra(SelectLetterArgument.TileSize.name(), tileSize);
        intent.putExtra(SelectLetterArgument.TileOverrideBitmap.name(), tileOverrideBitmap);
        // 2000 identifies this request in onActivityResult.
        startActivityForResult(intent, 2000);
    }

    @Override
    public void showSwapTiles(GameFragment fragment, String[] rackLetters, int[] rackScores, int tileSize, Bitmap tileOverrideBitmap) {
        Intent intent = new Intent(this, SwapTilesActivity.class);
        intent.putExtra(SwapTilesArgument.RackLetters.name(), rackLetters);
        intent.putExtra(SwapTilesArgument.RackScores.name(), rackScores);
        intent.putExtra(SwapTilesArgument.TileSize.name(), tileSize);
        intent.putExtra(SwapTilesArgument.TileOverrideBitmap.name(), tileOverrideBitmap);
        // 2001 identifies this request in onActivityResult.
        startActivityForResult(intent, 2001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosted fragment must be a GameFragment, or this cast throws.
        GameFragment fragment = (GameFragment) getFragment();

        if (requestCode == 2000) {
            // data is null when the child finishes without a result Intent, as
            // SelectLetterActivity does on cancel or blank, so the fragment gets a null letter.
            if (data == null) {
                fragment.onSelectLetterResult(resultCode, null);
            } else {
                String blankLetter = data.getStringExtra(LetterKind.BlankLetter.name());
                fragment.onSelectLetterResult(resultCode, blankLetter);
            }
        } else if (requestCode == 2001) {
            if (data == null) {
                // The cast gives the null literal the boolean[] type the call expects.
                fragment.onSwapTilesResult(resultCode, (boolean[])null);
            } else {
                boolean[] swapResult = data.getBooleanArrayExtra(SwapResultType.SwapResult.name());
                fragment.onSwapTilesResult(resultCode, swapResult);
            }
        } else {
            // Any other request code is left to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
