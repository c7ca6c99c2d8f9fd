/*
 * Confirmation screen with one button that plays a click and closes the screen.
 */
package com.meldelix.hanging.menu.settings;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.R;

/**
 * Screen displayed when a coin product is purchased
 *
 *
 */
public class CoinStoreActivity extends BaseActivity implements View.OnClickListener
{
    private Button mOkayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_store);
        // Hardware volume keys adjust the music stream on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mOkayButton = (Button) findViewById(R.id.coin_store_okay_button);
        mOkayButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        // Clicks from any id other than the okay button are ignored.
        if (v.getId() == R.id.coin_store_okay_button) {
            SoundManager.playSound(SoundManager.SoundId.sfx_click2);
            finish();
        }
    }
}
