/*
 * Fetches a snapshot from a GeocoderApi store, parses it as JSON into a CacheEntry and passes
 * results or failures to one replaceable ErrorListener. The Builder collects the context, store,
 * logger and a starting value. The constructor installs the context through ContextHolder and
 * seeds lastId with that value. Each upload() sends lastId with the request, and a successful
 * parse replaces lastId with the entry's timestamp, so the next call builds on the last result.
 * Anything thrown while parsing or notifying is logged, not propagated.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

public class EventUploader {

    public static final String TAG = Logger.tagFor(EventUploader.class);

    private final GeocoderApi store;
    private final SdkErrorLogger logger;

    /**
     * Sent with each request; starts as the builder's delayMillis and afterwards holds the
     * timestamp of the last parsed entry.
     */
    private long lastId;

    @VisibleForTesting
    public ErrorListener listener;

    public static class Builder {
        private GeocoderApi store;
        private Context context;
        private SdkErrorLogger logger;
        private long delayMillis;

        public Builder setContext(final Context context) {
            this.context = context;
            return this;
        }

        public Builder setStore(final GeocoderApi store) {
            this.store = store;
            return this;
        }

        public Builder setLogger(final SdkErrorLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setDelayMillis(final long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public EventUploader build() {
            return new EventUploader(this);
        }

        /**
         * These static accessors let the private constructor read the builder's fields; a field
         * never set stays null or zero.
         */
        public static Context getContext(final Builder builder) {
            return builder.context;
        }

        public static GeocoderApi getStore(final Builder builder) {
            return builder.store;
        }

        public static SdkErrorLogger getLogger(final Builder builder) {
            return builder.logger;
        }

        public static long getDelayMillis(final Builder builder) {
            return builder.delayMillis;
        }
    }

    private EventUploader(final Builder builder) {
        // Sets the shared application context as a side effect of construction.
        ContextHolder.setAppContext(Builder.getContext(builder));
        this.store = Builder.getStore(builder);
        this.logger = Builder.getLogger(builder);
        this.lastId = Builder.getDelayMillis(builder);
    }

    public void upload() {
        store.requestSnapshot(lastId, new AsyncResultCallback<byte[]>() {
            @Override
            public void onFailure(final AlvotiaException exception) {
                try {
                    // Reads the field once, so the null check and the call use the same listener.
                    final ErrorListener current = listener;
                    if (current != null) {
                        current.onError(exception);
                    }
                } catch (final Throwable throwable) {
                    EventUploader.this.logger
                        .log(TAG, throwable, CommonComponents.REMOTE_CONFIGURATION, false);
                }
            }

            @Override
            public void onSuccess(final byte[] result) {
                try {
                    // With no listener or a null payload the result is dropped, and lastId keeps
                    // its old value.
                    if (listener != null && result != null) {
                        final CacheEntry cache =
                            SessionJson.fromJsonString(new String(result));

                        lastId = cache.getTimestamp();

                        listener.onError(cache);
                    }
                } catch (final Throwable throwable) {
                    EventUploader.this.logger
                        .log(TAG, throwable, CommonComponents.REMOTE_CONFIGURATION, false);
                }
            }
        });
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

}
