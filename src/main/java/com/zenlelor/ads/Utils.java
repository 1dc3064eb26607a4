/*
 * Reports whether the device has a connected active network, through the activity's
 * ConnectivityManager.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	/**
	 * True when the device has a connected active network.
	 */
	public static boolean isNetworkAvailable( Activity activity ) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active, and that counts as
		// unavailable.
		return networkInfo != null && networkInfo.isConnected();
	}
}
