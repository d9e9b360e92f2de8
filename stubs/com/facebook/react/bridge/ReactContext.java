// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** The context native modules run in: the instance behind it and the activity it is shown in. */
public class ReactContext extends ContextWrapper {

    private volatile CatalystInstance catalystInstance;
    private volatile WeakReference<Activity> currentActivity;
    private final Map<Class<?>, Object> jsModules = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    /** Binds the context to the instance it serves; done once by the instance manager. */
    public void initializeWithInstance(CatalystInstance instance) {
        if (instance == null) {
            throw new IllegalArgumentException("CatalystInstance cannot be null.");
        }
        if (catalystInstance != null) {
            throw new IllegalStateException("ReactContext has been already initialized");
        }
        catalystInstance = instance;
    }

    public CatalystInstance getCatalystInstance() {
        if (catalystInstance == null) {
            throw new IllegalStateException("The React instance is not set up for this context");
        }
        return catalystInstance;
    }

    public boolean hasActiveCatalystInstance() {
        return catalystInstance != null && !catalystInstance.isDestroyed();
    }

    /**
     * The JavaScript module of the given interface: each call on it is sent to the instance, which
     * keeps it (see CatalystInstance#getJSCalls).
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        final CatalystInstance instance = getCatalystInstance();
        Object module = jsModules.get(jsInterface);
        if (module == null) {
            final String moduleName = jsInterface.getSimpleName();
            module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                switch (method.getName()) {
                                    case "equals":
                                        return proxy == args[0];
                                    case "hashCode":
                                        return System.identityHashCode(proxy);
                                    default:
                                        return moduleName;
                                }
                            }
                            instance.callFunction(moduleName, method.getName(), args == null ? new Object[0] : args);
                            return null;
                        }
                    });
            jsModules.put(jsInterface, module);
        }
        return (T) module;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return getCatalystInstance().getNativeModule(nativeModuleInterface);
    }

    public String getSourceURL() {
        return catalystInstance == null ? null : catalystInstance.getSourceURL();
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> reference = currentActivity;
        return reference == null ? null : reference.get();
    }

    /** The host activity came to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostPause() {
    }

    /** The host activity is gone. */
    public void onHostDestroy() {
        currentActivity = null;
    }

    /**
     * A result for the host activity. Modules of this program take activity results through
     * their own observers, so nothing here listens for them.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Tears the instance down. */
    public void destroy() {
        onHostDestroy();
        CatalystInstance instance = catalystInstance;
        if (instance != null) {
            instance.destroy();
        }
    }
}
