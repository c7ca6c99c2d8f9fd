/*
 * Produces avatar bitmaps for a user. It uses a rounded Facebook profile picture when the client
 * returns one at once, otherwise a 90dp tile rendered from a layout with the user's initials.
 * getAvatar tries getCachedAvatar first and falls back to createTileAvatar. A picture that loads
 * later is not returned but delivered to the AvatarReceiver on the main thread.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFUser;

import java.lang.ref.WeakReference;

public class PlayerAvatarFactory
{
    /**
     * Renders a layout off-screen. It inflates the layout without a parent, sets fixed 90dp layout
     * params, measures EXACTLY, lays out at the origin, and draws into an ARGB_8888 bitmap of that
     * size. Without the measure and layout steps the width and height would stay 0, and
     * createBitmap rejects a zero size.
     */
    public static Bitmap createTileAvatar(Context context, WFUser user, boolean lastPlayer)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout avatarTile = (RelativeLayout)inflater.inflate(LayoutResourceIds.player_image_tile, null);

        TextView letterView = (TextView)avatarTile.findViewById(ViewIds.player_tile_letter);
        TextView valueView = (TextView)avatarTile.findViewById(ViewIds.player_tile_value);

        // The typeface is loaded from the app's assets on every call.
        Typeface tileTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "HelveticaAndBold.ttf");
        letterView.setTypeface(tileTypeface);
        valueView.setTypeface(tileTypeface);
        
        String displayName = user.getDisplayName();
        NameInitialsHelper initials = NameInitialsHelper.fromName(displayName);
        if(initials != null)
        {
            letterView.setText(initials.getLetter());
            valueView.setText(initials.getValue());
        }
        else
        {
            // Without initials, the tile shows the display name's first character and "?". This
            // branch needs a non-empty display name.
            letterView.setText(displayName.substring(0, 1));
            valueView.setText("?");
        }

        // For every player but the last, the value line is removed and the letter is pushed down
        // by 14dp.
        if (!lastPlayer)
        {
            valueView.setVisibility(View.GONE);
            letterView.setPadding(0, ViewStyles.dpToPx(context, 14),0,0);
        }
        
        avatarTile.setLayoutParams(new RelativeLayout.LayoutParams(ViewStyles.dpToPx(context, 90), ViewStyles.dpToPx(context, 90)));
        avatarTile.measure(View.MeasureSpec.makeMeasureSpec(avatarTile.getLayoutParams().width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(avatarTile.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        avatarTile.layout(0, 0, avatarTile.getMeasuredWidth(), avatarTile.getMeasuredHeight());

        Bitmap tileBitmap = Bitmap.createBitmap(avatarTile.getWidth(), avatarTile.getHeight(), Bitmap.Config.ARGB_8888);
        avatarTile.draw(new Canvas(tileBitmap));

        return tileBitmap;
    }

    /**
     * Returns null when not signed in to Facebook. Otherwise returns the client's bitmap, rounded,
     * or null. A later load goes to the listener on the main thread. The listener is held weakly,
     * so the request never keeps it alive, and a collected receiver gets nothing.
     */
    public static Bitmap getCachedAvatar(final Context context, final WFUser user, final AvatarReceiver listener)
    {
        if (!ServiceLocator.getFacebookFacade().isLoggedIn())
            return null;
        
        final WeakReference<AvatarReceiver> reference = new WeakReference<AvatarReceiver>(listener);
        
        // The receiver is captured only through the weak reference, never directly.
        final Bitmap bitmap = ServiceLocator.getFacebookFacade().loadProfilePictureChecked(context, user.getFacebookId(), false, false,  new ImageLoadListener()
            {
                @Override
                public void onImageLoaded(String imageId, final Bitmap bitmap2)
                {   
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A null bitmap from a late load is ignored, so the receiver keeps
                            // whatever it showed before.
                            if (bitmap2 != null)
                            {
                                AvatarReceiver l = reference.get();
                                if (l != null)
                                {
                                    // Late loads are rounded with the same false flag as the
                                    // bitmap returned at once, so both look alike.
                                    Bitmap rounded = RoundedBitmapUtils.roundBitmap(bitmap2, false);
                                    l.onAvatarLoaded(rounded, user);
                                }
                            }
                        }
                    });
                }
    
                @Override
                public void onImageError(String imageId)
                {
                    // Ignore
                }
            }, true);
        
        if (bitmap != null)
        {
            return RoundedBitmapUtils.roundBitmap(bitmap, false);
        }
        else
        {
            return null;
        }
    }

    /**
     * Example: when signed out, the result is a tile. When signed in with no picture ready, it is
     * a tile now, and the listener may receive the photo later.
     */
    public static Bitmap getAvatar(final Context context, final WFUser user, final boolean islastPlayer, final AvatarReceiver listener)
    {
        Bitmap avatar = getCachedAvatar(context, user, listener);

        if (avatar == null)
            avatar = createTileAvatar(context, user, islastPlayer);

        return avatar;
    }
}
