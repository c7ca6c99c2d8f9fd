/*
 * Posted when a profile picture fails to load; it does nothing, so the row keeps its current icon.
 */
package com.meldelix.hanging;

class NoOpImageRunnable implements Runnable {
	final AdapterImageCallback owner;
	final String url;

	NoOpImageRunnable(AdapterImageCallback owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() { }
}
