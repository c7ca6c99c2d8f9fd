/*
 * Handles an alarm broadcast and, only when CurrentUser.mCurrentUser is set, starts SyncService
 * with ACTION_SYNC and a poll type. The type is the intent's action parsed by
 * AlphaNumericParser.parseInt when an action exists; otherwise it is the POLL_TIMER_TYPE extra,
 * which defaults to SHORT_POLL.
 */
package com.meldelix.hanging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelix.gwf.AlphaNumericParser;

import com.meldelix.hanging.game.CurrentUser;

public class OnAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String poll = intent.getAction();
        int pollType = intent.getIntExtra(Constants.POLL_TIMER_TYPE, Constants.SHORT_POLL);
        if(poll != null){
            pollType = AlphaNumericParser.parseInt(poll);
        }
        if(null != CurrentUser.mCurrentUser){
            Intent sync = new Intent(Intent.ACTION_SYNC, null, context, SyncService.class);
            sync.putExtra(Constants.POLL_TIMER_TYPE, pollType);
            context.startService(sync);
        }
    }

    
}
