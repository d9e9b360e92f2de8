package com.alvotia.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;

/**
 * Base component that tracks its lifecycle state and dispatches lifecycle
 * events to subclasses.
 */
public abstract class ComponentBase implements Thread.UncaughtExceptionHandler {
    public int state;
    public static final int STATE_PAUSED = 3;
    public ScopedEventBus<BaseEvent> pauseSignal;
    private final ScopedEventBus<NoopTracker> detachSignal;
    public static final int STATE_REGISTERED = 4;
    public static final int STATE_STARTED = 2;
    public EventBus3 eventBus;

    private static final int STATE_STOPPED = 5;
    public static final int STATE_NEW = 0;
    public static final int STATE_IDLE = 1;
    public ScopedEventBus<NoOpCollector> stopSignal;
    public ScopedEventBus<DefaultTag> startSignal;
    private final ScopedEventBus<DefaultCallback2> resumeSignal;

    private String logTag() {
        return Logger.tagFor(componentName());
    }

    /**
     * @return the componentName.
     */
    public String componentName() {
        return getClass().getSimpleName();
    }

    /**
     * Transitions the component into the registered state.
     */
    public void register() {
        eventBus.unregisterListener(DefaultTag.class, startSignal);
        eventBus.unregisterListener(BaseEvent.class, pauseSignal);
        eventBus.unregisterListener(DefaultCallback2.class, resumeSignal);
        eventBus.unregisterListener(NoopTracker.class, detachSignal);
        eventBus.unregisterListener(NoOpCollector.class, stopSignal);
        this.state = STATE_REGISTERED;
        eventBus.register(new NoOpFallback());
    }

    /**
     * Posts a runnable on the component's event bus main environment.
     *
     * @param runnable the runnable to be executed.
     */
    public void post(@NonNull Runnable runnable) {
        eventBus.postToKey(componentName(), LocationSdkModules.MAIN, runnable);
    }

    /**
     * Posts the signal to the event bus.
     *
     * @param marker the signal to post.
     */
    public void dispatch(Marker2 marker) {
        if (!isStopped() && !isPaused()) {
            eventBus.register(marker);
        }
    }

    /**
     * Runs the runnable, capturing any thrown exception as an uncaught exception
     * signal posted to the main environment.
     *
     * @param runnable the runnable to execute.
     */
    public void runSafely(@NonNull Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            dispatch(new UncaughtExceptionInfo(Thread.currentThread(), t, LocationSdkModules.MAIN));
        }
    }

    /**
     * Dispatches the marker to the given registrations.
     *
     * @param marker        the marker event.
     * @param registrations the list of event registrations.
     */
    public void dispatch(Marker2 marker, Collection<? extends EventRegistration> registrations) {
        if (!isStopped() && !isPaused()) {
            eventBus.dispatchAll(marker, registrations);
        }
    }

    /**
     * Dispatches the request to the given registrations.
     *
     * @param request       the request payload.
     * @param registrations the list of event registrations.
     */
    public void dispatch(Request3 request, Collection<? extends EventRegistration> registrations) {
        if (!isStopped() && !isPaused()) {
            eventBus.dispatchPayload(request, registrations);
        }
    }

    /**
     * Posts a runnable only while the component remains active.
     *
     * @param runnable the runnable to be executed.
     */
    public void postIfActive(@NonNull final Runnable runnable) {
        eventBus.postToKey(componentName(), LocationSdkModules.MAIN, new Runnable() {
            /**
             * Executes the wrapped runnable when the component is active.
             */
            @Override
            public void run() {
                if (isActive()) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Creates a new component bound to the specified event bus.
     *
     * @param bus the event bus.
     */
    public ComponentBase(EventBus3 bus) {
        this.eventBus = bus;
        this.state = STATE_NEW;
        this.startSignal = new ScopedEventBus<DefaultTag>(new WeakEventForwarder<DefaultTag>(this) {
            @Override
            public void handleEvent(final DefaultTag event) {
                bus.postToKey(componentName(), LocationSdkModules.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        state = STATE_STARTED;
                        onStart();
                        bus.register(new DefaultTracker());
                    }
                });
            }
        });
        this.pauseSignal = new ScopedEventBus<BaseEvent>(new WeakEventForwarder<BaseEvent>(this) {
            @Override
            public void handleEvent(final BaseEvent event) {
                bus.postToKey(componentName(), LocationSdkModules.MAIN, new Runnable() {

                    @Override
                    public void run() {
                        ComponentBase.this.onPause();
                        state = STATE_PAUSED;
                    }
                });
            }
        });
        this.resumeSignal = new ScopedEventBus<DefaultCallback2>(new WeakEventForwarder<DefaultCallback2>(this) {
            @Override
            public void handleEvent(final DefaultCallback2 event) {
                bus.postToKey(componentName(), LocationSdkModules.MAIN, new Runnable() {

                    @Override
                    public void run() {
                        ComponentBase.this.onResume();
                    }
                });
            }
        });
        this.detachSignal = new ScopedEventBus<NoopTracker>(new WeakEventForwarder<NoopTracker>(this) {
            @Override
            public void handleEvent(final NoopTracker event) {
                bus.postToKey(componentName(), LocationSdkModules.MAIN, new Runnable() {

                    @Override
                    public void run() {
                        ComponentBase.this.onDetach();
                    }
                });
            }
        });
        this.stopSignal = new ScopedEventBus<NoOpCollector>(new WeakEventForwarder<NoOpCollector>(this) {
            @Override
            public void handleEvent(final NoOpCollector event) {
                bus.postToKey(componentName(), LocationSdkModules.MAIN, new Runnable() {

                    @Override
                    public void run() {
                        state = STATE_STOPPED;
                        onStop();
                        bus.register(new NoOpHandler());
                    }
                });
            }
        });
    }

    /**
     * @return if the component is stopped.
     */
    private boolean isStopped() {
        return state == STATE_STOPPED;
    }

    /**
     * @return if the component is idle.
     */
    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    /**
     * Called when component should stop. Use this to cleanup performed operations.
     */
    public void onStop() {
    }

    /**
     * @return if the component is active.
     */
    public boolean isActive() {
        int s = state;
        return s == STATE_STARTED || s == STATE_IDLE || s == STATE_STOPPED;
    }

    /**
     * Called when component should resume its operation.
     */
    public abstract void onResume();

    /**
     * @return if the component is paused.
     */
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    /**
     * Called when component should pause its operation.
     */
    public abstract void onPause();

    /**
     * Called when the detach signal is received.
     */
    public void onDetach() {
    }

    /**
     * Transitions the component into the idle state.
     */
    public void unregister() {
        eventBus.registerListener(DefaultTag.class, startSignal);
        eventBus.registerListener(BaseEvent.class, pauseSignal);
        eventBus.registerListener(DefaultCallback2.class, resumeSignal);
        eventBus.registerListener(NoopTracker.class, detachSignal);
        eventBus.registerListener(NoOpCollector.class, stopSignal);
        this.state = STATE_IDLE;
    }

    /**
     * Called when component should start its operations.
     */
    public abstract void onStart();

    /**
     * @return if the component is registered.
     */
    public boolean isRegistered() {
        return state == STATE_REGISTERED;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        eventBus.register(new UncaughtExceptionInfo(Thread.currentThread(), e, LocationSdkModules.MAIN));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }
}
