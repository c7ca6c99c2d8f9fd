/*
 * Relays a user-fetch result to an optional listener, first logging an analytics event when the
 * returned user has a valid Facebook id. Errors pass through unchanged, and with a null listener
 * both outcomes do nothing beyond that logging.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class UserSyncCallback implements ResultCallback4
{
    final UserSessionManager owner;
    final ResultCallback4 listener;

    UserSyncCallback(UserSessionManager userSessionManager, ResultCallback4 callback)
    {
        super();
        owner = userSessionManager;
        listener = callback;
    }

    @Override
    public void onComplete(Object obj)
    {
        handleUser((WFUser)obj);
    }

    @Override
    public void onError(ErrorCode errorcode, String s)
    {
        if (listener != null)
        {
            listener.onError(errorcode, s);
        }
    }

    public void handleUser(WFUser wfuser) {
        // A null user or an invalid Facebook id skips the logging, but the user still reaches the
        // listener as it is.
        if (wfuser != null && FacebookUser.isValidId(wfuser.getFacebookId())) {
            ServiceLocator.getAnalytics().logShortEvent(wfuser.getFacebookId(), String.valueOf(1), String.valueOf(22), String.valueOf(wfuser.getUserId()), true);
        }

        if (listener != null)
        {
            listener.onComplete(wfuser);
        }
    }
}
