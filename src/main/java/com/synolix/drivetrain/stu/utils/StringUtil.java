/*
 * Static string helpers: blank checks, an 11-digit mobile number format check, start and end
 * timestamp strings that bound one calendar month, and mapping a whole-hour label to a one-hour
 * slot.
 */
package com.synolix.drivetrain.stu.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 验证关键字是否为空
	 * 
	 * @param key
	 *            关键字
	 * @return null，空值返回true，否则返回false
	 */
	public static boolean isBlank(String key) {

		// Only the length is checked, so " " counts as not blank; use isTrimBlank for that case.
		return (key == null) || (key.length() < 1);
	}

	/**
	 * 验证关键字是否为空
	 * 
	 * @param key
	 *            关键字
	 * @return null，空值，全是空格返回true，否则返回false
	 */
	public static boolean isTrimBlank(String key) {

		// isBlank runs first so that trim is never called on null.
		return isBlank(key) ? true : isBlank(key.trim());
	}

	/**
	 * 
	 * 验证手机账号格式是否正确
	 * 
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @return 正确返回true，否则返回false
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;
		// matches() needs the whole string to fit: a 1, then 3, 5 or 8, then nine more digits.
		// "13812345678" passes, while "+8613812345678" and "1381234567" fail.
		String expression = "[1][358]\\d{9}";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Single-digit months get a leading zero: (2015, 3) gives "2015-03-01 00:00:00" and (2015, 11)
	 * gives "2015-11-01 00:00:00".
	 */
	public static String getFromString(int year, int month) {
		String from = null;
		if (month < 10) {
			from = new StringBuilder(String.valueOf(year)).append("-0")
					.append(month).append("-01 00:00:00").toString();
		} else {
			from = new StringBuilder(String.valueOf(year)).append("-")
					.append(month).append("-01 00:00:00").toString();
		}
		return from;
	}

	/**
	 * Returns the first moment of the following month, so together with getFromString it marks the
	 * start and end of a month; (2015, 12) moves into the next year as "2016-01-01 00:00:00".
	 */
	public static String getToString(int year, int month) {
		String to = null;
		if (month == 12) {
			to = new StringBuilder(String.valueOf(year + 1)).append("-")
					.append("01-01 00:00:00").toString();
		} else if (month < 9) {
			to = new StringBuilder(String.valueOf(year)).append("-0")
					.append(month + 1).append("-01 00:00:00").toString();
		} else {
			to = new StringBuilder(String.valueOf(year)).append("-")
					.append(month + 1).append("-01 00:00:00").toString();
		}
		return to;
	}

	public static String formatHour(String hour) {
		String data = "";
		// Only "05:00" through "22:00" map to a slot ending at the next hour, for example "13:00"
		// becomes "13:00-14:00"; any other label returns an empty string, and a null hour throws
		// NullPointerException in the String switch.
		switch (hour) {
		case "05:00":
			data = "05:00-06:00";
			break;
		case "06:00":
			data = "06:00-07:00";
			break;
		case "07:00":
			data = "07:00-08:00";
			break;
		case "08:00":
			data = "08:00-09:00";
			break;
		case "09:00":
			data = "09:00-10:00";
			break;
		case "10:00":
			data = "10:00-11:00";
			break;
		case "11:00":
			data = "11:00-12:00";
			break;
		case "12:00":
			data = "12:00-13:00";
			break;
		case "13:00":
			data = "13:00-14:00";
			break;
		case "14:00":
			data = "14:00-15:00";
			break;
		case "15:00":
			data = "15:00-16:00";
			break;
		case "16:00":
			data = "16:00-17:00";
			break;
		case "17:00":
			data = "17:00-18:00";
			break;
		case "18:00":
			data = "18:00-19:00";
			break;
		case "19:00":
			data = "19:00-20:00";
			break;
		case "20:00":
			data = "20:00-21:00";
			break;
		case "21:00":
			data = "21:00-22:00";
			break;
		case "22:00":
			data = "22:00-23:00";
			break;

		default:
			break;
		}
		return data;
	}
}
