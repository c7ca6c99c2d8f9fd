/*
 * Runnable that shows the network error message as a short toast in the context of the invite
 * handler's host fragment.
 */
package com.meldelix.hanging;

import android.widget.Toast;

class InviteErrorToast
    implements Runnable
{
    final InviteFlowHandler handler;

    InviteErrorToast(InviteFlowHandler inviteflowhandler)
    {
        handler = inviteflowhandler;
    }

    @Override
    public void run()
    {
        Toast.makeText(handler.host.getContext(), R.string.txt_network_error_message, 0).show();
    }
}
