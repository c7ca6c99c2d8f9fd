/*
 * Delegate contract giving the string resource for the starter pack description.
 */
package com.meldelix.hanging;

public interface StarterPackContent extends BaseDelegate {
	int getDescriptionResId();
}
