/*
 * Grid of 26 letter buttons for choosing a letter. Every constructor inflates the layout and gives
 * each button the shared letter click listener. applyStyle needs a data source set first; it sizes
 * the button text from the tile size and screen metrics, sets a bundled font and, when a tile
 * bitmap exists, uses it as each button's background. The delegate is stored and also exposed
 * through a static accessor.
 */
package com.meldelix.hanging.ui.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.meldelix.hanging.BlankButtonClickListener;
import com.meldelix.hanging.LetterButtonClickListener;
import com.meldelix.hanging.R;
import com.meldelix.hanging.SelectLetterListener;
import com.meldelix.hanging.SelectLetterDataSource;

public class SelectLetterView extends RelativeLayout {
    private SelectLetterDataSource dataSource;
    private SelectLetterListener delegate;
    private Button[] letterButtons;

    private final View.OnClickListener letterClickListener = new LetterButtonClickListener(this);
    private final View.OnClickListener actionClickListener = new BlankButtonClickListener(this);

    public static SelectLetterListener getDelegateOf(SelectLetterView view) {
        return view.delegate;
    }

    public SelectLetterView(Context context) {
        super(context);
        initLetterButtons();
    }

    public SelectLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetterButtons();
    }

    public SelectLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLetterButtons();
    }

    public void setDelegate(SelectLetterListener delegate) {
        this.delegate = delegate;
    }

    public SelectLetterListener getDelegate() {
        return delegate;
    }

    public void setDataSource(SelectLetterDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public SelectLetterDataSource getDataSource() {
        return dataSource;
    }

    private void initLetterButtons() {
        LayoutInflater.from(getContext()).inflate(R.layout.wwf_select_letter, this);

        letterButtons = new Button[26];
        for (int i=0; i< 26;i++) {
            // Requires the 26 button ids to follow select_letter_A in consecutive order in the
            // generated R class; i=0 is the A button.
            letterButtons[i] = (Button) findViewById(R.id.select_letter_A + i);
            letterButtons[i].setOnClickListener(letterClickListener);
        }
    }

    public void applyStyle() {
        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        float density = displayMetrics.density;
        // Scales against a 480-pixel-wide baseline; a 720-pixel-wide screen gives 1.5.
        float wScale = displayMetrics.widthPixels / 480.f;
        int tileSize = dataSource.getTileSize();
        // Trims 12 pixels from the tile size before it becomes text size.
        tileSize -= 12;

        // The font is loaded from assets again on each applyStyle call.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "HelveticaAndBold.ttf");

        // Example: tile size 60 becomes 48, and with density 2 and width scale 1.5 gives 48 / 2 *
        // 1.5 = 36, passed to setTextSize as scaled pixels.
        float desiredTextSizeScaled = (float)tileSize / density * wScale;

        for (int i=0; i< 26;i++) {
            letterButtons[i].setTextSize(desiredTextSizeScaled);
            letterButtons[i].setTypeface(tf);

            // Each button gets its own BitmapDrawable wrapping the same bitmap; without a bitmap
            // the layout's background stays.
            Bitmap tileBitmap = getDataSource().getTileBitmap();
            if (tileBitmap != null) {
                BitmapDrawable tileDrawable = new BitmapDrawable(tileBitmap);
                letterButtons[i].setBackgroundDrawable(tileDrawable);
            }
        }
    }
}
