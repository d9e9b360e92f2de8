/*
 * Builds the network and geocoding client from collaborators gathered by the nested builder.
 * Geocoding goes straight to AddressLookup. A snapshot request assembles a JSON payload from
 * device info, an app-context value and the session id. It then lets an optional interceptor act
 * on the request and runs it asynchronously. Progress outcomes are republished on the event bus.
 * The raw response bytes are passed back to the callback unchanged.
 */
package com.alvotia.core;

import android.location.Address;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceClient implements GeocoderApi {

    private static final String TAG = Logger.tagFor(GeocoderApi.class);

    /**
     * A single static parser is shared by every snapshot request built by every instance.
     */
    private static final ServerErrorParser DATA_SOURCE = new ServerErrorParser();

    private final DeviceInfoSource resultProvider;

    private final EventBus3 eventBus;

    private final SdkErrorLogger logger;

    private final ThrowingAction serverRegion;

    private final RequestInterceptor stateCallback;

    private final ErrorCallback errorCallback;

    private ServiceClient(ServiceClient.Builder2 builder) {

        this.resultProvider = ServiceClient.Builder2.getSettings(builder);

        this.stateCallback = ServiceClient.Builder2.getInterceptor(builder);

        this.logger = ServiceClient.Builder2.getLogger(builder);

        this.serverRegion = ServiceClient.Builder2.getExecutor(builder);

        this.eventBus = ServiceClient.Builder2.getQueue(builder);

        // Failures reported by the interceptor during a request go only to the SDK logger, tagged
        // with the remote-configuration component. They are not propagated to the snapshot
        // callback.
        this.errorCallback = new ErrorCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                logger.log(TAG, throwable, CommonComponents.REMOTE_CONFIGURATION, false);
            }
        };
    }

    @Override
    public Address geocode(@NonNull final Locale locale, @NonNull final String query) {
        // Geocoding always uses the process-wide application context, so it fails if ContextHolder
        // was never set.
        return AddressLookup.geocode(ContextHolder.getAppContext(), locale, query);
    }

    @Override
    public ResourceHandle requestSnapshot(final Long sessionId, AsyncResultCallback<byte[]> callback) {
        // The request body is built lazily in execute, when the executor runs it, not when
        // requestSnapshot is called. This means device info and the app context are read at send
        // time.
        final BaseRequest request = new ParsingRequest<byte[]>(DATA_SOURCE) {
            @Override
            public ApiRequest execute()
                    throws SerializationException, UnsupportedEncodingException, JSONException {

                // putOpt skips null values, so a null sessionId leaves the session key out of the
                // payload instead of writing a null.
                JSONObject eventPayload = DeviceInfoRecord.toJson(resultProvider.getResult());
                eventPayload.putOpt(StringKeys4.lookupKey17, DeviceUtils.getSafeContextValue(ContextHolder.getAppContext()));
                eventPayload.putOpt(Constants.sessionIdKey, sessionId);

                ApiRequest apiRequest = new ApiRequest(ContextHolder.getAppContext(), SigningKeys.getConfigsDir());
                apiRequest.putHeader("Content-Type", "application/json");
                apiRequest.setJsonBody(eventPayload);
                // The interceptor runs last so that it sees the final headers and JSON body.
                interceptRequest(apiRequest);
                return apiRequest;
            }

            @Override
            public void onProgress(HttpRequestOutcome progress) {
                enqueue(progress);
            }

            @Override
            public byte[] parse(byte[] rawResponse) {
                // No decoding happens here: the callback receives exactly the response bytes.
                return rawResponse;
            }
        };
        // The builder's executor value is attached before submission. If it was never set on the
        // builder, null is passed here.
        request.setHeaders(serverRegion);

        // The executor's result is wrapped in a ResourceHandle for the caller. The response
        // arrives through the callback, not through the return value.
        return ResourceHandle.create(RequestExecutor.executeAsync(request, callback));
    }

    private void interceptRequest(ApiRequest request) {
        // The interceptor is optional. When it is null or disabled, the request is sent exactly as
        // built.
        if (stateCallback != null && stateCallback.isEnabled())
            stateCallback.onResult(request, errorCallback);
    }

    /**
     * Each progress outcome becomes its own PayloadEvent, so every intermediate outcome reaches
     * the bus. This needs a queue set on the builder.
     */
    private void enqueue(HttpRequestOutcome progress) {
        eventBus.register(new PayloadEvent(progress));
    }

    // Builder

    public static class Builder2 {

        private DeviceInfoSource settings;

        private EventBus3 queue;

        private RequestInterceptor interceptor;

        private SdkErrorLogger logger;

        private ThrowingAction executor;

        public Builder2 setExecutor(ThrowingAction executor) {
            this.executor = executor;
            return this;
        }

        public Builder2 setQueue(EventBus3 queue) {
            this.queue = queue;
            return this;
        }

        public Builder2 setLogger(SdkErrorLogger l) {
            this.logger = l;
            return this;
        }

        public Builder2 setInterceptor(RequestInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder2 setSettings(DeviceInfoSource settings) {
            this.settings = settings;
            return this;
        }

        /**
         * build performs no validation, so any collaborator left unset stays null. Only the
         * interceptor is null-checked later.
         */
        public ServiceClient build() {
            return new ServiceClient(this);
        }

        /**
         * These static accessors let the outer constructor read the builder's private fields.
         */
        static DeviceInfoSource getSettings(Builder2 builder) {
            return builder.settings;
        }

        static EventBus3 getQueue(Builder2 builder) {
            return builder.queue;
        }

        static RequestInterceptor getInterceptor(Builder2 builder) {
            return builder.interceptor;
        }

        static ThrowingAction getExecutor(Builder2 builder) {
            return builder.executor;
        }

        static SdkErrorLogger getLogger(Builder2 builder) {
            return builder.logger;
        }
    }
}
