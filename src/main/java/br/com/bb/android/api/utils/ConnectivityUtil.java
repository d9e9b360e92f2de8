package br.com.bb.android.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state, network kind and carrier of the device.
 */
public final class ConnectivityUtil {

	private ConnectivityUtil() {
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager != null ? manager.getActiveNetworkInfo() : null;
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * @return the network kind as shown to the user (wifi, mobile ...).
	 */
	public static String getNetworkType(Context context) {
		return AndroidUtil.getNetworkType(context);
	}

	/**
	 * @return the name of the mobile carrier.
	 */
	public static String getCarrier(Context context) {
		return AndroidUtil.getNetworkOperatorName(context);
	}
}
