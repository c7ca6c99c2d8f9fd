/*
 * Hosts the game fragment and turns its game events into navigation. The fragment comes from
 * FragmentFactory2 through createFragment. onGameStarted simply closes this screen. The other four
 * callbacks each open a screen looked up in ActivityRegistry, and the failure case also passes its
 * URL along. A shared navigationPending latch lets only the first of those four launches through
 * until the activity resumes again.
 */
package com.meldelix.wfframework.ui.game;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.AbstractGameFragment;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.GameListFragment;
import com.meldelix.hanging.GameViewListener;
import com.meldelix.hanging.WebExtraKey;

public class WFGameActivity extends BaseActivity implements GameViewListener {

    /**
     * Latch shared by the four launching callbacks. The first event sets it and starts its
     * activity. Later events are dropped until onResume clears it, so a burst such as refreshed
     * followed by finished opens only the chat screen.
     */
    private boolean navigationPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutResId());
        this.initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen re-arms navigation, so the next game event can launch a
        // screen again.
        this.navigationPending = false;
    }

    @Override
    protected BaseFragment createFragment() {
        return FragmentFactory2.getInstance().createGameFragment();
    }

    @Override
    public void onGameStarted(AbstractGameFragment fragment) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, which may already have finished this activity. The
        // flag is static, so it is seen by every GameListFragment.
        GameListFragment.sSkipRefresh = true;
    }

    @Override
    public void onGameRefreshed(AbstractGameFragment fragment) {
        if (!this.navigationPending) {
            this.navigationPending = true;
            this.startActivity(new Intent(this, ActivityRegistry.getInstance().getChatActivity()));
        }
    }

    @Override
    public void onGameFinished(AbstractGameFragment fragment) {
        if (!this.navigationPending) {
            this.navigationPending = true;
            this.startActivity(new Intent(this, ActivityRegistry.getInstance().getGameActivity()));
        }
    }

    @Override
    public void onGameFailed(AbstractGameFragment fragment, String url) {
        if (!this.navigationPending) {
            this.navigationPending = true;
            Intent surveyIntent = new Intent(this, ActivityRegistry.getInstance().getNPSSurveyActivity());
            // The key is the enum constant's name string, so the receiving screen must read the
            // extra under WebExtraKey.URL.name().
            surveyIntent.putExtra(WebExtraKey.URL.name(), url);
            this.startActivity(surveyIntent);
        }
    }

    @Override
    public void onGameUpdated(AbstractGameFragment fragment) {
        if (!this.navigationPending) {
            this.navigationPending = true;
            this.startActivity(new Intent(this, ActivityRegistry.getInstance().getCreateGamesActivity()));
        }
    }
}
