// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The running instance behind a React context: it holds the native modules by name and the
 * scripts it was asked to load. No JavaScript engine runs here, so calls into JavaScript (events,
 * application starts) are kept in order as they are sent.
 */
public class CatalystInstance {

    /** One call made from native code into a JavaScript module. */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final Object[] args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }
    }

    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<String> loadedScripts = Collections.synchronizedList(new ArrayList<>());
    private final List<JSCall> jsCalls = Collections.synchronizedList(new ArrayList<>());
    private volatile String sourceURL;
    private volatile boolean destroyed;

    /** Holds the modules under their names; a later module of the same name replaces an earlier one. */
    public CatalystInstance(Collection<? extends NativeModule> modules) {
        for (NativeModule module : modules) {
            nativeModules.put(module.getName(), module);
        }
    }

    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public Collection<NativeModule> getNativeModules() {
        return Collections.unmodifiableCollection(nativeModules.values());
    }

    /** Records the script; the last one loaded gives the source URL. */
    public void loadScript(String sourceURL) {
        loadedScripts.add(sourceURL);
        this.sourceURL = sourceURL;
    }

    public List<String> getLoadedScripts() {
        return loadedScripts;
    }

    public String getSourceURL() {
        return sourceURL;
    }

    public void callFunction(String module, String method, Object[] args) {
        if (destroyed) {
            return;
        }
        jsCalls.add(new JSCall(module, method, args));
    }

    /** The calls sent to JavaScript so far, in order. */
    public List<JSCall> getJSCalls() {
        return jsCalls;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Tears the modules down once. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        for (NativeModule module : nativeModules.values()) {
            module.invalidate();
        }
    }
}
