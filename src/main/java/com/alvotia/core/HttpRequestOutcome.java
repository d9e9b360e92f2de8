package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Outcome of one HTTP request: the request, its response, how long it took (kept as the session
 * id), when it ended and the network it went over.
 */
public class HttpRequestOutcome {
    private final ApiRequest payload;
    private final HttpResponse network;
    private final Long sessionId;
    private final long timestamp;
    private final NetworkState appInfo;

    private HttpRequestOutcome(Builder2 builder) {
        this.payload = builder.payload;
        this.network = builder.network;
        this.sessionId = builder.sessionId;
        this.timestamp = builder.timestamp;
        this.appInfo = builder.appInfo;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * The request's tag.
     */
    @Nullable
    public String getPayloadText() {
        return payload != null ? payload.getTag() : null;
    }

    /**
     * The request duration in milliseconds.
     */
    public Long getSessionId() {
        return sessionId;
    }

    /**
     * The number of bytes received.
     */
    @Nullable
    public Integer getPayloadSize() {
        return network != null ? network.getDataLength() : null;
    }

    @Nullable
    public String getNetworkType() {
        return appInfo != null ? appInfo.getType() : null;
    }

    /**
     * Whether the request succeeded.
     */
    @Nullable
    public Boolean hasCarrier() {
        return network != null ? network.isSuccessful() : null;
    }

    @Nullable
    public String getCarrierName() {
        return appInfo != null ? appInfo.getSubtype() : null;
    }

    /**
     * The HTTP status code.
     */
    @Nullable
    public Integer getSignalStrength() {
        return network != null ? network.getStatusCode() : null;
    }

    /**
     * The response content type.
     */
    @Nullable
    public String getPackageName() {
        return network != null ? network.getContentType() : null;
    }

    /**
     * The app key the request was sent with.
     */
    @Nullable
    public String getAppId() {
        return payload != null ? payload.getAppKey() : null;
    }

    /**
     * The response URL.
     */
    @Nullable
    public String getNetworkName() {
        return network != null ? network.getUrl() : null;
    }

    /**
     * Whether the response carried a body.
     */
    @Nullable
    public Boolean isNetworkActive() {
        return network != null ? network.hasRawData() : null;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public static class Builder2 {
        private ApiRequest payload;
        private HttpResponse network;
        private Long sessionId;
        private long timestamp;
        private NetworkState appInfo;

        public Builder2 setPayload(ApiRequest payload) {
            this.payload = payload;
            return this;
        }

        public Builder2 setNetwork(HttpResponse network) {
            this.network = network;
            return this;
        }

        public Builder2 setSessionId(Long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder2 setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder2 setAppInfo(NetworkState appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public HttpRequestOutcome build() {
            return new HttpRequestOutcome(this);
        }
    }
}
