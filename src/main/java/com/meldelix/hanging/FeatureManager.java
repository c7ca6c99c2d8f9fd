/*
 * Process-wide set of enabled feature names, kept in memory and mirrored to the "ZMFeatures"
 * preferences as one newline-joined string. init loads the cached set and setFeatures replaces it;
 * both add defaultFeatures and then remove disabledFeatures. After a real change, setFeatures
 * saves the set and tells every listener about each name added or removed, calling listeners while
 * the manager's lock is held. isFeatureEnabled answers false until init has run.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeatureManager implements FeatureStore
{
	private static FeatureStore instance = new FeatureManager();
	public static FeatureStore getInstance()
	{
		return instance;
	}

	private List<String> defaultFeatures = null;
	private List<String> disabledFeatures = null;
	private List<String> features = null;
	private SharedPreferences preferences = null;
	private Set<FeatureListener> listeners = null;
	private boolean initialized = false;
	private boolean syncPending = true;

	private FeatureManager()
	{
		initialized = false;
		features = new ArrayList<String>();
		listeners = new HashSet<FeatureListener>();
	}

	public synchronized void init(Context context, List<String> defaultFeatures, List<String> disabledFeatures)
	{
		this.preferences = context.getSharedPreferences("ZMFeatures", 0);
		this.defaultFeatures = defaultFeatures;
		this.disabledFeatures = disabledFeatures;

		loadFromCache();

		initialized = true;
		this.syncPending = true;
	}

	public synchronized void setFeatures(List<String> newFeatureList)
	{
		boolean anyChanges = false;

		// Change test: the sizes differ, or the union with the current list grows. For example,
		// current [a, b] and new [b, c] have equal sizes but a union of 3, so the change counts.
		if (newFeatureList.size() != features.size())
		{
			anyChanges = true;
		}

		if (!anyChanges)
		{
			Set<String> mergedFeatures = new HashSet<String>();

			for (String st : newFeatureList)
			{
				mergedFeatures.add(st);
			}

			for (String st : features)
			{
				mergedFeatures.add(st);
			}

			if (mergedFeatures.size() != features.size())
			{
				anyChanges = true;
			}
		}

		if (anyChanges)
		{
			Set<String> previousFeatures = new HashSet<String>();

			previousFeatures.addAll(features);

			features.clear();
			features.addAll(newFeatureList);

			if (this.defaultFeatures != null)
			{
				features.addAll(this.defaultFeatures);
			}

			if (this.disabledFeatures != null)
			{
				// Disabled names are removed after defaults are added, so a name in both lists
				// stays off.
				features.removeAll(this.disabledFeatures);
			}

			saveToCache();

			// Additions are reported first, then removals, with one call per listener for each
			// occurrence of a name.
			for (String st : features)
			{
				if (!previousFeatures.contains(st))
				{
					for (FeatureListener l : listeners)
					{
						l.onFeatureChanged(st);
					}
				}
			}

			for (String st : previousFeatures)
			{
				if (!features.contains(st))
				{
					for (FeatureListener l : listeners)
					{
						l.onFeatureChanged(st);
					}
				}
			}
		}

		this.syncPending = false;
	}

	public synchronized boolean isFeatureEnabled(String feature)
	{
		if (!initialized)
		{
			return false;
		}

		return features.contains(feature);
	}

	public synchronized void addListener(FeatureListener listener)
	{
		listeners.add(listener);
	}

	private void loadFromCache()
	{
		try
		{
			final String FEATURES_KEY = "features";
			String cached = preferences.getString(FEATURES_KEY, "");

			features.clear();
			if (!cached.isEmpty())
			{
				// String.split drops trailing empty strings, so the "a\nb\n" written by
				// saveToCache loads back as [a, b].
				Collections.addAll(features, cached.split("\\n"));
			}

			if (defaultFeatures != null)
			{
				features.addAll(defaultFeatures);
			}

			if (disabledFeatures != null)
			{
				features.removeAll(disabledFeatures);
			}
		}
		catch (Exception ex)
		{
			Logger.error("ZMFeatureManager", "loadFeaturesFromCache exception: " + ex);
		}
	}

	private void saveToCache()
	{
		try
		{
			StringBuilder result = new StringBuilder();

			for(String feature : features)
			{
				result.append(feature).append("\n");
			}

			SharedPreferences.Editor editor = preferences.edit();
			final String FEATURES_KEY = "features";

			editor.putString(FEATURES_KEY, result.toString());
			// commit writes synchronously while the lock is held.
			editor.commit();
		}
		catch (Exception ex)
		{
			Logger.error("ZMFeatureManager", "saveFeaturesToCache exception: " + ex);
		}
	}
}
