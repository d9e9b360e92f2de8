// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.modules.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import okhttp3.OkHttpClient;

/** The module JavaScript makes HTTP requests through; it holds the client it uses. */
public class NetworkingModule extends ReactContextBaseJavaModule {

    public static final String NAME = "Networking";

    private OkHttpClient mClient;

    public NetworkingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mClient = OkHttpClientProvider.getOkHttpClient();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
