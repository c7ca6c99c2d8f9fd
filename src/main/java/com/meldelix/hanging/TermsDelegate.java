/*
 * Declares callbacks from TermsOfServiceView for a failed terms load and for acceptance.
 */
package com.meldelix.hanging;

public interface TermsDelegate {
  void onTermsLoadFailed(TermsOfServiceView view);

  void onTermsAccepted(TermsOfServiceView view);
}
