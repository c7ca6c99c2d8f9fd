/*
 * Session listener for the invite flow: on open or close it logs analytics for the invite request,
 * then posts a success or error toast onto the host's contacts view.
 */
package com.meldelix.hanging;

class InviteFlowHandler implements SessionListener
{
    final FacebookContactsFragment2 host;

    InviteFlowHandler(FacebookContactsFragment2 fragment2)
    {
        host = fragment2;
    }

    /**
     * Logs "display", then "click" when flag is true or "cancel" when false; only the true case
     * adds a user event from the current user's getFacebookId value to the selected contact.
     */
    public void trackInvite(boolean flag)
    {
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "request", "invite_user", "display", null, null, null, true);
        String s = "cancel";
        if (flag)
        {
            s = "click";
        }
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "request", "invite_user", s, null, null, null, true);
        if (flag)
        {
            String s1 = String.valueOf(ServiceLocator2.getSessionManager().getCurrentUser().getFacebookId());
            if (host.selectedContact != null)
            {
                // Appending to "" turns the id into a string, e.g. id 42 becomes "42"; with no
                // selected contact the target is null.
                s = (new StringBuilder()).append("").append(host.selectedContact.getId()).toString();
            } else
            {
                s = null;
            }
            ServiceLocator.getAnalytics().logUserEvent(s1, s, "request", "invite_user", null, null, host.inviteId, true);
        }
    }

    @Override
    public void onSessionOpened()
    {
        trackInvite(true);
        // View.post queues the toast on the view's UI thread, while the analytics above are logged
        // first on the calling thread.
        host.contactsView.post(new InviteSuccessToast(this));
    }

    @Override
    public void onSessionClosed()
    {
        trackInvite(false);
        host.contactsView.post(new InviteErrorToast(this));
    }
}
