/*
 * Rebuilds the owner's lifeline cost map from a loaded list of shop items, keeping only items
 * whose type is "lifeline" and keying them by item key. Load errors are ignored, so the previous
 * map stays in place.
 */
package com.meldelix.hanging;

import java.util.List;

class LifelineListListener implements ResultCallback4 {

	final HangingGameModel owner;

	LifelineListListener(HangingGameModel owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Object args) {
		onLifelinesLoaded((List) args);
	}

	@Override
	public void onError(ErrorCode arg1, String arg2) {
		// ignored
	}

	public void onLifelinesLoaded(List<ShopItem> items) {

		// The map is cleared first so that items missing from the new list do not linger. If two
		// items share a key, the later one wins.
		owner.lifelineCosts.clear();
		for (ShopItem item : items) {
			if (item.getType().equals("lifeline")) {
				owner.lifelineCosts.put(item.getKey(), item);
			}
		}
	}
}
