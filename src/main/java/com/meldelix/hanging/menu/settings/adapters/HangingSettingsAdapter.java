/*
 * Turns on each of the five settings sections it overrides (avatars, store, options, user account
 * settings and help) by returning true from every SettingsAdapter switch. Hiding a section only
 * needs its override to return false.
 */
package com.meldelix.hanging.menu.settings.adapters;

import android.content.Context;

import com.meldelix.hanging.menu.settings.SettingsAdapter;

public class HangingSettingsAdapter extends SettingsAdapter
{
    public HangingSettingsAdapter(Context context)
    {
        super(context);
    }

    @Override
    public boolean isAvatarsEnabled()
    {
        return true;
    }

    @Override
    public boolean isStoreEnabled()
    {
        return true;
    }

    @Override
    public boolean isOptionsEnabled()
    {
        return true;
    }

    @Override
    public boolean isUserAccountSettingsEnabled()
    {
        return true;
    }

    @Override
    public boolean isHelpEnabled()
    {
        return true;
    }
}
