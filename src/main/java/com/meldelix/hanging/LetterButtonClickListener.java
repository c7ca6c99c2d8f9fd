package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.ui.game.SelectLetterView;

public class LetterButtonClickListener implements View.OnClickListener {
    final SelectLetterView letterView;

    public LetterButtonClickListener(SelectLetterView letterView) {
        this.letterView = letterView;
    }

    @Override
    public void onClick(final View v) {
        // Falls back to 'A' when the clicked view is not a letter button
        char c = 'A';
        // Relies on select_letter_A through select_letter_A+25 being consecutive IDs. Example: select_letter_A+2 gives
        // 'C'.
        for (int i = 0; i < 26; ++i) {
            if (v.getId() == R.id.select_letter_A + i) {
                c = (char) ('A' + i);
                break;
            }
        }
        if (SelectLetterView.getDelegateOf(letterView) != null) {
            SelectLetterView.getDelegateOf(letterView).onLetterSelected(
                    letterView,
                    Letter.fromChar(c).getChar().toString());
        }
    }
}
