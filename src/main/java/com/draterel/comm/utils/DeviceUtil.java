/*
 * Reads hardware and subscriber identifiers through Android system services, each getter returning
 * null when its lookup throws. getDeviceId tries them in a fixed order (IMEI, then Wi-Fi MAC
 * address, then IMSI) and moves on only while the current result is null or blank.
 */
package com.draterel.comm.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceUtil {

	/**
	 * 获取 IMEI
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getDeviceId();
		} catch (Exception e) {
			// Any exception from the lookup is logged with an empty tag, and the method then falls
			// through to return null.
			Log.e("", e.toString());
		}
		return null;
	}

	/**
	 * 获取 Mac 地址
	 */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info.getMacAddress();

		} catch (Exception e) {
			Log.e("", e.toString());
		}
		return null;
	}


	/**
	 * 获取 IMSI
	 */
	public static String getIMSI(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getSubscriberId();
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		return null;
	}
	
	public static String getDeviceId(Context context) {
		String deviceId = getIMEI(context);
		if (StringUtils.isEmptyOrWhiteSpace(deviceId)) {
			deviceId = getMacAddress(context);
			if (StringUtils.isEmptyOrWhiteSpace(deviceId)) {
				// This last fallback is returned as is, so the final result can still be null or
				// blank.
				deviceId = getIMSI(context);
			}
		}
		return deviceId;
	}
}
