/*
 * One history row: a word in upper case with a check or cross icon and a matching success or
 * failure text colour, filled either from a game action or from a round. A blank row keeps its
 * layout space with both views invisible so animateIn can reveal it later, while a missing action,
 * round or word collapses both views to GONE. The match methods compare the shown text with the
 * upper-cased word, and animateIn starts the word animation and can schedule a following one.
 */
package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.game.model.HwfRound;
import com.meldelix.hanging.GameAction;
import com.meldelix.hanging.ItemPaddingListener;
import com.meldelix.hanging.ItemAnimationListener;
import com.meldelix.hanging.ItemRunnable;

public class HistoryDrawerItem extends LinearLayout {

    private ImageView icon;
    private TextView text;
    /**
     * Result of the last entry or round set, read by other classes through isSuccess; left
     * unchanged when the row collapses.
     */
    private boolean success;

    public HistoryDrawerItem(Context context) {
        super(context);
        initViews();
    }

    public HistoryDrawerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.history_drawer_item, this);

        icon = (ImageView)findViewById(R.id.HistoryDrawerItem_icon);
        text = (TextView)findViewById(R.id.HistoryDrawerItem_text);
    }

    public void setEntry(GameAction entry, boolean blank) {

        // Text, icon and colour are set even for blank rows, so a later animateIn shows the right
        // content without another setEntry.
        if (entry != null && entry.getWordToSolve() != null) {

            if (blank) {
                text.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.INVISIBLE);
            }
            else {
                text.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
            }

            text.setText(entry.getWordToSolve().toUpperCase());
            success = entry.isCorrect();

            // Pick the icon and text color for the result
            if (entry.isCorrect()) {
                icon.setImageResource(R.drawable.check_tiny);
                text.setTextColor(getContext().getResources().getColor(R.color.HistoryDrawer_listItemSuccess));
            }
            else {
                icon.setImageResource(R.drawable.x_tiny);
                text.setTextColor(getContext().getResources().getColor(R.color.HistoryDrawer_listItemFailure));
            }
        }
        else {
            // Blank entry
            text.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }

    }

    // Returns true if HistoryDrawerItem's text matches the text in the passed entry (or if its blank)
    // Returns false if HistoryDrawerItem's visible text does not match the passed entry
    /**
     * The old game screen's rows show a round: its word, with a check when it was guessed. Like
     * setEntry, a blank row keeps its space for animateIn, and no round collapses it.
     */
    public void updateFields(HwfRound round, boolean blank) {

        if (round != null && round.getWord() != null) {
            text.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
            icon.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
            text.setText(round.getWord().toString().toUpperCase());
            success = round.isWordGuessed();
            icon.setImageResource(success ? R.drawable.check_tiny : R.drawable.x_tiny);
            text.setTextColor(getContext().getResources().getColor(success
                    ? R.color.HistoryDrawer_listItemSuccess : R.color.HistoryDrawer_listItemFailure));
        }
        else {
            text.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }
    }

    public boolean isShowingRound(HwfRound round) {
        // A collapsed row matches no round, but a blank invisible row still compares its hidden
        // text.
        return round != null && round.getWord() != null && text.getVisibility() != View.GONE
                && text.getText().toString().equals(round.getWord().toString().toUpperCase());
    }

    public boolean matches(GameAction entry) {
        // A null entry never matches; a visible row needs the upper-cased word to equal its text,
        // while an invisible or collapsed row matches any non-null entry. Example: a blank row
        // holding CAT matches an entry for dog.
        boolean matches = entry != null;

        if (matches && text.getVisibility() == View.VISIBLE) {
            matches = entry.getWordToSolve() != null
                    && text.getText().equals(entry.getWordToSolve().toUpperCase());
        }

        return matches;
    }

    public void animateIn(Runnable nextAnimation) {

        Animation image = AnimationUtils.loadAnimation(getContext(), R.anim.history_icon_appear);
        image.setAnimationListener(new ItemPaddingListener(this));

        // Word appears
        Animation text = AnimationUtils.loadAnimation(getContext(), R.anim.history_word_appear);
        // The icon animation is not started here; it is handed to the word animation's listener.
        text.setAnimationListener(new ItemAnimationListener(this, image));

        this.text.setVisibility(View.VISIBLE);
        this.text.startAnimation(text);

        if (nextAnimation != null) {
            // The next animation is posted 800 ms after this one starts, wrapped with this row,
            // whenever the word and icon animations actually end.
            postDelayed(new ItemRunnable(this, nextAnimation), 800);
        }
    }

    public static boolean isSuccess(HistoryDrawerItem item) {
        return item.success;
    }

    public static ImageView getIcon(HistoryDrawerItem item) {
        return item.icon;
    }

    public static TextView getTextView(HistoryDrawerItem item) {
        return item.text;
    }

}
