/*
 * Hands the framework this game's own fragment and presenter subclasses by overriding the
 * FragmentFactory2 factory methods. Each method builds a new instance on every call. getInstance2
 * casts the shared FragmentFactory2 instance, so it only works once that instance is a
 * FragmentFactory.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.ui.chat.ChatFragment;
import com.meldelix.wfframework.ui.chat.ChatConfiguration;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

public class FragmentFactory extends FragmentFactory2 {

	/**
	 * Throws ClassCastException if the registered singleton is some other FragmentFactory2
	 * subclass.
	 */
	public static FragmentFactory getInstance2() {
		return (FragmentFactory)FragmentFactory2.getInstance();
	}

	@Override
	public GameListFragment createGameListFragment() {
		return new DealsTabRequest();
	}

	@Override
	public SettingsFragment createSettingsFragment() {
		return new AvatarSettingsFragment();
	}

	@Override
	public AbstractGameFragment createGameFragment() {
		return new GameFragment();
	}

	@Override
	public UserLoginFragment createUserLoginFragment() {
		return new EmailLoginFragment();
	}

	/**
	 * This and createSwapTilesFragment are not overrides, so callers need a FragmentFactory
	 * reference, such as one from getInstance2, to reach them.
	 */
	public SelectLetterFragment createSelectLetterFragment()
	{
		return new SelectLetterFragment();
	}

	public SwapTilesFragment createSwapTilesFragment() {
		return new SwapTilesFragment();
	}

	@Override
	public CreateGamesFragment createCreateGamesFragment() {
		return new HangingCreateGamesFragment();
	}


	@Override
	public FacebookContactsFragment2 createFacebookFragment()
	{
		return new FacebookContactsFragment();
	}

	@Override
	public OptionsPresenter createView(Context context, OptionsPreferenceView view)
	{
		return new SoundAndMusicPreferences(context, view);
	}

	/**
	 * The chat screen gets the main background, the PhotoOnFirst picture mode and no usernames on
	 * messages; the configuration is set before the fragment is returned.
	 */
	@Override
	public ChatFragment createChatFragment()
	{
		ChatConfiguration chatConfiguration = new ChatConfiguration();

		chatConfiguration.backgroundResId = R.drawable.main_background;
		chatConfiguration.messagePictureConfiguration = PhotoDisplayMode.PhotoOnFirst;

		chatConfiguration.messageDisplayUsername = false;

		ChatFragment chatFragment = new ChatFragment();
		chatFragment.setConfiguration(chatConfiguration);

		return chatFragment;
	}
}
