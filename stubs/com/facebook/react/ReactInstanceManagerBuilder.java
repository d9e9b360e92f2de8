// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects an instance's settings and packages and builds its manager. */
public class ReactInstanceManagerBuilder {

    private final List<ReactPackage> packages = new ArrayList<>();
    private Application application;
    private String jsMainModulePath;
    private String bundleAssetName;
    private JSBundleLoader jsBundleLoader;
    private boolean useDeveloperSupport;
    private LifecycleState initialLifecycleState;
    private JavaScriptExecutorFactory javaScriptExecutorFactory;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        this.jsMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        this.initialLifecycleState = initialLifecycleState;
        return this;
    }

    /** A script in the app's assets; taken only when no loader is set. */
    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleLoader(JSBundleLoader jsBundleLoader) {
        this.jsBundleLoader = jsBundleLoader;
        return this;
    }

    public ReactInstanceManagerBuilder setJavaScriptExecutorFactory(JavaScriptExecutorFactory javaScriptExecutorFactory) {
        this.javaScriptExecutorFactory = javaScriptExecutorFactory;
        return this;
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(packages);
    }

    public ReactInstanceManager build() {
        if (application == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        if (!useDeveloperSupport && bundleAssetName == null && jsBundleLoader == null) {
            throw new IllegalStateException("JS Bundle File or Asset URL has to be provided when dev support is disabled");
        }
        if (initialLifecycleState == null) {
            throw new IllegalStateException("Initial lifecycle state was not set");
        }
        JSBundleLoader loader = jsBundleLoader;
        if (loader == null && bundleAssetName != null) {
            loader = JSBundleLoader.createAssetLoader(application, "assets://" + bundleAssetName, false);
        }
        return new ReactInstanceManager(application, new ArrayList<>(packages), jsMainModulePath, loader,
                useDeveloperSupport, initialLifecycleState, javaScriptExecutorFactory);
    }
}
