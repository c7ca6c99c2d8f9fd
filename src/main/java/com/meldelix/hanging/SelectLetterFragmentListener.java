/*
 * Host callbacks from SelectLetterFragment: a letter picked, the blank picked, or selection
 * cancelled.
 */
package com.meldelix.hanging;

public interface SelectLetterFragmentListener extends BaseDelegate {
    void onLetterSelected(SelectLetterFragment fragment, String letterId);

    void onBlankSelected(SelectLetterFragment fragment);

    void onSelectionCancelled(SelectLetterFragment fragment);
}
