/*
 * Builds each screen's fragment or helper object with a plain constructor call, so a subclass can
 * supply different types by overriding a create method. The shared instance is replaceable through
 * setInstance, and every later getInstance call returns the replacement. Objects already obtained
 * from the old factory are unaffected. Each create call returns a new object, and nothing is
 * cached.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.ui.chat.ChatFragment;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

public class FragmentFactory2 {

    /**
     * Not final, so setInstance can replace it. It starts as an instance of this base class.
     */
    private static FragmentFactory2 instance = new FragmentFactory2();

    public static FragmentFactory2 getInstance(){
        return instance;
    }

    /**
     * Stores the argument as is. Passing null makes later getInstance calls return null.
     */
    public static void setInstance(FragmentFactory2 factory){
        instance = factory;
    }

    public UserLoginFragment createUserLoginFragment(){
        return new UserLoginFragment();
    }

    /**
     * Despite the method name, the result is a new SessionIdProvider, and callers receive that
     * exact type.
     */
    public SessionIdProvider createWebsiteFragment(){
        return new SessionIdProvider();
    }

    /**
     * Despite the method name, the result is a new DeviceIdProvider.
     */
    public DeviceIdProvider createUserAccountSupportFragment(){
        return new DeviceIdProvider();
    }

    public TwitterFragment createTwitterFragment(){
        return new TwitterFragment();
    }

    public HelpFragment createHelpFragment(){
        return new HelpFragment();
    }

    public UserAccountSettingsFragment createUserAccountSettingsFragment(){
        return new UserAccountSettingsFragment();
    }

    public SettingsFragment createSettingsFragment(){
        return new SettingsFragment();
    }

    public CoinStoreFragment createCoinStoreFragment(){
        return new CoinStoreFragment();
    }


    public TermsOfServiceFragment createTermsOfServiceFragment(){
        return new TermsOfServiceFragment();
    }

    public RenameFragment createRenameFragment(){
        return new RenameFragment();
    }

    public SyncFragment createSyncFragment(){
        return new SyncFragment();
    }

    public ChatFragment createChatFragment(){
        return new ChatFragment();
    }

    public SearchUserFragment createSearchUserFragment(){
        return new SearchUserFragment();
    }

    public GameListFragment createGameListFragment(){
        return new GameListFragment();
    }

    public CreateGamesFragment createCreateGamesFragment(){
        return new CreateGamesFragment();
    }

    public ContactListFragment createContactFragment(){
        return new ContactListFragment();
    }

    /**
     * Returns the FacebookContactsFragment2 type, so an override must return that class or a
     * subclass of it.
     */
    public FacebookContactsFragment2 createFacebookFragment(){
        return new FacebookContactsFragment2();
    }

    /**
     * Both this method and createGameFragment always return null here. Callers must handle null
     * unless a subclass overrides them.
     */
    public BaseFragment createNullFragment(){
        return null;
    }

    /**
     * An override may return any AbstractGameFragment. This base class supplies none.
     */
    public AbstractGameFragment createGameFragment(){
        return null;
    }

    /**
     * The declared type is BaseFragment, so an override may return any BaseFragment, not only a
     * LapsedUserFragment.
     */
    public BaseFragment createLapsedUserFragment(){
        return new LapsedUserFragment();
    }

    /**
     * Unlike the other create methods, this one needs inputs. It passes both the Context and the
     * preference view straight to a new OptionsPresenter.
     */
    public OptionsPresenter createView(Context context, OptionsPreferenceView prefView){
        return new OptionsPresenter(context, prefView);
    }
}
