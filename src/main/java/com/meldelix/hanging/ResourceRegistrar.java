/*
 * When executed, points the shared ImageOverrides instance at this app's drawables for the coin
 * store, tutorial and NPS screens, so those framework screens draw with the game's art. Running
 * execute again sets the same mappings again.
 */
package com.meldelix.hanging;

public class ResourceRegistrar implements Callback3 {

	@Override
	public void execute() {

		ImageOverrides override = ImageOverrides.getInstance();

		// override various images
		override.setOverride(CoinStoreImages.CoinStoreCoinsImage, R.drawable.coin_store_coins);
		override.setOverride(CoinStoreImages.CoinStoreWindowBackground, R.drawable.settings_page_window_bg);
		override.setOverride(CoinStoreImages.CoinStoreWindowBanner, R.drawable.coin_store_banner);

		// The coin store and the tutorial use the same btn_okay_states drawable for their OK
		// buttons.
		override.setOverride(CoinStoreImages.CoinStoreOkButton, R.drawable.btn_okay_states);

		override.setOverride(TutorialImages.TutorialAvatar, R.drawable.bobtutorialpose_01);
		override.setOverride(TutorialImages.TutorialSpeechBubble, R.drawable.tutorial_bubble);

		override.setOverride(TutorialImages.TutorialOkay, R.drawable.btn_okay_states);
		override.setOverride(TutorialImages.TutorialNoMore, R.drawable.hangman_button_cancel);

		// The NPS survey screen's frame and close button, as the lapsed-user popup draws them.
		override.setOverride(NpsImages.NPSWebViewFrame, R.drawable.lapsed_user_frame);
		override.setOverride(NpsImages.NPSCloseButton, R.drawable.lapsed_user_close_button);
	}
}
