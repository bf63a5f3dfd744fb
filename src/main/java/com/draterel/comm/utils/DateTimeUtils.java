/*
 * Formats Joda DateTime values as date or hour-minute text and compares two possibly null values
 * for equality.
 */
package com.draterel.comm.utils;

import org.joda.time.DateTime;

public class DateTimeUtils {

	public static String toDateString(DateTime date) {
		return date == null ? "" : date.toString("yyyy-MM-dd");
	}

	public static String toShortTimeString(DateTime date) {
		return date.toString("HH:mm");
	}

	public static boolean compare(DateTime lhsDateTime, DateTime rhsDateTime) {
		if (lhsDateTime == null) {
			// Two nulls count as equal, while one null against a non-null value does not.
			return rhsDateTime == null;
		} else {
			return rhsDateTime != null && lhsDateTime.equals(rhsDateTime);
		}
	}
}
