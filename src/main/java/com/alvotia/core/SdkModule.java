package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvotia.AlvotiaOptions;

/**
 * One unit of the SDK's start-up graph. A module starts after the modules it depends on: first
 * {@link #onInit()}, then {@link #onStart}, then {@link #onStop}, which runs once the start work
 * has been done, then {@link #onFinish()} and {@link #onReport()}. A failure in any step is passed
 * to {@link #reportError(Throwable)}. A disabled module does not start again.
 */
public class SdkModule implements Thread.UncaughtExceptionHandler {

    private static final int STATE_NEW = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_STARTED = 2;

    private final String name;
    private final SdkModule[] dependencies;
    private volatile int state = STATE_NEW;
    private volatile boolean enabled = true;
    private Context context;
    private AlvotiaOptions options;

    public SdkModule(@NonNull String name, SdkModule... dependencies) {
        this.name = name;
        this.dependencies = dependencies != null ? dependencies : new SdkModule[0];
    }

    public String getName() {
        return name;
    }

    /**
     * Runs {@link #onInit()} once.
     */
    public synchronized void init() {
        if (state == STATE_NEW) {
            try {
                onInit();
            } catch (Throwable t) {
                reportError(t);
            }
            state = STATE_INITIALIZED;
        }
    }

    /**
     * Starts this module, after its dependencies, with the context and options of the last start;
     * does nothing if the module was never started with them.
     */
    public void start() {
        Context lastContext;
        AlvotiaOptions lastOptions;
        synchronized (this) {
            lastContext = context != null ? context : ContextHolder.getAppContext();
            lastOptions = options;
        }
        if (lastContext != null && lastOptions != null) {
            start(lastContext, lastOptions);
        }
    }

    public void start(Context context, AlvotiaOptions options) {
        for (SdkModule dependency : dependencies) {
            dependency.start(context, options);
        }
        synchronized (this) {
            this.context = context;
            this.options = options;
            if (state == STATE_STARTED || !isComponentEnabled()) {
                return;
            }
            init();
            try {
                onStart(context, options);
                state = STATE_STARTED;
                onStop(context, options);
                onFinish();
                onReport();
            } catch (Throwable t) {
                reportError(t);
            }
        }
    }

    /**
     * The module's own start work.
     */
    public void onStart(Context context, AlvotiaOptions options) {
    }

    /**
     * Runs once the module's start work is done.
     */
    public void onStop(Context context, AlvotiaOptions options) {
    }

    public void onInit() {
    }

    public void onFinish() {
    }

    public void onReport() {
    }

    public void reportError(Throwable ex) {
        AlvotiaLog.logErrorWithCause("Error in " + name, ex);
    }

    public void disable() {
        enabled = false;
    }

    public boolean isComponentEnabled() {
        return enabled;
    }

    /**
     * Started and not disabled.
     */
    public boolean isReady() {
        return state == STATE_STARTED && isComponentEnabled();
    }

    public boolean isActive() {
        return isReady();
    }

    /**
     * A crash inside the module's own work disables it, so it cannot fail again in a loop.
     */
    public void handleCrash() {
        disable();
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        reportError(e);
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
