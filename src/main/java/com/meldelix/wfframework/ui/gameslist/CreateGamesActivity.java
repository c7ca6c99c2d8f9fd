/*
 * Hosts the create-games fragment and acts as its listener. Menu events from the fragment open
 * other screens: user search (request 1000), Facebook contacts (1007) and the contact list (1008).
 * They can also trigger a Facebook login or invite calls. Results come back through
 * onActivityResult. Facebook login and permission results, and user-search results, are handed to
 * the fragment, which acts on them in its own onResume. A game-created result from either contact
 * screen closes this activity.
 */
package com.meldelix.wfframework.ui.gameslist;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.CreateGamesViewListener;
import com.meldelix.hanging.FacebookInviteManager;
import com.meldelix.hanging.FacebookManager;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.FriendsPermissionFragment;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.LoginCallback;
import com.meldelix.hanging.ServiceLocator;

public class CreateGamesActivity extends BaseActivity implements CreateGamesViewListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutResId());
        this.initFragment();
    }

    @Override
    protected BaseFragment createFragment() {
        return FragmentFactory2.getInstance().createCreateGamesFragment();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The cast assumes the hosted fragment is a CreateGamesFragment and would throw
        // ClassCastException otherwise. It runs before the request code is checked, so this holds
        // even for codes that go to the superclass.
        final CreateGamesFragment fragment = (CreateGamesFragment) this.getFragment();
        // Facebook results are only queued here. The fragment passes them to the Facebook facade
        // in its next onResume.
        if (requestCode == FacebookManager.LOGIN_REQUEST_CODE ||
                requestCode == FacebookManager.PERMISSION_REQUEST_CODE) {
            fragment.storeActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1000) {
            // A search that returns no Intent is reported with id -1. The fragment treats code -1
            // (Activity.RESULT_OK) with id -1 as "user not found".
            if (data == null) {
                fragment.setUserLookupResult(resultCode, -1L);
            } else {
                fragment.setUserLookupResult(resultCode, data.getLongExtra("SearchUserID", -1L));
            }
        } else if (requestCode == 1007) {
            if (data != null) {
                final boolean createdGame = data.getBooleanExtra("CreatedGame", false);
                if (createdGame) {
                    this.finish();
                }
            }
        } else if (requestCode == 1008) {
            if (data != null) {
                final boolean createdGame = data.getBooleanExtra("CreatedGame", false);
                if (createdGame) {
                    this.finish();
                }
            }
        } else {
            // Any request code not handled above gets the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateGamesShown(CreateGamesFragment fragment) {
        this.finish();
    }

    @Override
    public void onCreateGamesClosed(CreateGamesFragment fragment) {
        Intent intent = new Intent(this, ActivityRegistry.getInstance().getContactListActivity());
        this.startActivityForResult(intent, 1008);
    }

    @Override
    public void onDataUpdated(FriendsPermissionFragment fragment) {
        Intent intent = new Intent(this, ActivityRegistry.getInstance().getFacebookContactsActivity());
        // Tags this launch of the Facebook contacts screen with the value "game_creation" under
        // that extra key.
        intent.putExtra("FACEBOOK_CONTACT_LIST_KINGDOM", "game_creation");
        this.startActivityForResult(intent, 1007);
    }

    @Override
    public void onCreateGamesRefresh(CreateGamesFragment fragment) {
        this.startActivity(new Intent(this, ActivityRegistry.getInstance().getGameEntryActivity()));
    }

    @Override
    public void onCreateGamesStarted(CreateGamesFragment fragment) {
        Intent intent = new Intent(this, ActivityRegistry.getInstance().getSearchUserActivity());
        this.startActivityForResult(intent, 1000);
    }

    @Override
    public void onCreateGamesError(CreateGamesFragment fragment, LoginCallback callback) {
        // Starts a Facebook login from this activity with the app's permission list. The callback
        // passed in is the one the fragment supplies, which is its pickerListener.
        ServiceLocator.getFacebookFacade().login(
                CreateGamesActivity.this,
                callback,
                GameApplication.getFacebookPermissions(),
                true);
    }

    @Override
    public void onCreateGamesLoading(CreateGamesFragment fragment, boolean isLoading) {
        // true shows the create-game invite, and false reports a create-game click. The fragment's
        // sixth menu item always passes false.
        if (isLoading) {
            FacebookInviteManager.getInstance().showCreateGameInvite(CreateGamesActivity.this);
        } else {
            FacebookInviteManager.getInstance().onCreateGameClicked(CreateGamesActivity.this);
        }
    }
}
