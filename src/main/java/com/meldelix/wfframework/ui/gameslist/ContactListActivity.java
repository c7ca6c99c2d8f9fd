package com.meldelix.wfframework.ui.gameslist;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.ContactListFragment;
import com.meldelix.hanging.ContactListFragmentDelegate;
import com.meldelix.hanging.FragmentFactory2;

/**
 * Lets the player start a game with, or invite, someone from the phone's contacts. Once a game
 * has been started it opens the game screen, then returns RESULT_OK with the "CreatedGame" extra
 * set, which CreateGamesActivity reads to close as well.
 */
public class ContactListActivity extends BaseActivity implements ContactListFragmentDelegate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        initFragment();
    }

    @Override
    protected BaseFragment createFragment() {
        return FragmentFactory2.getInstance().createContactFragment();
    }

    /**
     * The game has been started: open the game entry screen. The fragment then reports loading on.
     */
    @Override
    public void onContactListOpened(ContactListFragment fragment) {
        Intent intent = new Intent(this, ActivityRegistry.getInstance().getGameEntryActivity());
        startActivity(intent);
    }

    /**
     * Hands the invite to any app that sends plain text, with toolObject as the chooser title.
     */
    @Override
    public void onInviteRequested(ContactListFragment fragment, String[] recipient, String emailSubject, String emailBody, String toolObject) {
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_EMAIL, recipient);
        send.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        send.putExtra(Intent.EXTRA_TEXT, emailBody);
        send.setType("text/plain");
        startActivity(Intent.createChooser(send, toolObject));
    }

    /**
     * Loading on follows a started game and closes this screen with the "CreatedGame" result.
     */
    @Override
    public void onLoadingChanged(ContactListFragment fragment, boolean isLoading) {
        if (isLoading) {
            Intent result = new Intent();
            result.putExtra("CreatedGame", true);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
