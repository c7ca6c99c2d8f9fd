/*
 * Single-method callback that receives a new index as an int.
 */
package com.meldelix.hanging;

public interface IndexListener {
	void onIndexChanged(int newIndex);
}
