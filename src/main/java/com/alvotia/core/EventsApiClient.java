/*
 * Uploads event records through two queues, realtime and bulk, whose contents and sending flags
 * are touched only by tasks posted to one WorkerThread. An enqueue posts a task that adds the
 * bundle and, if that queue has no send in progress, sets its flag and calls flushQueue.
 * flushQueue removes the next batch, builds a payload and hands it to the transport. SendCallback
 * then notifies the batch's callbacks and posts another flushQueue, so each queue has at most one
 * request outstanding until it drains and its flag clears. The header device id comes from
 * AppStateChange events once subscribeDeviceId registers the subscription.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class EventsApiClient {
    private static final String logTag = Logger.tagFor(EventsApiClient.class);
    private final CacheConfig consentChecker;
    private final RequestCallback<byte[]> transport;
    private final PayloadSender payloadBuilder;
    @VisibleForTesting
    public WorkerThread executor;
    @VisibleForTesting
    public EventRegistration<AppStateChange> deviceIdSubscription;
    @VisibleForTesting
    public Queue<ItemBundle> realtimeQueue;
    /**
     * True from the enqueue that starts a flush until flushQueue finds the realtime queue empty.
     * While it is true, new bundles only join the queue and wait for the running chain.
     */
    private boolean realtimeSending;
    @VisibleForTesting
    public Queue<ItemBundle> bulkQueue;
    private boolean bulkSending;
    /**
     * Written on the executor from AppStateChange events and read in sendEvents, which also runs
     * there; it is null until the first event arrives.
     */
    public String deviceId;
    private final DeviceSnapshot2 identity;
    private final EventBus3 eventBus;

    private EventsApiClient(Builder2 builder) {
        // Stores the app context globally before the other collaborators are read from the
        // builder.
        ContextHolder.setAppContext(Builder2.getContext(builder));
        consentChecker = Builder2.getConsentChecker(builder);
        payloadBuilder = Builder2.getPayloadBuilder(builder);
        transport = Builder2.getTransport(builder);
        identity = Builder2.getIdentity(builder);
        eventBus = Builder2.getEventBus(builder);

        // Serves as both the worker thread name and the subscription tag; the identity's
        // identifier keeps instances apart.
        final String classTag = "EventsApiClient$" + identity.getIdentifier();
        executor = new WorkerThread(classTag, Builder2.getExceptionHandler(builder));
        // Started here so that tasks posted by enqueue calls or by the subscription run without a
        // separate start step.
        executor.start();

        realtimeQueue = new LinkedList<>();
        bulkQueue = new LinkedList<>();

        // Built here but not registered; no device id updates arrive until subscribeDeviceId is
        // called.
        deviceIdSubscription = new EventRegistration<>(
                CommonComponents.EVENTS,
                classTag,
                new Callback2<AppStateChange>() {
                    @Override
                    public void onResult(final AppStateChange event) {
                        // Moves onto the executor so the write is ordered with the flushes that
                        // read deviceId.
                        executor.post(new Runnable() {
                            @Override
                            public void run() {
                                deviceId = event.getValue();
                            }
                        });
                    }
                });
    }

    /**
     * Returns one entry per non-null bundle in queue order, and an entry may be null extras;
     * SendCallback skips nulls when notifying.
     */
    private List<Callback4> collectCallbacks(Queue<ItemBundle> queue) {
        List<Callback4> callbacks = new ArrayList<>();

        for (ItemBundle d : queue) {
            if (d != null) {
                callbacks.add(d.getExtras());
            }
        }

        return callbacks;
    }

    /**
     * Concatenates the event lists of all non-null bundles, in queue order, into one list for a
     * single request.
     */
    private List<EventRecord> collectEvents(Queue<ItemBundle> queue) {
        List<EventRecord> events = new ArrayList<>();

        for (ItemBundle d : queue) {
            if (d != null) {
                events.addAll(d.getItems());
            }
        }

        return events;
    }

    /**
     * A null checker counts as consent. Only enqueueRealtime consults this.
     */
    private boolean hasConsent() {
        return consentChecker != null ? consentChecker.isUploadEnabled() : true;
    }

    public void subscribeDeviceId() {
        eventBus.registerListener(AppStateChange.class, deviceIdSubscription);
    }

    /**
     * No consent check is made on this path, unlike enqueueRealtime.
     */
    public void enqueueBulk(@NonNull final ItemBundle data) {
        executor.post(new Runnable() {
            @Override
            public void run() {
                bulkQueue.offer(data);

                if (!bulkSending) {
                    bulkSending = true;
                    flushQueue(bulkQueue, "bulk", false);
                }
            }
        });
    }

    /**
     * Drains the whole queue, giving the error to each pending bundle's callback, so the following
     * flushQueue finds the queue empty and clears the sending flag.
     */
    private void notifyFailure(Queue<ItemBundle> queue, AlvotiaException error) {
        while (!queue.isEmpty()) {
            ItemBundle item = queue.poll();
            if (item != null) {
                Callback4 callback = item.getExtras();
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }
    }

    // Realtime sends everything queued at once; bulk sends one bundle per request.
    private void flushQueue(
            final Queue<ItemBundle> queue,
            final String queueName,
            final boolean realtime
    ) {
        // Example: a realtime queue holding bundles A (2 events) and B (3 events) sends one
        // request of 5 events, notifies A and B, and is cleared. A bulk queue with the same
        // bundles sends only A's 2 events, polls A, and leaves B for the flush posted after A's
        // response.
        if (!queue.isEmpty()) {
            List<EventRecord> events = realtime ? collectEvents(queue) : peekEvents(queue);
            List<Callback4> callbacks = realtime ? collectCallbacks(queue) : peekCallbacks(queue);
            // Sent items leave the queue before the request starts, so a failed batch is not
            // retried; the follow-up flush moves on to whatever remains or has arrived since.
            removeSentItems(queue, realtime);

            sendEvents(events, queueName, new SendCallback(
                    callbacks,
                    queueName,
                    queue,
                    realtime
            ));
        } else {
            // The flag is chosen by name: only the exact string "realtime" clears realtimeSending,
            // and any other name clears bulkSending.
            if (queueName.equals("realtime")) {
                realtimeSending = false;
            } else {
                bulkSending = false;
            }
        }
    }

    /**
     * Bulk mode reports only the head bundle's callback, which may be null, or an empty list when
     * the queue is empty.
     */
    private List<Callback4> peekCallbacks(Queue<ItemBundle> queue) {
        ItemBundle item = queue.peek();
        return item != null ? Collections.singletonList(item.getExtras()) : new ArrayList<>();
    }

    private List<EventRecord> peekEvents(Queue<ItemBundle> queue) {
        ItemBundle item = queue.peek();
        return item != null ? item.getItems() : new ArrayList<>();
    }

    /**
     * Must match what the collect or peek helpers took: realtime clears everything that was
     * gathered, while bulk drops only the head.
     */
    private void removeSentItems(Queue<ItemBundle> queue, boolean realtime) {
        if (realtime) {
            queue.clear();
        } else if (!queue.isEmpty()) {
            queue.poll();
        }
    }

    /**
     * Consent is checked on the caller's thread at enqueue time, and a rejected event is dropped
     * without any callback being invoked.
     */
    public void enqueueRealtime(@NonNull final SingleGroupTask event, boolean ignoreConsent) {
        if (hasConsent() || ignoreConsent) {
            executor.post(new Runnable() {
                @Override
                public void run() {
                    realtimeQueue.offer(event);

                    if (!realtimeSending) {
                        realtimeSending = true;
                        flushQueue(realtimeQueue, "realtime", true);
                    }
                }
            });
        }
    }

    /**
     * Reports through resultCallback on every path. An empty list, a null payload or an
     * IOException each become a failure, which still posts the next flush.
     */
    private void sendEvents(
            @NonNull final List<EventRecord> events,
            final String queueName,
            AsyncResultCallback<byte[]> resultCallback
    ) {
        try {
            if (!events.isEmpty()) {
                BytePayload payload = payloadBuilder.upload(events);
                if (payload == null)
                    resultCallback.onFailure(new AlvotiaException("Error: Could not process data!"));
                else {
                    // Falls back to "BACKGROUND" until an AppStateChange has supplied an id.
                    String deviceId = this.deviceId != null ? this.deviceId : "BACKGROUND";
                    transport.handle(
                            payload,
                            identity.getSource(),
                            resultCallback,
                            EventsRequestHeaders.buildHeaders(queueName, deviceId)
                    );
                }
            } else
                resultCallback.onFailure(new AlvotiaException("No events to send"));
        } catch (IOException exception) {
            resultCallback.onFailure(new AlvotiaException(exception));
        }
    }

    /**
     * Completion handler for one batch. It owns the callbacks already removed from the queue and
     * keeps draining that same queue afterwards.
     */
    private class SendCallback implements AsyncResultCallback<byte[]> {
        private final List callbacks;
        private final String queueName;
        private final Queue queue;
        private final boolean realtime;

        @Override
        public void onFailure(AlvotiaException error) {
            // Notifies the batch's callbacks on whatever thread calls onFailure, then posts the
            // continuation so that queue access stays on the executor.
            for (Callback4 callback : (List<Callback4>) callbacks) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            executor.post(new ErrorNotifyTask(error));
        }

        @Override
        public void onSuccess(byte[] response) {
            for (Callback4 callback : (List<Callback4>) callbacks) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // Posting the next flush keeps the chain running; without it the sending flag would
            // stay true and the queue would stall.
            executor.post(new SuccessNotifyTask());
        }

        private SendCallback(
                List callbacks,
                String queueName,
                Queue queue,
                boolean realtime
        ) {
            this.callbacks = callbacks;
            this.queueName = queueName;
            this.queue = queue;
            this.realtime = realtime;
        }

        private class SuccessNotifyTask implements Runnable {
            @Override
            public void run() {
                flushQueue(queue, queueName, realtime);
            }

            private SuccessNotifyTask() {
            }
        }

        private class ErrorNotifyTask implements Runnable {
            private final AlvotiaException error;

            @Override
            public void run() {
                // For a UrlException every bundle still waiting fails with the same error and the
                // queue ends empty; other errors let the next bundle be sent.
                if (error instanceof UrlException) {
                    notifyFailure(queue, error);
                }

                flushQueue(queue, queueName, realtime);
            }

            private ErrorNotifyTask(AlvotiaException error) {
                this.error = error;
            }
        }
    }

    /**
     * Collects the client's collaborators; build requires each one to be set, including the
     * consent checker.
     */
    public static class Builder2 {
        private Context context;
        private CacheConfig consentChecker;
        private DeviceSnapshot2 identity;
        private PayloadSender payloadBuilder;
        private RequestCallback<byte[]> transport;
        private Thread.UncaughtExceptionHandler exceptionHandler;
        private EventBus3 eventBus;

        public Builder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder2 setIdentity(DeviceSnapshot2 identity) {
            this.identity = identity;
            return this;
        }

        public Builder2 setPayloadBuilder(PayloadSender builder2) {
            this.payloadBuilder = builder2;
            return this;
        }

        public Builder2 setTransport(RequestCallback<byte[]> transport) {
            this.transport = transport;
            return this;
        }

        public Builder2 setEventBus(EventBus3 eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public Builder2 setConsentChecker(CacheConfig consentChecker) {
            this.consentChecker = consentChecker;
            return this;
        }

        public Builder2 setExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        /**
         * Checks each collaborator with Preconditions.requireNonNull before constructing the
         * client, whose constructor also starts the worker thread.
         */
        public EventsApiClient build() {
            Preconditions.requireNonNull((Object) context);
            Preconditions.requireNonNull(consentChecker);
            Preconditions.requireNonNull(payloadBuilder);
            Preconditions.requireNonNull(transport);
            Preconditions.requireNonNull(exceptionHandler);
            Preconditions.requireNonNull(identity);
            Preconditions.requireNonNull(eventBus);
            return new EventsApiClient(this);
        }

        /**
         * Static accessors let the private constructor read the builder's fields.
         */
        public static DeviceSnapshot2 getIdentity(Builder2 builder) {
            return builder.identity;
        }

        public static CacheConfig getConsentChecker(Builder2 builder) {
            return builder.consentChecker;
        }

        public static RequestCallback getTransport(Builder2 builder) {
            return builder.transport;
        }

        public static Thread.UncaughtExceptionHandler getExceptionHandler(Builder2 builder) {
            return builder.exceptionHandler;
        }

        public static EventBus3 getEventBus(Builder2 builder) {
            return builder.eventBus;
        }

        public static PayloadSender getPayloadBuilder(Builder2 builder) {
            return builder.payloadBuilder;
        }

        public static Context getContext(Builder2 builder) {
            return builder.context;
        }
    }
}
