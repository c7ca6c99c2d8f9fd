/*
 * Runnable that shows the invite success message as a short toast in the context of the invite
 * handler's host fragment.
 */
package com.meldelix.hanging;

import android.widget.Toast;

class InviteSuccessToast
    implements Runnable
{
    final InviteFlowHandler handler;

    InviteSuccessToast(InviteFlowHandler inviteflowhandler)
    {
        handler = inviteflowhandler;
    }

    @Override
    public void run()
    {
        Toast.makeText(handler.host.getContext(), R.string.txt_invite_fb_success_message, 0).show();
    }
}
