package com.meldelix.hanging;

/**
 * Told when the terms are accepted or fail to load.
 */
public interface TermsOfServiceFragmentDelegate extends BaseDelegate {
  void onTermsAccepted(TermsOfServiceFragment fragment);

  void onTermsFailed(TermsOfServiceFragment fragment);
}
