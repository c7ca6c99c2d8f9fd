/*
 * Forwards a tap on the blank button to the SelectLetterView's delegate as onBlankSelected,
 * passing that view; nothing happens when the view has no delegate.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.ui.game.SelectLetterView;

public class BlankButtonClickListener implements View.OnClickListener {
    final SelectLetterView letterView;

    public BlankButtonClickListener(SelectLetterView letterView) {
        this.letterView = letterView;
    }

    @Override
    public void onClick(final View v) {
        if (SelectLetterView.getDelegateOf(letterView) != null) {
            SelectLetterView.getDelegateOf(letterView).onBlankSelected(
                    letterView);
        }
    }
}
