/*
 * Forwards each window focus change to the hosted game fragment: after the superclass handles it,
 * createGame gets the focus flag only when getFragment returns a GameFragment2.
 */
package com.meldelix.wfframework.andengine;

import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.GameFragment2;
import com.meldelix.wfframework.ui.game.WFGameActivity;

public class WFAndEngineActivity extends WFGameActivity {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        BaseFragment gameFragment = getFragment();
        if (gameFragment != null) {
            if (gameFragment instanceof GameFragment2)
                ((GameFragment2)gameFragment).createGame(hasFocus);
        }
    }


}
