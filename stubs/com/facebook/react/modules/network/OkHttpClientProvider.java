// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** The HTTP client JavaScript requests share. */
public class OkHttpClientProvider {

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().cookieJar(new ReactCookieJarContainer()).build();
        }
        return sClient;
    }
}
