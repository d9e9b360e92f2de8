// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one React instance: on createReactContextInBackground it makes a React context, creates the
 * native modules and view managers of its packages, hands them to a new instance, has the bundle
 * loader give it its script and then tells its listeners (all on the main thread). No JavaScript
 * engine runs here: what native code sends to JavaScript is kept by the instance.
 */
public class ReactInstanceManager {

    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private final String jsMainModulePath;
    private final JSBundleLoader bundleLoader;
    private final JavaScriptExecutorFactory javaScriptExecutorFactory;
    private final DevSupportManager devSupportManager;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> attachedRootViews = new CopyOnWriteArrayList<>();
    private final List<ViewManager> viewManagers = new CopyOnWriteArrayList<>();
    private volatile LifecycleState lifecycleState;
    private volatile ReactContext currentReactContext;
    private volatile boolean contextCreationStarted;
    private WeakReference<Activity> currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonHandler;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, String jsMainModulePath,
                         JSBundleLoader bundleLoader, final boolean useDeveloperSupport,
                         LifecycleState initialLifecycleState, JavaScriptExecutorFactory javaScriptExecutorFactory) {
        this.applicationContext = applicationContext;
        this.packages = packages;
        this.jsMainModulePath = jsMainModulePath;
        this.bundleLoader = bundleLoader;
        this.lifecycleState = initialLifecycleState;
        this.javaScriptExecutorFactory = javaScriptExecutorFactory;
        this.devSupportManager = new DevSupportManager() {
            @Override
            public boolean getDevSupportEnabled() {
                return useDeveloperSupport;
            }

            @Override
            public void showDevOptionsDialog() {
                // No packager or developer menu runs in this host.
            }
        };
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(packages);
    }

    /** Starts making the React context once; it is set up on the main thread. */
    public void createReactContextInBackground() {
        if (contextCreationStarted) {
            return;
        }
        contextCreationStarted = true;
        new Handler(Looper.getMainLooper()).post(this::setupReactContext);
    }

    private void setupReactContext() {
        if (!contextCreationStarted || currentReactContext != null) {
            return;
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(applicationContext);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            if (reactPackage instanceof TurboReactPackage) {
                TurboReactPackage turboPackage = (TurboReactPackage) reactPackage;
                for (ModuleHolder holder : turboPackage.getNativeModuleIterator(reactContext)) {
                    modules.add(turboPackage.getModule(holder.getName(), reactContext));
                }
            } else {
                modules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        CatalystInstance instance = new CatalystInstance(modules);
        reactContext.initializeWithInstance(instance);
        if (bundleLoader != null) {
            bundleLoader.loadScript(instance);
        }
        for (NativeModule module : instance.getNativeModules()) {
            module.initialize();
        }
        viewManagers.clear();
        for (ReactPackage reactPackage : packages) {
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
        currentReactContext = reactContext;
        Activity activity = getCurrentActivity();
        if (lifecycleState == LifecycleState.RESUMED && activity != null) {
            reactContext.onHostResume(activity);
        }
        for (ReactRootView rootView : attachedRootViews) {
            runApplication(rootView);
        }
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(reactContext);
        }
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** The view managers of the packages, made with the current context. */
    public List<ViewManager> getViewManagers() {
        return Collections.unmodifiableList(viewManagers);
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    private Activity getCurrentActivity() {
        WeakReference<Activity> reference = currentActivity;
        return reference == null ? null : reference.get();
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonHandler) {
        this.currentActivity = new WeakReference<>(activity);
        this.defaultBackButtonHandler = defaultBackButtonHandler;
        lifecycleState = LifecycleState.RESUMED;
        ReactContext reactContext = currentReactContext;
        if (reactContext != null) {
            reactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (lifecycleState == LifecycleState.RESUMED) {
            lifecycleState = LifecycleState.BEFORE_RESUME;
            ReactContext reactContext = currentReactContext;
            if (reactContext != null) {
                reactContext.onHostPause();
            }
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == getCurrentActivity()) {
            lifecycleState = LifecycleState.BEFORE_CREATE;
            ReactContext reactContext = currentReactContext;
            if (reactContext != null) {
                reactContext.onHostDestroy();
            }
            currentActivity = null;
            defaultBackButtonHandler = null;
        }
    }

    /** Tears the instance down; a later createReactContextInBackground makes a new one. */
    public void destroy() {
        ReactContext reactContext = currentReactContext;
        currentReactContext = null;
        contextCreationStarted = false;
        lifecycleState = LifecycleState.BEFORE_CREATE;
        viewManagers.clear();
        if (reactContext != null) {
            reactContext.destroy();
        }
    }

    /**
     * With no React context the host's default back handling runs; otherwise the press goes to
     * JavaScript as the "hardwareBackPress" event.
     */
    public void onBackPressed() {
        ReactContext reactContext = currentReactContext;
        if (reactContext == null) {
            if (defaultBackButtonHandler != null) {
                defaultBackButtonHandler.invokeDefaultOnBackPressed();
            }
        } else {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
        }
    }

    public void showDevOptionsDialog() {
        devSupportManager.showDevOptionsDialog();
    }

    void attachRootView(ReactRootView rootView) {
        if (!attachedRootViews.contains(rootView)) {
            attachedRootViews.add(rootView);
        }
        if (currentReactContext != null) {
            runApplication(rootView);
        }
    }

    void detachRootView(ReactRootView rootView) {
        if (attachedRootViews.remove(rootView)) {
            ReactContext reactContext = currentReactContext;
            if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
                reactContext.getCatalystInstance().callFunction("AppRegistry", "unmountApplicationComponentAtRootTag",
                        new Object[]{rootView.getRootViewTag()});
            }
        }
    }

    private void runApplication(ReactRootView rootView) {
        ReactContext reactContext = currentReactContext;
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getCatalystInstance().callFunction("AppRegistry", "runApplication",
                    new Object[]{rootView.getJSModuleName(), rootView.getAppProperties(), rootView.getRootViewTag()});
        }
    }
}
