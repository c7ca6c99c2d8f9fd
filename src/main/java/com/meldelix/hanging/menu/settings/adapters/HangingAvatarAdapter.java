/*
 * Supplies the avatar picker with a fixed list of nine drawables, the last being a placeholder.
 * The starting selection comes from finding the current user's avatar in
 * AvatarActivity.avatarIndex. That position is used directly as an index into mResourceIds, so the
 * two arrays must share their order.
 */
package com.meldelix.hanging.menu.settings.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.menu.settings.AvatarActivity;
import com.meldelix.hanging.menu.settings.AvatarAdapter;

import java.util.Arrays;

public class HangingAvatarAdapter extends AvatarAdapter
{
    /**
     * Array order defines avatar positions, and the final entry is the placeholder that
     * canSelectAvatarAtIndex excludes.
     */
    private static final
    int[] mResourceIds = {
            R.drawable.avatar_bob
            ,R.drawable.avatar_kim
            ,R.drawable.avatar_ned
            ,R.drawable.avatar_liz
            ,R.drawable.avatar_sid
            ,R.drawable.avatar_amy
            ,R.drawable.avatar_dax
            ,R.drawable.avatar_zoe
            ,R.drawable.avatar_stay_tuned
    };

    private static final
    String[] avatarIndex = AvatarActivity.avatarIndex;

    public HangingAvatarAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getInitialAvatarIndex()
    {
        int avatarIndex = Arrays.asList(HangingAvatarAdapter.avatarIndex).indexOf(CurrentUser.mCurrentUser.getAvatar());
        // indexOf yields -1 when the user's avatar is not in avatarIndex, and any result outside
        // 0..8 falls back to the first avatar. For example, -1 or 9 becomes 0, while 3 stays 3.
        return ( ( avatarIndex > getCount() - 1 ) || ( avatarIndex < 0 ) ) ? 0 : avatarIndex;
    }

    @Override
    protected Drawable getAvatarDrawable(int index)
    {
        // index must lie within 0..getCount()-1, or the array lookup throws.
        return getContext().getResources().getDrawable(HangingAvatarAdapter.mResourceIds[index]);
    }

    @Override
    public int getCount()
    {
        return HangingAvatarAdapter.mResourceIds.length;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean canSelectAvatarAtIndex(int position)
    {
        // The last avatar is the "stay tuned" placeholder and cannot be selected
        return ( position < getCount() - 1 );
    }
}
