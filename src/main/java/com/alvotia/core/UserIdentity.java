/*
 * Immutable value that holds an optional token and credentials and is built through
 * SessionBuilder. Two instances are equal when both fields match, and two nulls count as a match.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UserIdentity {
    private final String token;
    private final UserAddress credentials;

    /**
     * Reads the builder fields once, so changing the builder afterwards does not affect an
     * instance already built.
     */
    private UserIdentity(@NonNull SessionBuilder builder) {
        this.token = SessionBuilder.tokenOf(builder);
        this.credentials = SessionBuilder.credentialsOf(builder);
    }

    /**
     * Null when the builder never received credentials, even though setCredentials is marked
     * non-null.
     */
    @Nullable
    public UserAddress getCredentials() {
        return credentials;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class.
        if (o == null || UserIdentity.class != o.getClass()) return false;

        UserIdentity parameters = (UserIdentity) o;

        return (token != null ? token.equals(parameters.token) : parameters.token == null) && (credentials != null ? credentials.equals(parameters.credentials) : parameters.credentials == null);
    }

    @Override
    public int hashCode() {
        // A null field adds 0, so with both fields null the hash is 0.
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (credentials != null ? credentials.hashCode() : 0);

        return result;
    }

    public String getToken() {
        return token;
    }

    @NonNull
    @Override
    public String toString() {
        // Default Object text, so neither the token nor the credentials are ever printed.
        return super.toString();
    }

    // region SessionBuilder implementation
    public static class SessionBuilder {
        /**
         * Both fields start as null, and build may be called with neither of them set.
         */
        private String token;
        private UserAddress credentials;

        @NonNull
        public SessionBuilder setCredentials(@NonNull UserAddress credentials) {
            this.credentials = credentials;
            return this;
        }

        @NonNull
        public SessionBuilder setToken(@Nullable String token) {
            this.token = token;
            return this;
        }

        @NonNull
        public UserIdentity build() {
            return new UserIdentity(this);
        }

        private static String tokenOf(SessionBuilder builder) {
            return builder.token;
        }

        private static UserAddress credentialsOf(SessionBuilder builder) {
            return builder.credentials;
        }
    }
    // endregion
}
