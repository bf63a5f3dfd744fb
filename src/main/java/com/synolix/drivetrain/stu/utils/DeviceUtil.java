/*
 * Reads device identifiers from Android system services: the IMEI through getDeviceId, the IMSI
 * through getSubscriberId, and the Wi-Fi MAC address. Each method catches any exception, logs it
 * with an empty tag and returns null, so callers get null rather than an exception and must check
 * for it.
 */
package com.synolix.drivetrain.stu.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceUtil {

	public static String getIMEI(Context context) {
		String result = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getDeviceId();
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		return result;
	}

	public static String getMacAddress(Context context) {
		String address = null;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			address = info.getMacAddress();
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		return address;
	}

	public static String getIMSI(Context context) {
		String result = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getSubscriberId();
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		return result;
	}
}
