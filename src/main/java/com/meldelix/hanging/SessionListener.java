/*
 * Callback notified when a session opens and when it closes.
 */
package com.meldelix.hanging;

public interface SessionListener
{
	void onSessionOpened();

	void onSessionClosed();
}
