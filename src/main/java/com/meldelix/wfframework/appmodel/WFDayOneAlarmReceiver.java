package com.meldelix.wfframework.appmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.ServiceLocator2;

public class WFDayOneAlarmReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String gameId = intent.getStringExtra("meldelixGameAlarmExpired");
		// The alarm is handled only when its extra names this app, compared case-insensitively; a
		// missing or empty id is ignored. BOOT_COMPLETED carries no extra: it re-arms the alarm.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
				|| (!TextUtils.isEmpty(gameId) && gameId.equalsIgnoreCase(GameApplication.getAppIdentifier(context))))
			ServiceLocator2.getGameManager().handleAlarm(intent);
	}
}
