package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 
 * This class provides access to a disk cache that may be helpful
 * for downloading and using Bitmaps.
 * 
 */
public class BitmapDiskCache {

	/**
	 * The layout is external storage/DATA_PATH/package/cache/type/id.png. id and type are used
	 * unchanged as path parts.
	 */
	private static String buildCachePath(Context context, String id, String type) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + StoragePaths.DATA_PATH + File.separator + AppInfoUtils.getPackageName(context) + 
				File.separator + "cache" + File.separator + type + File.separator + id + ".png";
	}
	
	/**
	 * Load's a bitmap cache file from disk.
	 */
	public static Bitmap loadBitmap(Context context, String id, String type) {
		// Null when storage is not mounted, the file is missing, or the file cannot be decoded.
		Bitmap result = null;

		String path = buildCachePath(context, id, type);
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdFile = new File(path);

			if (sdFile.exists()) {
				result = BitmapFactory.decodeFile(path);
			}
		}

		return result;
	}

	/**
	 * Saves a bitmap to the disk cache.
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String id, String type) {
		String path = buildCachePath(context, id, type);
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(path);

			// An existing file is never overwritten; only absent entries are written, after
			// creating missing parent directories.
			if (!dir.exists()) {
				dir = dir.getParentFile();

				if (dir.exists() || dir.mkdirs()) {
					try {
						FileOutputStream stream = new FileOutputStream(path);
						try {
							// PNG is lossless, so the quality value 90 has no effect.
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
						} finally {
							stream.close();
						}
					} catch (Exception e) {
						// Write failures are only printed; callers are not told.
						e.printStackTrace();
						new File(path).delete();
					}
				}
			}
		}
	}

	/**
	 * Allows for deleting an existing bitmap form the disk cache.
	 */
	public static void deleteBitmap(Context context, String id, String type) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = buildCachePath(context, id, type);
			
			File f = new File(path);
			
			if (f.exists()) {
				if (!f.delete()) {
					//This may be an error.
				}
			}
		}
	}

}
