/*
 * Callback that TileTouchHandler fires once at the end of each tile drop.
 */
package com.meldelix.hanging;

public interface CompletionCallback {

	public void onComplete();
}
