/*
 * Stores one serialized object per file in a private app directory and reads it back. load returns
 * the deserialized object, or the given default when the file is missing or reading fails; save
 * overwrites the file and delete removes it. All three methods are synchronized on the instance,
 * so calls through one manager do not interleave.
 */
package com.meldelix.hanging.game.model;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PersistenceManager<T> {

	private final static String LOG_TAG = "PersistenceManager";
	private File mFile;
	private String mFileName;
	public static final String PREFIX_SOLVE = "S";
	public static final String PREFIX_CREATE = "C";
	private static final String APP_FOLDER = "hwfPersists";

	public PersistenceManager(Context context, String fileName) {
		mFile = context.getDir(APP_FOLDER, Context.MODE_PRIVATE);
		mFileName = mFile.getAbsolutePath() + "/" + fileName;
	}

	@SuppressWarnings("unchecked")
	public synchronized T load(T config) {
		T response = config;


		FileInputStream fileIn = null;
		ObjectInputStream in = null;
		try {
			fileIn = new FileInputStream(mFileName);
			in = new ObjectInputStream(fileIn);
			// The cast is unchecked, so an object of another type is not caught here and only
			// fails later, when the caller uses it.
			response = (T) in.readObject();
		} catch (FileNotFoundException e) {
			response = config;
		} catch (IOException e) {
			// response still holds config at this point, so the default is returned after the
			// failure is logged.
			Log.w(LOG_TAG, "Failed to load object from: " + mFileName);
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			Log.w(LOG_TAG, "Failed to load object from: " + mFileName);
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.w(LOG_TAG,
							"Failed to cleanup after load object from: "
									+ mFileName);
				}
			}
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					Log.w(LOG_TAG,
							"Failed to cleanup after load object from: "
									+ mFileName);
				}
			}
		}
		return response;
	}

	public synchronized void save(T persistedObject) {
		FileOutputStream fileOut = null;
		try {
			// FileOutputStream truncates any existing file, so each save replaces the previous
			// contents.
			fileOut = new FileOutputStream(mFileName);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(persistedObject);
			out.close();
			fileOut.close();
		} catch (IOException e) {
			Log.w(LOG_TAG, "Failed to save object to: " + mFileName);
		} finally {
			// After a successful save the stream is closed a second time here; closing an already
			// closed FileOutputStream has no effect.
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					Log.w(LOG_TAG,
							"Failed to cleanup after save object to: "
									+ mFileName);
				}
			}
		}
	}
	
	public synchronized void delete() {
		new File(mFileName).delete();
	}
}
