/*
 * Wraps the fragment's runQueuedAction in a Runnable so that it can be posted and run later.
 */
package com.meldelix.hanging;

class FragmentRunnable implements Runnable {
  final GameFragment fragment;

  FragmentRunnable(final GameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.runQueuedAction();
  }
}
