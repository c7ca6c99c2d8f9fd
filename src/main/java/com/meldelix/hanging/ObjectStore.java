package com.meldelix.hanging;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Provides a simple API for retrieving serialised Java objects from disk, on Android.
 * <p/>
 * Uses object storage in the package directory, using Android's `Context.getDir` method.
 */
public class ObjectStore<T> {
    /** Directory in which objects are stored. */
    private File dir;

    /** Absolute filesystem path to this object's manifestation. */
    private String path;


    /**
     * Constructs a new ObjectStore.
     *
     * @param context An Android context object. Objects are stored in the package directory.
     * @param name    The name of the stored object.
     */
    public ObjectStore(final Context context, final String name) {
        // getDir with MODE_PRIVATE gives an app-private directory and creates it if absent. Every
        // store shares this directory.
        dir = context.getDir("hwfPersists", Context.MODE_PRIVATE);
        final String fileName = dir.getAbsolutePath() + "/" + name;
        path = fileName;
    }

    /**
     * Loads saved objects from disk.
     *
     * @param defaultValue The value to return when nothing can be loaded.
     * @return The loaded object, or `defaultValue` if the object doesn't exist or couldn't be loaded.
     */
    public synchronized T load(final T defaultValue) {
        // A missing file, a read error or an unknown class yields defaultValue. Nothing is thrown.
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        T result = defaultValue;
        try {
            fis = new FileInputStream(path);
            ois = new ObjectInputStream(fis);
            final Object data = ois.readObject();
            // The cast is unchecked, so a stored object of another type only fails where the
            // caller uses it.
            result = (T) data;
        } catch (final FileNotFoundException e) {
        } catch (final IOException e) {
        } catch (final ClassNotFoundException e) {

        } finally {
            // Closing the object stream also closes the file stream, so the second close is
            // harmless.
            if (ois != null) {
                try {
                    ois.close();
                } catch (final IOException e3) {
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (final IOException e2) {
                }
            }

        }
        return result;
    }


}
