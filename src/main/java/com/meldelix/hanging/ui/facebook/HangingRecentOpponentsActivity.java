/*
 * Hosts a RecentOpponentsFragment and reacts to its callbacks. When loading changes it finishes,
 * reporting CreatedGame with RESULT_OK only if a game was created. When a game is created it
 * starts the activity registered as the game entry.
 */
package com.meldelix.hanging.ui.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.RecentOpponentsFragment;
import com.meldelix.hanging.RecentOpponentsListener;

public class HangingRecentOpponentsActivity extends BaseActivity implements RecentOpponentsListener {
    @Override
    protected BaseFragment createFragment() {
        return new RecentOpponentsFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initFragment();
    }

    @Override
    public void onLoadingChanged(RecentOpponentsFragment fragment, boolean createGame) {
        // Without a created game no result is set, so the caller receives the default
        // RESULT_CANCELED with no data.
        if (createGame) {
            Intent result = new Intent();
            result.putExtra("CreatedGame", true);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    public void onGameCreated(RecentOpponentsFragment fragment) {
        // The target class comes from ActivityRegistry at run time rather than being named here.
        Intent intent = new Intent(this, ActivityRegistry.getInstance().getGameEntryActivity());
        startActivity(intent);
    }
}
