/*
 * Stateless checks over system services; each answers false when the service is absent.
 */
package com.draterel.comm.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device can reach the network, and whether its GPS is on.
 */
public class NetWorkUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// An active network that is still connecting answers false, as does having no active
		// network.
		return info != null && info.isConnected();
	}

	public static boolean isGpsEnable(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; network-based location being on does not count.
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
