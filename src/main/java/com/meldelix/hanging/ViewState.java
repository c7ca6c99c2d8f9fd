package com.meldelix.hanging;

// View states for the user login screen.
public enum ViewState {
	/**
	 * Options shows only the option box. GwfLogin shows the form and trouble view. HideAll hides
	 * all three.
	 */
	Options,
	GwfLogin,
	HideAll;
}
