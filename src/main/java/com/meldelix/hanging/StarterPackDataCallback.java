package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic callback class to just send the starterPack data to analytics after the user model is successfully update.
 *
 */
final class StarterPackDataCallback extends Callback4<Void> {
	final WFUser user;
	final StarterPackDisplayState starterPackState;
	
	StarterPackDataCallback(WFUser user, StarterPackDisplayState state) {
		this.user = user;
		this.starterPackState = state;
	}
	
	@Override
	public void onSuccess(int requestId, Void result) {
		// retrieve the current user object, and update the starter pack data of the user        
		Map<String, String> data = user.getCustomData();
		// getCustomData() can return null, so a new map is used and the put below always has a map
		// to write into.
		if(data == null)
			data = new HashMap<String, String>();
		// toJson() returns null when building the JSON fails, so the value tracked under this key
		// can be null.
		data.put("hwf_starter_pack", starterPackState.toJson());
		
		// track this data to the server
		ServiceLocator2.getDataStore().updateUserCustomData(user.getUserId(), data);
	}

	/**
	 * Progress and failure are ignored, so nothing is tracked unless the update succeeds.
	 */
	@Override
	public void onResponse(int requestId, int gamesCompleted, int gamesTotal,
			boolean bDone, boolean bSuccess, Void result) {
	}

	@Override
	public void onFailure(int requestId, ErrorCode2 errorCode, String statusMessage) {
	}
}
