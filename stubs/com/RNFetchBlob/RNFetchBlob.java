// Stand-in for a React Native community module (fetch blob) (not served by any registry): it only holds the HTTP client.
package com.RNFetchBlob;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.network.OkHttpClientProvider;

import okhttp3.OkHttpClient;

public class RNFetchBlob extends ReactContextBaseJavaModule {

    private OkHttpClient mClient;

    public RNFetchBlob(ReactApplicationContext reactContext) {
        super(reactContext);
        mClient = OkHttpClientProvider.getOkHttpClient();
    }

    @Override
    public String getName() {
        return "RNFetchBlob";
    }
}
