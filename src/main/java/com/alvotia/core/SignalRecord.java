package com.alvotia.core;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class SignalRecord {
    private final RiskAssessment config;
    private final ProbeRecord identity;
    private final String deviceId;
    private final String sessionToken;
    private final String appVersion;
    private final String locale;

    private SignalRecord(Builder builder) {
        config = Builder.configOf(builder);
        identity = Builder.identityOf(builder);
        deviceId = Builder.deviceIdOf(builder);
        sessionToken = Builder.sessionTokenOf(builder);
        appVersion = Builder.appVersionOf(builder);
        locale = Builder.localeOf(builder);
    }

    public ProbeRecord getIdentity() {
        return identity;
    }

    public RiskAssessment getConfig() {
        return config;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SignalRecord that = (SignalRecord) o;

        if (config != null ? !config.equals(that.config) : that.config != null) return false;
        if (identity != null ? !identity.equals(that.identity) : that.identity != null) return false;
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null) return false;
        if (sessionToken != null ? !sessionToken.equals(that.sessionToken) : that.sessionToken != null)
            return false;
        if (appVersion != null ? !appVersion.equals(that.appVersion) : that.appVersion != null)
            return false;
        return locale != null ? locale.equals(that.locale) : that.locale == null;
    }

    @Override
    public int hashCode() {
        int result = config != null ? config.hashCode() : 0;
        result = 31 * result + (identity != null ? identity.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (sessionToken != null ? sessionToken.hashCode() : 0);
        result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        return result;
    }

    public Builder toBuilder() {
        return new Builder()
                .config(config)
                .identity(identity)
                .sessionToken(sessionToken)
                .deviceId(deviceId)
                .appVersion(appVersion)
                .locale(locale);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLocale() {
        return locale;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static class Builder {
        private String sessionToken;
        private RiskAssessment config;
        private String deviceId;
        private ProbeRecord identity;
        private String appVersion;
        private String locale;

        public Builder sessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder config(RiskAssessment config) {
            this.config = config;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder identity(ProbeRecord identity) {
            this.identity = identity;
            return this;
        }

        public Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        public SignalRecord build() {
            return new SignalRecord(this);
        }

        private static ProbeRecord identityOf(Builder builder) {
            return builder.identity;
        }

        private static String sessionTokenOf(Builder builder) {
            return builder.sessionToken;
        }

        private static RiskAssessment configOf(Builder builder) {
            return builder.config;
        }

        private static String deviceIdOf(Builder builder) {
            return builder.deviceId;
        }

        private static String appVersionOf(Builder builder) {
            return builder.appVersion;
        }

        private static String localeOf(Builder builder) {
            return builder.locale;
        }
    }
}
