/*
 * Builds the settings menu screen. It asks a server connection for the current user's hanging-game
 * avatar, then takes one row view per position from the adapter and stacks the rows into a linear
 * layout instead of a list view. Each row gets a click listener chosen by matching its position
 * against the adapter's position getters, and each listener opens a different screen. A shared
 * mHasClicked flag lets only the first tap through until onResume clears it, so quick taps can't
 * start two screens.
 */
package com.meldelix.hanging.menu.settings;

import android.content.Intent;
import com.meldelix.hanging.StatsTracker;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.SoundManager;
import com.meldelix.gwf.SoundManager.SoundId;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.WordGame;
import com.meldelix.hanging.menu.AccountSettingsActivity;
import com.meldelix.hanging.menu.settings.adapters.HangingSettingsAdapter;

import java.util.ArrayList;
import java.util.Set;

public class SettingsActivity extends BaseActivity {

	private ServerConnection mConnection;
	private HangingSettingsAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		// While this screen is in front, the hardware volume keys change the music stream rather
		// than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Get information about player's current avatar
		mAdapter = new HangingSettingsAdapter(this);
		mConnection = new ServerConnection();
		// getAvatars takes a list of server ids; here it holds only the current user's id, and the
		// reply goes to HangingAvatarDataHandler.
		ArrayList<Integer> userId = new ArrayList<Integer>();
		userId.add(CurrentUser.mCurrentUser.mServerId);
		mConnection.getAvatars(WordGame.HANGING_GAME_STRING, userId, HangingAvatarDataHandler);

		LinearLayout contentView = (LinearLayout) findViewById(R.id.settings_menu);

		View v;
		// Rows are built once, straight from the adapter with no recycled view and no parent, and
		// a null row is skipped rather than added.
		for(int position = 0; position < mAdapter.getCount(); ++position) {
			v = mAdapter.getView(position, null, null);
			if(v == null) {
				continue;
			}

			// A position that matches none of the getters still gets added, but with no click
			// listener.
			if(position == mAdapter.getAvatarsPosition()) {
				v.setOnClickListener(mOnClickAvatarListener);
			}
			else if(position == mAdapter.getStorePosition()) {
				v.setOnClickListener(mOnClickCoinStoreListener);
			}
			else if(position == mAdapter.getOptionsPosition()) {
				v.setOnClickListener(mOnClickOptionsListener);
			}
			else if(position == mAdapter.getUserAccountSettingsPosition()) {
				v.setOnClickListener(mOnClickAccountListener);
			}
			else if(position == mAdapter.getHelpPosition()) {
				v.setOnClickListener(mOnClickHelpListener);
			}

			contentView.addView(v);
		}
	}

	// Avatar response handler
	public final Handler HangingAvatarDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every key in the reply bundle is read as an avatar string, with quote marks stripped
			// before it is stored, so if there are several keys the last one iterated wins.
			Set<String> keys = msg.getData().keySet();
			for (String key: keys) {
				String avatar = msg.getData().getString(key);
				avatar = avatar.replace("\"", "");
				CurrentUser.mCurrentUser.setAvatar(avatar);
			}
		}
	};

	/**
	 * Shared by all five listeners: one accepted tap blocks every row until onResume.
	 */
	private boolean mHasClicked = false;

	private final OnClickListener mOnClickAvatarListener = new OnClickListener() { public void onClick(View v) {
		if(!mHasClicked) {
			mHasClicked = true;

			// FLOW ANALYTIC
			StatsTracker.getInstance().logSessionEventFlagged("flows", "avatars", "view", null, null, "1", null, false);
			SoundManager.playSound(SoundId.sfx_click2);
			Intent avatarActivity = new Intent(SettingsActivity.this, AvatarActivity.class);
			startActivity(avatarActivity);
		}
	}};

	private final OnClickListener mOnClickCoinStoreListener = new OnClickListener() { public void onClick(View v) {
		if(!mHasClicked) {
			mHasClicked = true;

			// FLOW ANALYTIC
			StatsTracker.getInstance().logSessionEventFlagged("flows", "store", "view", "game_list_screen", null, "1", null, false);
			// A store tap logs two events, the general store view and a coin store view tagged
			// with this screen as its source.
			StatsTracker.getInstance().logSessionEventFlagged("flows", "coin_store_views", "lifelines", "settings", null, "1", null, false);
			SoundManager.playSound(SoundId.sfx_click2);
			Intent coinStoreActivity = new Intent(SettingsActivity.this, CoinStoreActivity.class);
			startActivity(coinStoreActivity);
		}
	}};

	private final OnClickListener mOnClickOptionsListener = new OnClickListener() { public void onClick(View v) {
		if(!mHasClicked) {
			mHasClicked = true;

			SoundManager.playSound(SoundId.sfx_click2);

			Intent optionsActivity = new Intent(SettingsActivity.this, OptionsActivity.class);
			startActivity(optionsActivity);
		}
	}};

	private final OnClickListener mOnClickAccountListener = new OnClickListener() { public void onClick(View v) {
		if (!mHasClicked) {
			mHasClicked = true;

			// FLOW ANALYTIC
			StatsTracker.getInstance().logSessionEventFlagged("flows", "account_settings", "click", null, null, "1", null, false);
			SoundManager.playSound(SoundId.sfx_click2);

			Intent accountSettingsActivity = new Intent(SettingsActivity.this, AccountSettingsActivity.class);
			startActivity(accountSettingsActivity);
		}
	}};

	private final OnClickListener mOnClickHelpListener = new OnClickListener() { public void onClick(View v) {
		if (!mHasClicked) {
			mHasClicked = true;

			// FLOW ANALYTIC
			StatsTracker.getInstance().logSessionEventFlagged("flows", "help", null, null, null, "1", null, false);
			SoundManager.playSound(SoundId.sfx_click2);

			Intent helpActivity = new Intent(SettingsActivity.this, HelpActivity.class);
			startActivity(helpActivity);
		}
	}};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Cleared on return from the opened screen, so the rows accept taps again.
		mHasClicked = false;
		super.onResume();
	}
}
