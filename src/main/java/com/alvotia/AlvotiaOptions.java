package com.alvotia;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvotia.core.AlvotiaLog;

/**
 * Wrapper used to customize the SDK initialization.
 *
 * See {@link Builder} for more details.
 */
@Keep
public final class AlvotiaOptions {
    /**
     * Defaults applied by the constructor to any builder field that was left null.
     */
    private static final boolean VISITS_ENABLED_BY_DEFAULT = true;
    private static final boolean SCREEN_TRACKING_ENABLED_DEFAULT = false;
    private static final boolean PRIVACY_CONSENT_REQUIRED_DEFAULT = false;
    private static final boolean LOG_ENABLED_DEFAULT = true;
    private static final boolean BACKGROUND_WAKEUP_ENABLED_DEFAULT = true;
    private static final boolean INSTALLED_APPS_COLLECTION_ENABLED = false;

    private final boolean visitsEnabledByDefault;
    private final boolean screenTrackingEnabled;
    private final boolean privacyConsentRequired;
    private final boolean logEnabled;
    private final boolean backgroundWakeupEnabled;
    private final String appId;
    private final boolean installedAppsCollectionEnabled;

    /**
     * Builder fields are Boolean so that an unset value (null) can fall back to the matching
     * default; passing null explicitly also gives the default.
     */
    private AlvotiaOptions(Builder builder) {
        this.appId = builder.appId;
        this.visitsEnabledByDefault = builder.visitsEnabledByDefault != null ? builder.visitsEnabledByDefault : VISITS_ENABLED_BY_DEFAULT;
        this.screenTrackingEnabled = builder.screenTrackingEnabled != null ? builder.screenTrackingEnabled : SCREEN_TRACKING_ENABLED_DEFAULT;
        this.privacyConsentRequired = builder.privacyConsentRequired != null ? builder.privacyConsentRequired : PRIVACY_CONSENT_REQUIRED_DEFAULT;
        this.logEnabled = builder.logEnabled != null ? builder.logEnabled : LOG_ENABLED_DEFAULT;
        this.backgroundWakeupEnabled = builder.backgroundWakeupEnabled != null ? builder.backgroundWakeupEnabled : BACKGROUND_WAKEUP_ENABLED_DEFAULT;
        this.installedAppsCollectionEnabled = builder.installedAppsCollectionEnabled != null ? builder.installedAppsCollectionEnabled : INSTALLED_APPS_COLLECTION_ENABLED;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    public boolean isVisitsEnabledByDefault() {
        return visitsEnabledByDefault;
    }

    public boolean isScreenTrackingEnabled() {
        return screenTrackingEnabled;
    }

    public boolean isPrivacyConsentRequired() {
        return privacyConsentRequired;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isBackgroundWakeupEnabled() {
        return backgroundWakeupEnabled;
    }

    public boolean isInstalledAppsCollectionEnabled() { return installedAppsCollectionEnabled; }


    @NonNull
    @Override
    public String toString() {
        // Uses Object's identity form, so no option values show in logs.
        return super.toString();
    }

    /**
     * Equality covers all seven fields, including a null appId, and matches hashCode().
     */
    @SuppressWarnings("all")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        AlvotiaOptions that = (AlvotiaOptions) obj;

        if (visitsEnabledByDefault != that.visitsEnabledByDefault)
            return false;
        if (screenTrackingEnabled != that.screenTrackingEnabled)
            return false;
        if (privacyConsentRequired != that.privacyConsentRequired)
            return false;
        if (logEnabled != that.logEnabled)
            return false;
        if (backgroundWakeupEnabled != that.backgroundWakeupEnabled)
            return false;
        if (installedAppsCollectionEnabled != that.installedAppsCollectionEnabled)
            return false;
        return appId != null ? appId.equals(that.appId) : that.appId == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash. For example, with a null appId and all flags false the
        // result is 0.
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (visitsEnabledByDefault ? 1 : 0);
        result = 31 * result + (screenTrackingEnabled ? 1 : 0);
        result = 31 * result + (privacyConsentRequired ? 1 : 0);
        result = 31 * result + (logEnabled ? 1 : 0);
        result = 31 * result + (backgroundWakeupEnabled ? 1 : 0);
        result = 31 * result + (installedAppsCollectionEnabled ? 1 : 0);
        return result;
    }

    /**
     * Builder used to customize SDK's options.
     */
    @Keep
    public static class Builder {
        private String appId;
        private Boolean visitsEnabledByDefault;
        private Boolean screenTrackingEnabled;
        private Boolean privacyConsentRequired;
        private Boolean logEnabled;
        private Boolean backgroundWakeupEnabled;
        private Boolean installedAppsCollectionEnabled;

        /**
         * <b>Mandatory:</b> Identifier of this app integration. An error is logged on
         * {@link #build()} if it is missing.
         *
         * @param appId A {@link String} containing this app's appId
         * @return This object for method call chaining
         */
        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * <b>Optional:</b> Whether visits are enabled by default.
         * <p>
         * Default value:
         * {@code true}
         *
         * @param visitsEnabledByDefault Set this to {@code false} to disable it by default.
         * @return This object for method call chaining
         */
        public Builder visitsEnabledByDefault(Boolean visitsEnabledByDefault) {
            this.visitsEnabledByDefault = visitsEnabledByDefault;
            return this;
        }

        /**
         * <b>Optional:</b> Enables the SDK to track screen changes.
         * <p>
         * Default value:
         * {@code false}
         *
         * @param screenTrackingEnabled Set this to {@code true} to enable this feature.
         * @return This object for method call chaining
         */
        public Builder screenTrackingEnabled(Boolean screenTrackingEnabled) {
            this.screenTrackingEnabled = screenTrackingEnabled;
            return this;
        }

        /**
         * <b>Optional:</b> Whether privacy consent of the user is required.
         * <p>
         * Default value:
         * {@code false}
         *
         * @param privacyConsentRequired Set this to {@code true} to require privacy consent.
         * @return This object for method call chaining
         */
        public Builder privacyConsentRequired(Boolean privacyConsentRequired) {
            this.privacyConsentRequired = privacyConsentRequired;
            return this;
        }

        /**
         * <b>Optional:</b> Enables the SDK's logs.
         * <p>
         * Default value:
         * {@code true}
         *
         * @param enableLog Set as {@code false} to disable logs from the SDK.
         * @return This object for method call chaining
         */
        public Builder logEnabled(Boolean enableLog) {
            this.logEnabled = enableLog;
            return this;
        }

        /**
         * <b>Optional:</b> Background wakeup.
         * <p>
         * Default value: {@code true}
         *
         * @param enableBackgroundWakeup Set as {@code false} to disable background wakeup.
         * @return This object for method call chaining
         */
        public Builder backgroundWakeupEnabled(Boolean enableBackgroundWakeup) {
            this.backgroundWakeupEnabled = enableBackgroundWakeup;
            return this;
        }

        /**
         * Optional, false by default. Passing null keeps the default.
         */
        public Builder installedAppsCollectionEnabled(Boolean installedAppsCollectionEnabled) {
            this.installedAppsCollectionEnabled = installedAppsCollectionEnabled;
            return this;
        }

        /**
         * Creates a new instance configured by this builder.
         *
         * @return A new {@link AlvotiaOptions}.
         */
        public AlvotiaOptions build() {
            // A missing appId is logged but does not block build(). An empty string is not
            // flagged.
            if (appId == null) {
                AlvotiaLog.logError("AlvotiaOptions is missing App ID: SDK won't work if initialized with this AlvotiaOptions");
            }
            return new AlvotiaOptions(this);
        }
    }
}
