/*
 * Singleton that reads and writes typed values in one SharedPreferences file and notifies each
 * listener in its set after every plain put. init must run first: each plain get and put throws
 * IllegalStateException otherwise. Encrypted variants turn the value into text, encrypt it with
 * AES/CBC using a class-wide key and an IV derived from the key name, Base64-encode the result and
 * store it through putString, so the same name is needed to read it back. Encrypted readers return
 * the default whenever the value is missing or cannot be decrypted or parsed.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Manages configuration for games, this is a thin wrapper around SharedPreferences, with the ability
 * to notify on changes. This stores data stored under key/value pairs. Encrypted values are stored
 * as strings.
 */
public class ConfigManager implements ConfigStore
{
	// Singleton
	private static ConfigManager INSTANCE = new ConfigManager();
	/**
	 * A 32-byte AES key shared by every name; only the IV varies per name.
	 */
	private static final SecretKey secretKey = new SecretKeySpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 }, "AES");

	/**
	 * Set only by init, and stays true even if the package lookup fails.
	 */
	private boolean initialized = false;
	private SharedPreferences prefs = null;
	/**
	 * Called synchronously, on the writing thread, after each plain put.
	 */
	private Set<ConfigChangeListener> listeners;
	private int versionCode;
	/**
	 * Filled from the package info in init.
	 */
	private String versionName;
	/**
	 * Stays "Not Set" unless both package lookups in init succeed.
	 */
	private String configName;

	public static ConfigManager getInstance()
	{
		return INSTANCE;
	}

	private ConfigManager()
	{
		this.initialized = false;
		this.listeners = new HashSet<ConfigChangeListener>();
		this.configName = "Not Set";
	}

	/**
	 * Initialize the config manager
	 */

	@Override
	public void init(Context context, String toystorePrefsName, String prefs)
	{
		// A null prefs name falls back to "ZMConfigs"; mode 0 is private to the app.
		this.prefs = context.getSharedPreferences(
				toystorePrefsName == null ? "ZMConfigs" : toystorePrefsName, 0);
		try
		{
			this.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			this.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// This is reached only after both lookups succeed, so a NameNotFoundException leaves
			// configName at "Not Set" and the version fields unset.
			this.configName = prefs;
		} catch (PackageManager.NameNotFoundException e)
		{
			Logger.error("ZMConfigManager", "Could not determine software code/version", e);
		}
		this.initialized = true;
	}

	/**
	 * Return the version name of the app. This is normally a somewhat human-readable format (ie, 1.0.0)
	 */

	@Override
	public String getVersionName()
	{
		return this.versionName;
	}

	/**
	 * Return the version code of the app.
	 */

	@Override
	public int getVersionCode()
	{
		return this.versionCode;
	}

	/**
	 * @return the name of the configuration this game binary is using
	 */

	@Override
	public String getConfigName()
	{
		return this.configName;
	}

	@Override
	public int getInt(String name, int defaultValue)
	{
		checkInitialized();
		return prefs.getInt(name, defaultValue);
	}

	@Override
	public long getLong(String name, long defaultValue)
	{
		checkInitialized();
		return prefs.getLong(name, defaultValue);
	}

	@Override
	public String getString(String name, String defaultValue)
	{
		checkInitialized();
		return prefs.getString(name, defaultValue);
	}

	@Override
	public boolean getBoolean(String name, boolean defaultValue)
	{
		checkInitialized();
		return prefs.getBoolean(name, defaultValue);
	}

	@Override
	public void putInt(String name, int value)
	{
		checkInitialized();
		Editor edit = prefs.edit();
		edit.putInt(name, value);
		// commit writes synchronously before listeners run, so a listener that reads the key sees
		// the new value.
		edit.commit();
		notifyListeners(name);
	}

	@Override
	public void putLong(String name, long value)
	{
		checkInitialized();
		Editor edit = prefs.edit();
		edit.putLong(name, value);
		edit.commit();
		notifyListeners(name);
	}

	@Override
	public void putString(String name, String value)
	{
		checkInitialized();
		Editor edit = prefs.edit();
		edit.putString(name, value);
		edit.commit();
		notifyListeners(name);
	}

	@Override
	public void putBoolean(String name, boolean value)
	{
		checkInitialized();
		Editor edit = prefs.edit();
		edit.putBoolean(name, value);
		edit.commit();
		notifyListeners(name);
	}

	/**
	 * Synchronized on the instance, and listeners run on the caller's thread.
	 */
	private synchronized void notifyListeners(String varname)
	{
		for (ConfigChangeListener listener : listeners)
		{
			listener.onValueChanged(varname);
		}
	}

	private void checkInitialized()
	{
		if (!initialized)
		{
			throw new IllegalStateException("Configuration Manager not yet initialized");
		}
	}

	/**
	 * Repeats the name until it has at least 16 characters, then takes the first 16 bytes of its
	 * default-charset encoding; for example "coins" becomes "coinscoinscoinsc".
	 */
	private static byte[] deriveKey(String key)
	{
		final int keyLength = 16;

		StringBuilder builder = new StringBuilder(key);

		while (builder.length() < keyLength)
		{
			builder.append(key);
		}
		byte[] master = builder.toString().getBytes();
		byte[] derivedKey = new byte[keyLength];
		for (int i = 0; i < keyLength; i++)
		{
			derivedKey[i] = master[i];
		}

		return derivedKey;
	}

	@Override
	public void putEncryptedString(String name, String value)
	{
		try
		{
			byte[] derivedKey = deriveKey(name);

			// The 16 derived bytes form the CBC IV, so the IV depends only on the name.
			IvParameterSpec ivSpec = new IvParameterSpec(derivedKey);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

			byte[] encrypted = cipher.doFinal(value.getBytes());
			// Base64 turns the ciphertext into text so it fits a string preference.
			value = Base64.encode(encrypted);

			// Any crypto exception is swallowed, and so is the IllegalStateException that
			// putString throws before init; in either case nothing is stored and no listener
			// fires.
			putString(name, value);
		} catch (NoSuchPaddingException e)
		{

		} catch (NoSuchAlgorithmException e)
		{

		} catch (InvalidKeyException e)
		{

		} catch (IllegalBlockSizeException e)
		{

		} catch (BadPaddingException e)
		{

		} catch (IllegalStateException e)
		{

		} catch (InvalidAlgorithmParameterException e)
		{
		}
	}

	@Override
	public void putEncryptedInt(String name, int value)
	{
		// Stored as text before encryption; for example 42 becomes "42".
		putEncryptedString(name, String.valueOf(value));
	}

	@Override
	public void putEncryptedLong(String name, long value)
	{
		putEncryptedString(name, String.valueOf(value));
	}

	@Override
	public void putEncryptedFloat(String name, float value)
	{
		putEncryptedString(name, String.valueOf(value));
	}

	@Override
	public void putEncryptedBoolean(String name, boolean value)
	{
		putEncryptedString(name, String.valueOf(value));
	}

	@Override
	public String getEncryptedString(String name, String defaultValue)
	{
		try
		{
			byte[] derivedKey = deriveKey(name);

			IvParameterSpec ivSpec = new IvParameterSpec(derivedKey);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
			// Before init this throws IllegalStateException, which the outer catch absorbs, so the
			// default is returned.
			String s = getString(name, null);
			if (s != null)
			{
				try
				{
					// Malformed Base64 keeps the default. A padding failure here throws, and the
					// outer catch handles it the same way.
					byte[] decrypted = cipher.doFinal(Base64.decode(s));
					defaultValue = new String(decrypted);
				} catch (IllegalArgumentException argx)
				{

				} catch (IOException iox)
				{

				}
			}

		} catch (NoSuchPaddingException e)
		{

		} catch (NoSuchAlgorithmException e)
		{

		} catch (InvalidKeyException e)
		{

		} catch (IllegalBlockSizeException e)
		{

		} catch (BadPaddingException e)
		{

		} catch (IllegalStateException e)
		{

		} catch (InvalidAlgorithmParameterException e)
		{
		}

		return defaultValue;
	}

	@Override
	public int getEncryptedInt(String name, int defaultValue)
	{
		int result = defaultValue;

		try
		{
			// The default is passed in as text, so a missing key gives it back unchanged.
			// Plaintext that is not a number also falls back through NumberFormatException.
			result = Integer.valueOf(getEncryptedString(name, Integer.valueOf(defaultValue).toString()));
		} catch (NumberFormatException ex)
		{

		}

		return result;
	}

	@Override
	public long getEncryptedLong(String name, long defaultValue)
	{
		long result = defaultValue;

		try
		{
			result = Long.valueOf(getEncryptedString(name, Long.valueOf(defaultValue).toString()));
		} catch (NumberFormatException ex)
		{

		}

		return result;
	}

	@Override
	public float getEncryptedFloat(String name, float defaultValue)
	{
		float result = defaultValue;

		try
		{
			result = Float.parseFloat(getEncryptedString(name, new Float(defaultValue).toString()));
		} catch (NumberFormatException ex)
		{

		}

		return result;
	}

	@Override
	public boolean getEncryptedBoolean(String name, boolean defaultValue)
	{
		boolean result;
		// parseBoolean never throws: any value other than "true" (case ignored) reads as false,
		// even when the default is true.
		result = Boolean.parseBoolean(getEncryptedString(name, Boolean.valueOf(defaultValue).toString()));
		return result;
	}
}
