package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.ui.chat.ChatFragment;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * Each method returns a new object per call and caches nothing. To supply different fragments,
 * install a subclass through setInstance that overrides the create methods.
 */
public class FragmentFactory2 {

    private static FragmentFactory2 instance = new FragmentFactory2();

    public static FragmentFactory2 getInstance(){
        return instance;
    }

    /**
     * Replaces the shared factory for every later getInstance call. Passing null makes getInstance
     * return null.
     */
    public static void setInstance(FragmentFactory2 factory){
        instance = factory;
    }

    public UserLoginFragment createUserLoginFragment(){
        return new UserLoginFragment();
    }

    public SessionIdProvider createPaymentFragment(){
        return new SessionIdProvider();
    }

    public DeviceIdProvider createStoreFragment(){
        return new DeviceIdProvider();
    }

    public TwitterFragment createGenericFragment(){
        return new TwitterFragment();
    }

    public HelpFragment createProfileFragment(){
        return new HelpFragment();
    }

    public UserAccountSettingsFragment createCustomizeFragment(){
        return new UserAccountSettingsFragment();
    }

    public SettingsFragment createSettingsFragment(){
        return new SettingsFragment();
    }

    public CoinStoreFragment createOptionsFragment(){
        return new CoinStoreFragment();
    }


    public TermsOfServiceFragment createHelpFragment(){
        return new TermsOfServiceFragment();
    }

    public RenameFragment createTermsFragment(){
        return new RenameFragment();
    }

    public SyncFragment createLeaderboardFragment(){
        return new SyncFragment();
    }

    public ChatFragment createChatFragment(){
        return new ChatFragment();
    }

    public SearchUserFragment createGameFragment(){
        return new SearchUserFragment();
    }

    public GameListFragment createSearchFragment(){
        return new GameListFragment();
    }

    public CreateGamesFragment createCreateGamesFragment(){
        return new CreateGamesFragment();
    }

    public ContactListFragment createContactFragment(){
        return new ContactListFragment();
    }

    public FacebookContactsFragment2 createFacebookFragment(){
        return new FacebookContactsFragment2();
    }

    /**
     * Both this method and createEmptyFragment always return null here. Callers must handle null
     * unless a subclass overrides them.
     */
    public BaseFragment createNullFragment(){
        return null;
    }

    public AbstractGameFragment createEmptyFragment(){
        return null;
    }

    /**
     * Builds a LapsedUserFragment and returns it typed as BaseFragment.
     */
    public BaseFragment createGameListFragment(){
        return new LapsedUserFragment();
    }

    /**
     * Builds a new OptionsPresenter bound to the given context and preference view on every call.
     */
    public OptionsPresenter createView(Context context, OptionsPreferenceView prefView){
        return new OptionsPresenter(context, prefView);
    }
}
