/*
 * Hosts the contacts fragment: it creates the fragment from the factory, copies selected intent
 * extras into its arguments and handles the fragment's invite events. Closing the invite opens the
 * rename screen with request code 1004, whose result is passed back to the fragment in
 * onActivityResult. A finished invite ends the activity, setting an OK result with a CreatedGame
 * extra when a game was made.
 */
package com.meldelix.wfframework.ui.facebook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.FriendListAction;
import com.meldelix.hanging.FacebookContactsFragment2;
import com.meldelix.hanging.InviteScreen;
import com.meldelix.hanging.InviteView;

public class FacebookContactsActivity extends BaseActivity implements InviteView
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());
        initFragment();
    }

    @Override
    protected BaseFragment createFragment()
    {
    	final FacebookContactsFragment2 fragment = FragmentFactory2.getInstance().createFacebookFragment();
        final Bundle extras = getIntent().getExtras();
        
        // Without extras the fragment gets no arguments at all; with extras it gets a bundle even
        // if neither key below is present.
        if (extras != null) {
        	final Bundle fargs = new Bundle();

    		// Only the presence of the key is checked, so any value under it, even false, turns on
    		// the invite screen.
    		if (extras.containsKey(FriendListAction.ShowInvite.name()))
    		{
    			fargs.putBoolean(InviteScreen.ShowInvite.name(), true);
    		}

        	if (extras.containsKey("FACEBOOK_CONTACT_LIST_KINGDOM")) {
        		fargs.putString("FACEBOOK_CONTACT_LIST_KINGDOM", extras.getString("FACEBOOK_CONTACT_LIST_KINGDOM"));
        	}
        	
        	fragment.setArguments(fargs);
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
    	final FacebookContactsFragment2 fragment = (FacebookContactsFragment2) getFragment();

    	// 1004 must stay equal to the request code used in onInviteClosed, or the rename result
    	// falls through to the default handling.
    	switch (requestCode) {
    	// Result of the rename screen
    	case 1004:
    		fragment.markResumeReady(resultCode);
    		break;
    	default:
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }

    @Override
    public void onInviteResult(FacebookContactsFragment2 fragment, boolean madeGame)
    {
		// When no game was made no result is set, so the caller receives the default canceled
		// result.
		if (madeGame)
		{
			final Intent intent = new Intent();
			intent.putExtra("CreatedGame", true);
			setResult(RESULT_OK, intent);
		}
	
		finish();
    }

	@Override
	public void onInviteOpened(FacebookContactsFragment2 view)
	{
		startActivity(new Intent(this, ActivityRegistry.getInstance().getGameEntryActivity()));
	}
	
	@Override
	public void onInviteClosed(FacebookContactsFragment2 view)
	{
		// The rename screen is started for a result, and the orientation then follows the sensor.
		startActivityForResult(new Intent(this, GWFRenameActivity.class), 1004);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
}
