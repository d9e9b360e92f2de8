package com.alvotia.core;

import android.content.Context;
import android.location.Address;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;

public class GeocodingService implements GeoResolver {
    private final ErrorCallback httpClient;
    private static GeofenceCache addressCache = null;
    private final RequestInterceptor sender;
    private final DeviceInfoSource store;
    private final ThrowingAction executor;

    @Override
    public void clear() {
        addressCache = new GeofenceCache();
    }

    private static final String TAG = Logger.tagFor(GeocodingService.class);

    private GeocodingService(Builder builder) {
        ContextHolder.setAppContext(Builder.getContext(builder));
        addressCache = new GeofenceCache();
        sender = Builder.getSender(builder);
        store = Builder.getStore(builder);
        executor = Builder.getExecutor(builder);
        httpClient = new ErrorReporter2(Builder.getLocator(builder), LocationSdkModules.DEFAULT, TAG);
    }

    private void submitRequest(ApiRequest request) {
        if (sender != null && sender.isEnabled()) {
            sender.onResult(request, httpClient);
        }
    }

    private void reportError(HttpRequestOutcome snapshot) {
        ServiceLocator.getPreferencesModule().register(new PayloadEvent(snapshot));
    }

    public static class Builder {
        private Context context;
        private RequestInterceptor sender;
        private DeviceInfoSource store;
        private SdkErrorLogger locator;
        private ThrowingAction executor;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setExecutor(ThrowingAction executor) {
            this.executor = executor;
            return this;
        }

        public Builder setLocator(SdkErrorLogger locator) {
            this.locator = locator;
            return this;
        }

        public Builder setSender(RequestInterceptor sender) {
            this.sender = sender;
            return this;
        }

        public Builder setStore(DeviceInfoSource store) {
            this.store = store;
            return this;
        }

        public GeocodingService build() {
            return new GeocodingService(this);
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static SdkErrorLogger getLocator(Builder builder) {
            return builder.locator;
        }

        public static DeviceInfoSource getStore(Builder builder) {
            return builder.store;
        }

        public static ThrowingAction getExecutor(Builder builder) {
            return builder.executor;
        }

        public static RequestInterceptor getSender(Builder builder) {
            return builder.sender;
        }
    }

    public static DeviceInfoSource getStore(GeocodingService client) {
        return client.store;
    }

    public static void dispatchRequest(GeocodingService client, ApiRequest request) {
        client.submitRequest(request);
    }

    public static void dispatchError(GeocodingService client, HttpRequestOutcome snapshot) {
        client.reportError(snapshot);
    }


    @Nullable
    @Override
    public AddressInfo resolveCoordinates(final double lat, final double lng) {
        AddressInfo addressInfo = addressCache.findFenceNear(lat, lng);

        if (addressInfo == null) {
            Address address = AddressLookup.reverseGeocode(ContextHolder.getAppContext(), lat, lng);

            if (address != null) {
                addressInfo = new AddressInfo(address);
                addressCache.setFence(addressInfo, lat, lng);
            }
        }

        return addressInfo;
    }

    @Override
    public void submitRequest(final ObjectSetPair pairs,
                              final AsyncResultCallback<Void> callback) {
        BaseRequest request = new ParsingRequest<Void>() {
            @Override
            public Void parse(byte[] byteArray) {
                return null;
            }

            @Override
            public ApiRequest execute() throws ConfigException, SerializationException, UnsupportedEncodingException {
                Preconditions.requireNonNull(pairs);
                Preconditions.requireNonNull(
                        StoreHolder.getInstance(ContextHolder.getAppContext()));

                ApiRequest request = new ApiRequest(ContextHolder.getAppContext(), EndpointHolder.getPrimaryEndpoint());
                request.putHeader("Content-Type", "application/json");
                request.setJsonBody(VisitEventJsonSerializer
                        .toJsonCollection(getStore(GeocodingService.this), pairs));
                dispatchRequest(GeocodingService.this, request);
                return request;
            }

            @Override
            public void onProgress(HttpRequestOutcome snapshot) {
                dispatchError(GeocodingService.this, snapshot);
            }
        };
        request.setHeaders(this.executor);
        RequestExecutor.executeAsync(request, callback);
    }

    @Override
    public void submitBatch(final CacheEntry entry,
                            final AsyncResultCallback<Void> callback) {
        BaseRequest request = new ParsingRequest<Void>() {
            @Override
            public Void parse(byte[] byteArray) {
                return null;
            }

            @Override
            public ApiRequest execute() throws ConfigException, SerializationException, UnsupportedEncodingException {
                Preconditions.requireNonNull(entry);
                Preconditions.requireNonNull(
                        StoreHolder.getInstance(ContextHolder.getAppContext()));

                ApiRequest request = new ApiRequest(ContextHolder.getAppContext(), EndpointHolder.getSecondaryEndpoint());
                request.putHeader("Content-Type", "application/json");

                request.setJsonBody(VisitEventJsonSerializer
                        .toJson(getStore(GeocodingService.this), entry));

                dispatchRequest(GeocodingService.this, request);
                return request;
            }

            @Override
            public void onProgress(HttpRequestOutcome snapshot) {
                dispatchError(GeocodingService.this, snapshot);
            }
        };
        request.setHeaders(this.executor);
        RequestExecutor.executeAsync(request, callback);
    }
}
