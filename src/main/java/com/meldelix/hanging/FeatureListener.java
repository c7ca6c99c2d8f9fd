/*
 * Receives the name of a feature whose enabled state changed.
 */
package com.meldelix.hanging;

public interface FeatureListener
{
	void onFeatureChanged(String feature);
}
