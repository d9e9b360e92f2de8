/*
 * Each registration's name picks its worker thread. An exclusive thread added by removeService
 * wins; otherwise the name gets a round-robin slot among the shared threads. Subscription changes
 * and event fan-out are posted as tasks to primaryThread, which serialises access to the plain
 * HashMap of subscribers. A handler that throws is caught, and the failure is republished through
 * register as an UncaughtExceptionInfo event. Exceptions that escape a worker thread go to the
 * ErrorLogger2 set by registerFilter. The constructor creates the shared threads without starting
 * them; reset calls start on all of them.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatches events to registered subscribers on a small fixed set of worker threads, with
 * optional exclusive threads per key. Subscriber bookkeeping runs on the primary thread.
 */
public class ThreadedEventDispatcher implements EventBus3, Thread.UncaughtExceptionHandler {
    /**
     * Number of shared threads. getService maps keys onto them modulo this value.
     */
    private static final int THREAD_COUNT = 2;

    @VisibleForTesting
    public static final String TAG = Logger.tagFor(ThreadedEventDispatcher.class);

    private final WorkerThread primaryThread;

    @VisibleForTesting
    public final WorkerThread[] threads;

    @VisibleForTesting
    public final ConcurrentHashMap<String, WorkerThread> namedThreads;

    @VisibleForTesting
    public final ConcurrentHashMap<String, Integer> keyThreadIndex;

    /**
     * The slot handed to the next key seen for the first time. It grows by one for each new key
     * and is reduced modulo THREAD_COUNT only when used.
     */
    private int nextThreadIndex;

    /**
     * A plain HashMap. In the shown code it is read and written only inside tasks posted to
     * primaryThread.
     */
    @VisibleForTesting
    public final Map<Class<? extends Marker2>, Set<EventRegistration>> subscribers;

    private ErrorLogger2 exceptionHandler;

    public ThreadedEventDispatcher(Context context) {
        // Stores the context globally before any thread is created.
        ContextHolder.setAppContext(context);

        threads = new WorkerThread[THREAD_COUNT];
        for (int i = 0; i < THREAD_COUNT; i++) {
            threads[i] = new WorkerThread("EventStreamThread" + i, this);
        }

        // The primary thread is also shared slot 0, so it runs bookkeeping tasks as well as the
        // handlers of keys mapped to index 0.
        this.primaryThread = threads[0];
        namedThreads = new ConcurrentHashMap<>();
        keyThreadIndex = new ConcurrentHashMap<>();
        nextThreadIndex = 0;
        subscribers = new HashMap<>();
    }

    /**
     * Without a logger set through registerFilter, the exception is dropped without any record.
     */
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        if(exceptionHandler != null) {
            exceptionHandler.logError(TAG, e);
        }
    }


    /**
     * Quits both the shared and the exclusive threads. namedThreads is not cleared, so getService
     * keeps returning the quit exclusive threads.
     */
    @Override
    public void stop() {
        for (WorkerThread thread : threads) {
            thread.quit();
        }
        for(WorkerThread workerThread: namedThreads.values()) {
            workerThread.quit();
        }
    }

    /**
     * Synchronized, and calls start on every shared and exclusive thread, including ones stop has
     * already quit.
     */
    @Override
    public synchronized void reset() {
        for (WorkerThread thread : threads) {
            thread.start();
        }
        for(WorkerThread workerThread: namedThreads.values()) {
            workerThread.start();
        }
    }

    private WorkerThread threadOf(EventRegistration eventRegistration) {
        final String threadName = eventRegistration.getName();

        return getService(threadName);
    }


    @Override
    public void unregisterListener(final Class<? extends Marker2> eventType,
                                   final EventRegistration registration) {
        // When the last registration for a type is removed, the type is dropped from the map. That
        // keeps register's containsKey check meaningful.
        primaryThread.post(new Runnable() {
            @Override
            public void run() {
                final Collection<EventRegistration> subscribers =
                        ThreadedEventDispatcher.this.subscribers.get(eventType);

                if (subscribers == null) {
                    return;
                }

                subscribers.remove(registration);

                if (subscribers.isEmpty()) {
                    ThreadedEventDispatcher.this.subscribers.remove(eventType);
                }
            }
        });
    }

    /**
     * Creates and starts an exclusive thread for the name only if none exists yet. Repeated calls
     * keep the first thread.
     */
    @Override
    public void removeService(@NonNull String name) {
        if (!namedThreads.containsKey(name)) {
            WorkerThread workerThread = new WorkerThread("EventStreamExclusiveThread",
                    this);
            workerThread.start();
            namedThreads.put(name, workerThread);
        }
    }

    /**
     * Exclusive threads take precedence over shared slots. For example, new keys "a", "b" and "c"
     * receive indices 0, 1 and 2 and land on threads 0, 1 and 0. Asking for "a" again reads index
     * 0 back.
     */
    @Override
    public WorkerThread getService(@NonNull String name) {
        if (namedThreads.containsKey(name)) {
            return namedThreads.get(name);
        } else if (keyThreadIndex.containsKey(name)) {
            int index = keyThreadIndex.get(name);
            return threads[index % THREAD_COUNT];
        } else {
            keyThreadIndex.put(name, nextThreadIndex);
            return threads[(nextThreadIndex++) % THREAD_COUNT];
        }
    }

    /**
     * The wrapper catches every Throwable from the handler so the worker thread keeps running. The
     * failure goes back through register, tagged with the registration's source.
     */
    private <T extends Marker2>
    Runnable guardedRunnable(final Callback2<T> handler, @NonNull final SdkModule source,
                             final T payload) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    handler.onResult(payload);
                } catch (Throwable t) {
                    register(new UncaughtExceptionInfo(Thread.currentThread(), t, source));
                }
            }
        };
    }

    private <T extends Marker2, U extends Request3>
        Runnable guardedRunnable(@NonNull final Listener3<T, U> handler,
                                 @NonNull final SdkModule source,
                                 final U embodied) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    handler.accept(embodied);
                } catch (Throwable t) {
                    register(new UncaughtExceptionInfo(Thread.currentThread(), t, source));
                }
            }
        };
    }

    @Override
    public void registerFilter(ErrorLogger2 exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * Only subscribers of the payload's exact runtime class are notified; registrations for a
     * supertype are not matched. Each handler is posted to its own thread, so handlers on
     * different threads can run concurrently and in no fixed order.
     */
    @Override
    public void register(final Marker2 payload) {
        primaryThread.post(new Runnable() {
            @Override
            public void run() {
                Class<? extends Marker2> payloadClass
                        = payload.getClass();
                if (!subscribers.containsKey(payloadClass)) {
                    return;
                }

                for (EventRegistration h : subscribers.get(payloadClass)) {
                    threadOf(h).post(ThreadedEventDispatcher
                            .this.guardedRunnable(h.getHandler(), h.getSource(), payload));
                }
            }
        });
    }

    @Override
    public void dispatchAll(final Marker2 payload,
                            final Collection<? extends EventRegistration> registrations) {
        primaryThread.post(new Runnable() {
            @Override
            public void run() {
                // Merges the given registrations with the stored subscribers of the payload's
                // class. The HashSet removes duplicates, so a registration present in both lists
                // runs once.
                HashSet<EventRegistration> subscribersSet =
                        new HashSet<EventRegistration>(registrations);
                Class<? extends Marker2> payloadClass
                        = payload.getClass();
                if(subscribers.containsKey(payloadClass)) {
                    subscribersSet.addAll(subscribers.get(payloadClass));
                }
                for (EventRegistration h : subscribersSet) {
                    threadOf(h).post(guardedRunnable(h.getHandler(), h.getSource(), payload));
                }
            }
        });
    }

    @Override
    public void dispatchPayload(final Request3 payload,
                                final Collection<? extends EventRegistration> registrations) {
        primaryThread.post(new Runnable() {
            @Override
            public void run() {
                // Only the given registrations are used, and null entries are skipped. Each
                // handler must be a Listener3, because the cast happens on the primary thread
                // before the handler is posted.
                for (EventRegistration h : registrations) {
                    if (h != null) {
                        threadOf(h).post(ThreadedEventDispatcher
                                .this.guardedRunnable((Listener3) h.getHandler(), h.getSource(), payload));
                    }
                }
            }
        });
    }

    @Override
    public void registerListener(final Class<? extends Marker2> eventType,
                                 final EventRegistration registration) {
        primaryThread.post(new Runnable() {
            @Override
            public void run() {
                Set<EventRegistration> subscribers = ThreadedEventDispatcher.this.subscribers.get(eventType);

                if (subscribers == null) {
                    subscribers = new HashSet<EventRegistration>();
                    ThreadedEventDispatcher.this.subscribers.put(eventType, subscribers);
                }

                // The set ignores a registration that is already present, so registering twice
                // does not deliver events twice.
                subscribers.add(registration);
            }
        });
    }

    /**
     * Runs a task on the key's thread without going through subscriptions. A failing task is
     * reported the same way as a failing handler, tagged with the sender.
     */
    @Override
    public void postToKey(@NonNull String key,
                                 @NonNull final SdkModule sender,
                                 @NonNull final Runnable task) {
        getService(key).post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (final Throwable t) {
                    register(new UncaughtExceptionInfo(Thread.currentThread(), t, sender));
                }
            }
        });
    }
}
