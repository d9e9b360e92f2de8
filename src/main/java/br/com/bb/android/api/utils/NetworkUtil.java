package br.com.bb.android.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of network the device is on; {@link #getConnectivityStatus(Context)} gives an index into
 * {@link #CONNECTION_TYPE}.
 */
public final class NetworkUtil {

	public static final int TYPE_NOT_CONNECTED = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	public static final String[] CONNECTION_TYPE = {"NOT_CONNECTED", "WIFI", "MOBILE"};

	private NetworkUtil() {
	}

	public static int getConnectivityStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager != null ? manager.getActiveNetworkInfo() : null;
		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return TYPE_WIFI;
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				return TYPE_MOBILE;
			}
		}
		return TYPE_NOT_CONNECTED;
	}
}
