/*
 * React package that supplies one camera view manager and eight native modules to React Native and
 * hooks itself into ReactNativeModulesManager. configureNativeModules adds this object to that
 * manager's callback list, and addMoreModules, its OnFinishCreatingNativeModules method, registers
 * it as a React package.
 */
package br.com.bb.android.reactnative.nativemodules;

import br.com.bb.android.nativecomponents.camera.BBRNCameraViewManager;
import br.com.bb.android.reactnative.manager.OnFinishCreatingNativeModules;
import br.com.bb.android.reactnative.manager.ReactNativeModulesManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class NativeModulesManager implements ReactPackage, OnFinishCreatingNativeModules {

    @Override
    public void addMoreModules() {
        ReactNativeModulesManager.addReactPackage(this);
    }

    public void configureNativeModules() {
        ReactNativeModulesManager.addNativeModulesToCallbackList(this);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each call builds a new list with a new camera view manager.
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new BBRNCameraViewManager());
        return viewManagers;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module gets the same ReactApplicationContext, and each call builds new module
        // instances.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BBRNMinhasFinancas(reactContext));
        modules.add(new BBRNPermissions(reactContext));
        modules.add(new BBRNKeepSessionAlive(reactContext));
        modules.add(new BBRNQRCodeManager(reactContext));
        modules.add(new BBRNPaymentPdf(reactContext));
        modules.add(new BBRNLocationServiceBackground(reactContext));
        modules.add(new BBRNLocationManager(reactContext));
        modules.add(new BBRNBBCodeController(reactContext));

        return modules;
    }
}
