/*
 * Contract for a typed key/value store, as ConfigManager implements it. init binds the store to a
 * context, a prefs name and a config name, and the version and config-name getters report what
 * init found. Plain getters return the given default for missing keys. Each put has an encrypted
 * twin, whose getter returns the default when the value is absent or unreadable.
 */
package com.meldelix.hanging;

import android.content.Context;

public interface ConfigStore
{
	/**
	 * ConfigManager rejects every plain get or put made before this call.
	 */
	public void init(Context context, String prefsName, String configName);

	public int getVersionCode();

	public String getVersionName();

	public String getConfigName();

	public int getInt(String name, int defaultValue);

	public long getLong(String name, long defaultValue);

	public String getString(String name, String defaultValue);

	public boolean getBoolean(String name, boolean defaultValue);

	public void putInt(String name, int value);

	public void putLong(String name, long value);

	public void putString(String name, String value);

	public void putBoolean(String name, boolean value);

	public void putEncryptedInt(String name, int value);

	public void putEncryptedLong(String name, long value);

	public void putEncryptedString(String name, String value);

	public void putEncryptedBoolean(String name, boolean value);

	public void putEncryptedFloat(String name, float value);

	public int getEncryptedInt(String name, int defaultValue);

	public long getEncryptedLong(String name, long defaultValue);

	public String getEncryptedString(String name, String defaultValue);

	public boolean getEncryptedBoolean(String name, boolean defaultValue);

	public float getEncryptedFloat(String name, float defaultValue);

}
