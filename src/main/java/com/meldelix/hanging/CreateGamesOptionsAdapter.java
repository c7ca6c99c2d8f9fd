/*
 * Customizes the create-game option list. It reports false from hasMfsInvite, gives the
 * recent-opponents row its own title and description strings, and maps each row position to an
 * icon drawable. Row positions come from the inherited index methods, so each override compares
 * the requested position against them and falls back to the parent for any other text.
 */
package com.meldelix.hanging;

import android.content.Context;

public class CreateGamesOptionsAdapter extends CreateGamesAdapter
{
    public CreateGamesOptionsAdapter(Context contextIn)
    {
        super(contextIn);
    }

    @Override
    public boolean hasMfsInvite()
    {
        return false;
    }

    @Override
    protected CharSequence getTitle(int position)
    {
        // The recent-opponents text is defined only here; every other position uses the parent's
        // title.
        if (position == this.recentOpponentsIndex())
        {
            return this.getContext().getResources().getString(R.string.hwf_txt_create_games_title_recent_opponents);
        }
        else
        {
            return super.getTitle(position);
        }
    }

    @Override
    protected CharSequence getDescription(int position)
    {
        if (position == this.recentOpponentsIndex())
        {
            return this.getContext().getResources().getString(R.string.hwf_txt_create_games_desc_recent_opponents);
        }
        else
        {
            return super.getDescription(position);
        }
    }

    @Override
    protected int getIconResId(int position)
    {
        // Every branch below reassigns this, including the fallback. Because the checks run in
        // order, the first index method that matches the position decides the icon.
        int iconResId = R.drawable.create_game_icon_play_with_fb_friends;

        if (position == this.facebookFriendsIndex())
        {
            iconResId = R.drawable.create_game_icon_play_with_fb_friends;
        }
        else if (position == this.randomOpponentIndex())
        {
            iconResId = R.drawable.create_game_icon_random_opponent;
        }
        else if (position == this.suggestedFriendIndex())
        {
            // The suggested-friend row shares the Facebook-friends icon.
            iconResId = R.drawable.create_game_icon_play_with_fb_friends;
        }
        else if (position == this.userNameIndex())
        {
            iconResId = R.drawable.create_game_icon_username;
        }
        else if (position == this.contactListIndex())
        {
            iconResId = R.drawable.create_game_icon_contact_list;
        }
        else if (position == this.passAndPlayIndex())
        {
            iconResId = R.drawable.create_game_icon_pass_and_play;
        }
        else if (position == this.recentOpponentsIndex())
        {
            iconResId = R.drawable.create_game_icon_recent_opponent;
        }
        else if (position == this.mfsInviteIndex())
        {
            iconResId = R.drawable.icon_fbcoin_small2;
        }
        else
        {
            // A position that matches none of the indices yields -1, so callers get a sentinel
            // rather than a drawable id.
            iconResId = -1;
        }

        return iconResId;
    }
}
