/*
 * Contract for a feature-flag store: initialise with default and disabled names, replace the set,
 * query it, register change listeners.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

public interface FeatureStore
{
	void init(Context context, List<String> defaultFeatures, List<String> disabledFeatures);
	void addListener(FeatureListener listener);
	void setFeatures(List<String> newFeatureList);
	boolean isFeatureEnabled(String feature);
}
