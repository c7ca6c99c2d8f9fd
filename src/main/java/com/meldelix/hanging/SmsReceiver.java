package com.meldelix.hanging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Listens for the carrier's validation SMS of an AT&T purchase and sends its text to the server
 * as the proof; the callback learns whether the phone was validated.
 */
class SmsReceiver extends BroadcastReceiver
{
    final SmsReceiverCallback callback;

    SmsReceiver(SmsReceiverCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        final Bundle extras = intent.getExtras();
        if (extras == null)
        {
            return;
        }
        final Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null)
        {
            return;
        }
        final StringBuilder body = new StringBuilder();
        for (Object pdu : pdus)
        {
            final SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            if (message != null && message.getMessageBody() != null)
            {
                body.append(message.getMessageBody());
            }
        }
        if (body.length() > 0)
        {
            ServiceLocator2.getHangmanApi().validateUsername(context, body.toString(), callback, ThreadMode2.BackgroundThreadCallbackToUI);
        }
    }
}
