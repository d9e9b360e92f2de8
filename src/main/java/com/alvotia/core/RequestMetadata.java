/*
 * Value object holding a request id, token, timestamp and install id, exposed only through
 * getters; equals and hashCode cover all four fields. A Builder collects the values, and build()
 * passes the builder to the constructor, which reads them through the Builder's static getters.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class RequestMetadata {

    private String token;
    private Long timestamp;

    public String getInstallId() {
        return installId;
    }

    private String installId;
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RequestMetadata that = (RequestMetadata) o;

        // Each field is compared null-safely, so two instances whose fields are all null are
        // equal.
        if (requestId != null ? !requestId.equals(that.requestId) : that.requestId != null)
            return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null)
            return false;
        return installId != null ? installId.equals(that.installId) : that.installId == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, using 0 for null, so equal objects always get
        // equal hashes.
        int result = requestId != null ? requestId.hashCode() : 0;
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (installId != null ? installId.hashCode() : 0);
        return result;
    }

    public String getToken() {
        return token;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * The setters return the builder for chaining, and any value not set stays null in the built
     * object; since build() reads the current values, one builder can produce several objects.
     */
    public static class Builder {
        private String requestId;

        public static String getInstallId(Builder builder) {
            return builder.installId;
        }

        public Builder withInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public static String getRequestId(Builder builder) {
            return builder.requestId;
        }

        public Builder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        public static Long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public Builder withTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        private String token;
        private Long timestamp;
        private String installId;

        public RequestMetadata build() {
            return new RequestMetadata(this);
        }
    }

    /**
     * Reads the values through the static accessors, so calling this directly with a builder gives
     * the same result as builder.build().
     */
    public RequestMetadata(Builder builder) {
        this.requestId = Builder.getRequestId(builder);
        this.token = Builder.getToken(builder);
        this.timestamp = Builder.getTimestamp(builder);
        this.installId = Builder.getInstallId(builder);
    }

}
