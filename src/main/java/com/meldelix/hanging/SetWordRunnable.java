/*
 * Stores the index and word as the fragment's pending values before asking it to apply them, so
 * both are set before applyPendingWord runs.
 */
package com.meldelix.hanging;

class SetWordRunnable implements Runnable {
  final int index;
  final String word;
  final GameFragment fragment;

  SetWordRunnable(final GameFragment fragment, final int index, final String word) {
    this.fragment = fragment;
    this.index = index;
    this.word = word;
  }

  @Override
  public void run() {
    fragment.pendingIndex = index;
    fragment.pendingWord = word;
    fragment.applyPendingWord();
  }
}
