/*
 * Holds one immutable record of a request, its response, a session id, network state and a
 * timestamp, built through Builder2. Getters derive values from the held objects and return null
 * whenever the object they read is absent, so callers must handle null for every derived field
 * except the timestamp.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScanRecord {

    private final long timestamp;
    private final ApiRequest payload;
    private final HttpResponse network;
    private final Long sessionId;
    private final NetworkState appInfo;

    public static class Builder2 {

        /**
         * The timestamp is primitive, so a builder that never sets it gives 0.
         */
        private long timestamp;
        private ApiRequest payload;
        private HttpResponse network;
        private Long sessionId;
        private NetworkState appInfo;

        public static long readTimestamp(Builder2 builder2) {
            return builder2.timestamp;
        }

        public Builder2 setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder2 setPayload(@NonNull ApiRequest payload) {
            this.payload = payload;
            return this;
        }

        public static ApiRequest readPayload(Builder2 builder2) {
            return builder2.payload;
        }

        public static HttpResponse readNetwork(Builder2 builder2) {
            return builder2.network;
        }

        public Builder2 setAppInfo(NetworkState appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public static NetworkState readAppInfo(Builder2 builder2) {
            return builder2.appInfo;
        }

        public Builder2 setNetwork(@NonNull HttpResponse network) {
            this.network = network;
            return this;
        }

        public Builder2 setSessionId(Long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public static Long readSessionId(Builder2 builder2) {
            return builder2.sessionId;
        }

        public ScanRecord build() {
            return new ScanRecord(this);
        }
    }

    public ScanRecord(Builder2 builder2) {
        this.timestamp = Builder2.readTimestamp(builder2);
        this.payload = Builder2.readPayload(builder2);
        this.network = Builder2.readNetwork(builder2);
        this.sessionId = Builder2.readSessionId(builder2);
        this.appInfo = Builder2.readAppInfo(builder2);
    }

    @Nullable
    public Integer getPayloadSize() {
        // Both the request and its body must exist; otherwise null is returned. A 128-byte body
        // gives 128.
        return payload != null && payload.getBody() != null ? payload.getBody().length : null;
    }


    @Nullable
    public Boolean isNetworkActive() {
        return network != null ? network.hasRawData() : null;
    }

    public String getAppId() {
        return appInfo != null ? appInfo.getType() : null;
    }

    @Nullable
    public Long getSessionId() {
        return sessionId;
    }

    @Nullable
    public Boolean hasCarrier() {
        // True when the response carries an error, false when it has none, and null when there is
        // no response.
        return network != null ? network.getError() != null : null;
    }

    public @Nullable
    Integer getNetworkType() {
        return network != null ? network.getDataLength() : null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public @Nullable
    String getPayloadText() {
        return payload != null ? payload.getTag().replace("", "") : null;
    }

    public @Nullable
    Integer getSignalStrength() {
        return network != null ? network.getStatusCode() : null;
    }

    public @Nullable
    String getCarrierName() {
        // describe() is called only after the error is checked, so a response without an error
        // gives null instead of failing.
        return network != null && network.getError() != null ? network.getError().describe() : null;
    }

    public String getPackageName() {
        return appInfo != null ? appInfo.getSubtype() : null;
    }

    public String getNetworkName() {
        return network != null ? network.getContentType() : null;
    }
}
