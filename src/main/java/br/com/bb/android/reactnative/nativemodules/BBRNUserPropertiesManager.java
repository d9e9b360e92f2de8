/*
 * Passes user properties from React Native to UserPropertiesManager as a string map, together with
 * the application context.
 */
package br.com.bb.android.reactnative.nativemodules;

import br.com.bb.android.api.remoteconfig.UserPropertiesManager;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

public class BBRNUserPropertiesManager extends ReactContextBaseJavaModule {

    public BBRNUserPropertiesManager(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BBRNUserPropertiesManager";
    }

    @ReactMethod
    public void setUserProperties(ReadableMap map){
        // A null map is ignored; otherwise its entries are converted to a string map and
        // forwarded.
        if(map != null) {
            final Map<String, String> dataMap = ReactNativeUtils.convertReadableMapToMap(map);
            UserPropertiesManager.setUserProperties(getReactApplicationContext(), dataMap);
        }
    }
}
