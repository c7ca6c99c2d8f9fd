/*
 * Receives image-load results for contact rows and hands each loaded bitmap, with its key, to a
 * ContactImageUpdater posted onto the contacts view.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

import com.meldelix.wfframework.ui.facebook.FacebookContactsView;

public class ContactImageCallback
    implements ImageLoadListener
{

    final FacebookContactsView view;

    public ContactImageCallback(FacebookContactsView facebookcontactsview)
    {
        view = facebookcontactsview;
    }

    @Override
    public void onImageLoaded(String s, Bitmap bitmap)
    {
        // Posting defers the row update to the view's message queue instead of running it on the
        // thread that delivered the callback.
        view.post(new ContactImageUpdater(this, s, bitmap));
    }

    @Override
    public void onImageError(String s)
    {
    }
}
