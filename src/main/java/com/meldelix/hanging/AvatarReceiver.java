/*
 * Callback that receives a loaded avatar bitmap and its user.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

import com.meldelix.wfframework.datamodel.WFUser;

public interface AvatarReceiver
{
    public void onAvatarLoaded(Bitmap avatar, WFUser user);
}
