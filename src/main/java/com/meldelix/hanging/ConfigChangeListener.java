package com.meldelix.hanging;

/**
 * Simple listener interface to notify on configuration changes
 */
public interface ConfigChangeListener
{
	void onValueChanged(String key);
}
