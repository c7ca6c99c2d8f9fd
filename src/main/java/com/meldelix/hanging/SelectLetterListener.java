/*
 * Receives a SelectLetterView's picks: a letter string or the blank.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.ui.game.SelectLetterView;

public interface SelectLetterListener {
    void onLetterSelected(SelectLetterView view, String letter);

    void onBlankSelected(SelectLetterView view);
}
