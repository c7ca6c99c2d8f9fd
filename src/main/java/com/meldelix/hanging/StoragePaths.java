/*
 * On Android, where File.separator is "/", this path is "Android/data".
 */
package com.meldelix.hanging;

import java.io.File;

public class StoragePaths {

  public static final String DATA_PATH = "Android" + File.separator + "data";

}
