/*
 * Click listener for the OK button that reports acceptance to the terms view's delegate. It does
 * nothing when no delegate is set.
 */
package com.meldelix.hanging;

import android.view.View;

class TermsAcceptClickListener implements View.OnClickListener {
  final TermsOfServiceView owner;

  TermsAcceptClickListener(TermsOfServiceView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (owner.delegate != null) {
      owner.delegate.onTermsAccepted(owner);
    }
  }
}
