/*
 * Result callback for a friends load owned by FacebookContactsFragment2: success and error each
 * post a Runnable through ThreadHelper.postToMainThread, which reloads the fragment or shows an
 * error toast.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class FriendsLoadCallback2
    implements ResultCallback4
{
    final FacebookContactsFragment2 host;

    FriendsLoadCallback2(FacebookContactsFragment2 fragment2)
    {
        host = fragment2;
    }

    @Override
    public void onComplete(Object obj)
    {
        // The result is cast unchecked to List, so a non-list result throws ClassCastException
        // here.
        onFriendsLoaded((List)obj);
    }

    @Override
    public void onError(ErrorCode errorcode, String s)
    {
        ThreadHelper.postToMainThread(new FriendsLoadErrorTask(this, s));
    }

    public void onFriendsLoaded(List<WFUser> list)
    {
        ThreadHelper.postToMainThread(new FriendsLoadSuccessTask(this));
    }
}
