/*
 * Hosts the chat fragment full-screen and acts as its delegate: onCreate sets up the window before
 * initFragment attaches the fragment, and the two callbacks decide where the user goes when the
 * chat closes.
 */
package com.meldelix.wfframework.ui.chat;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.ChatFragmentDelegate;
import com.meldelix.hanging.FragmentFactory2;

public class ChatActivity extends BaseActivity implements ChatFragmentDelegate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(createContentView());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initFragment();
    }

    /**
     * Override this method in subclasses to provide your own fragment
     */
    @Override
    protected BaseFragment createFragment() {
        return FragmentFactory2.getInstance().createChatFragment();
    }

    @Override
    public void onChatStarted(ChatFragment fragment) {
        // ChatFragment calls this from leaveToGame when no current game is ready, so the activity
        // simply closes.
        finish();
    }

    @Override
    public void onChatStopped(ChatFragment fragment) {
        // Reached through ChatFragment.refreshGameView; opens the registered game activity before
        // finishing, so the user lands back in the game.
        startActivity(new Intent(this, ActivityRegistry.getInstance().getGameActivity()));
        finish();
    }
}
