/*
 * Callback that receives the newly completed missions after an update, or an error id and message.
 */
package com.meldelix.hanging;

import java.util.List;

public interface MissionListener
{
	void onMissionsUpdated(List<Mission> newlyCompletedMissions);

	void onError(int requestId, String message);
}
