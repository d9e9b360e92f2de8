// Stand-in for Google Play services Instance ID (play-services-iid, not served by any registry): called members only; no token service is reached.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * Instance id of the app. Tokens come from Google's service, which is not reachable here, so
 * asking for one fails as it does offline.
 */
public class InstanceID {

	private final Context mContext;

	private InstanceID(Context context) {
		mContext = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		throw new IOException("SERVICE_NOT_AVAILABLE");
	}
}
