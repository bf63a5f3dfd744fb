/*
 * Treats null, empty and whitespace-only strings alike as blank.
 */
package com.draterel.comm.utils;

public class StringUtils {

	public static boolean isEmptyOrWhiteSpace(String string) {
		return string == null || string.trim().isEmpty();
	}

}
