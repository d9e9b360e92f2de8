// Stand-in for a React Native community package (Reanimated) (not served by any registry): a package that adds no modules or views here.
package com.swmansion.reanimated;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReanimatedPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    /** The instance manager the package works with; none is known to this stand-in. */
    public ReactInstanceManager getReactInstanceManager(ReactApplicationContext reactContext) {
        return null;
    }
}
