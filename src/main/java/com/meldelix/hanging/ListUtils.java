/*
 * Treats a null list the same as an empty one.
 */
package com.meldelix.hanging;

import java.util.List;

public class ListUtils {
	
	public static boolean isNullOrEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
