/*
 * Resolves each name, key, code and base address the program looks up to one of two fixed values,
 * chosen by ConfigRepository.getInstance().isGlobalScope(). The nested static classes only group
 * related lookups. Each method is a stateless ternary that re-reads the scope on every call and
 * caches nothing, so a caller gets the branch current when it asks, and a value kept from an
 * earlier call is not refreshed later. Many pairs differ in inner package segments or simple class
 * names as well as in the root, so neither branch can be derived from the other by text
 * replacement. The StringConstants and EventNames fields are the only members that never consult
 * the scope.
 */
package com.alvotia.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts purely as a namespace: it declares no fields or methods of its own, only nested static
 * classes whose members are all static, so nothing here needs an instance.
 */
public class AppSettings {
    /**
     * Both lookups test the same flag, so a storage class name and database name fetched in two
     * separate calls match only if the scope reading does not change between those calls.
     */
    public static class VisitsStorageNames {
        /**
         * The two branches differ in package root as well as prefix, so the result cannot be built
         * by swapping only "com.alvotia." for "com.inlocomedia.".
         */
        public static String visitsStorageClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.visits.VisitsStorage"
                    : "com.inlocomedia.android.location.visits.VisitsStorage";
        }

        public static String visitsStorageDbName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "AlvotiaVisitsStorageDB"
                    : "InLocoVisitsStorageDB";
        }
    }

    public static class VersionCodes {
        /**
         * In the global branch the code is 15240081 and in the other it is 26351192. That is the
         * global value plus 11111111, the same plus-ones relation that most integer pairs in this
         * class follow.
         */
        public static int versionCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 15240081
                    : 26351192;
        }
    }

    public static class UserSessionNames {
        /**
         * The global branch reads core.core where the other reads android.common.core. Across the
         * class names here, the non-global android.location, android.common and android.core
         * subtrees usually collapse to the single global core root, android.ads becomes core.ads,
         * and android.engagement becomes inl. Copy an existing pair as a model rather than
         * applying one rule blindly.
         */
        public static String userSessionDbClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.usersession.data.local.UserSessionDb"
                    : "com.inlocomedia.android.common.core.usersession.data.local.UserSessionDb";
        }
    }

    public static class TimeProviderNames {
        /**
         * Here the non-global path sits under android.core rather than android.common or
         * android.location, yet it still maps to the same global core root.
         */
        public static String timeProviderClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.util.time.TimeProvider"
                    : "com.inlocomedia.android.core.util.time.TimeProvider";
        }
    }

    public static class StandbyBucketNames {
        public static String standbyBucketRegistryClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.usagestats.StandbyBucketRegistry"
                    : "com.inlocomedia.android.location.usagestats.StandbyBucketRegistry";
        }
    }

    public static class PreferencesNames {
        /**
         * The two preference names share no common text: one is a dotted package-style name and
         * the other an upper-case constant-style name. A prefix swap therefore cannot turn one
         * into the other.
         */
        public static String sharedPreferencesName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.prefs"
                    : "SDK_SHARED_PREFERENCES";
        }
    }

    public static class ServiceActionNames {
        /**
         * Unlike the secondary and tertiary keys below, this key's global branch has no core
         * segment and its non-global branch has no location segment. The suffix after the root is
         * the same token in both branches.
         */
        public static String primaryActionKey() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.0C8IAB1C6YVYJBPGX6HF"
                    : "com.inlocomedia.android.0C8IAB1C6YVYJBPGX6HF";
        }

        /**
         * serviceStartedAction and serviceStoppedAction form a pair built the same way:
         * android.location in one branch becomes core in the other, and only the last segment
         * differs between them.
         */
        public static String serviceStartedAction() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.service_started"
                    : "com.inlocomedia.android.location.service_started";
        }

        public static String secondaryActionKey() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.35P9UYOU7RMPTCR0VX7B"
                    : "com.inlocomedia.android.location.35P9UYOU7RMPTCR0VX7B";
        }

        public static String tertiaryActionKey() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.WOWU9PITIJ3GUZ4438X0"
                    : "com.inlocomedia.android.location.WOWU9PITIJ3GUZ4438X0";
        }

        public static String serviceStoppedAction() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.service_stopped"
                    : "com.inlocomedia.android.location.service_stopped";
        }
    }

    /**
     * All five state class names follow one mapping. The non-global android.location package
     * becomes the global core package, and the simple name is kept unchanged in both branches.
     */
    public static class StateInfoNames {
        public static String wifiStateTimestampClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.WifiStateInfoTimestamp"
                    : "com.inlocomedia.android.location.WifiStateInfoTimestamp";
        }

        public static String locationStateTimestampClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.LocationStateInfoTimestamp"
                    : "com.inlocomedia.android.location.LocationStateInfoTimestamp";
        }

        public static String wifiStateInfoClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.WifiStateInfo"
                    : "com.inlocomedia.android.location.WifiStateInfo";
        }

        public static String locationStateInfoClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.LocationStateInfo"
                    : "com.inlocomedia.android.location.LocationStateInfo";
        }

        public static String sensorsStateClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.SensorsState"
                    : "com.inlocomedia.android.location.SensorsState";
        }
    }

    /**
     * Most values here have the form class name, '#', field name. The part before '#' equals the
     * matching class-name method in this class: alvotiaOptionsClassName for seven options,
     * engagementOptionsClassName for seven, and adsOptionsClassName for four. Changing a
     * class-name method therefore means changing its options with it.
     */
    public static class OptionNames {
        public static String backgroundWakeupEnabledOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.AlvotiaOptions#BACKGROUND_WAKEUP_ENABLED"
                    : "com.inlocomedia.android.location.InLocoOptions#BACKGROUND_WAKEUP_ENABLED";
        }

        public static String adsKeyOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.ads.AlvotiaOptions#ADS_KEY"
                    : "com.inlocomedia.android.ads.InLocoMediaOptions#ADS_KEY";
        }

        /**
         * Engagement options use the global inl subtree, while the plain and ads options use core
         * and core.ads. The same field names recur across the three option classes, so only the
         * prefix tells them apart.
         */
        public static String engagementRequiresPrivacyConsentOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.inl.InlocoOptions#REQUIRES_USER_PRIVACY_CONSENT"
                    : "com.inlocomedia.android.engagement.InLocoEngagementOptions#REQUIRES_USER_PRIVACY_CONSENT";
        }

        public static String locationTrackingEnabledOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.AlvotiaOptions#LOCATION_TRACKING_ENABLED"
                    : "com.inlocomedia.android.location.InLocoOptions#LOCATION_TRACKING_ENABLED";
        }

        public static String engagementOptionsClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.inl.InlocoOptions"
                    : "com.inlocomedia.android.engagement.InLocoEngagementOptions";
        }

        /**
         * In the global scope this class and the ads options class share the simple name
         * AlvotiaOptions. Only the package, core or core.ads, separates them, so compare full
         * names and never simple names.
         */
        public static String alvotiaOptionsClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.AlvotiaOptions"
                    : "com.inlocomedia.android.location.InLocoOptions";
        }

        public static String engagementLogsEnabledOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.inl.InlocoOptions#LOGS_ENABLED"
                    : "com.inlocomedia.android.engagement.InLocoEngagementOptions#LOGS_ENABLED";
        }

        public static String screenTrackingEnabledOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.AlvotiaOptions#SCREEN_TRACKING_ENABLED"
                    : "com.inlocomedia.android.location.InLocoOptions#SCREEN_TRACKING_ENABLED";
        }

        public static String requiresPrivacyConsentOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.AlvotiaOptions#REQUIRES_USER_PRIVACY_CONSENT"
                    : "com.inlocomedia.android.location.InLocoOptions#REQUIRES_USER_PRIVACY_CONSENT";
        }

        public static String adsUserPrivacyConsentGivenOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.ads.AlvotiaOptions#USER_PRIVACY_CONSENT_GIVEN"
                    : "com.inlocomedia.android.ads.InLocoMediaOptions#USER_PRIVACY_CONSENT_GIVEN";
        }

        public static String engagementLocationTrackingEnabledOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.inl.InlocoOptions#LOCATION_TRACKING_ENABLED"
                    : "com.inlocomedia.android.engagement.InLocoEngagementOptions#LOCATION_TRACKING_ENABLED";
        }

        /**
         * This and preferencesProviderClassName are plain class names with no '#' part, even
         * though they are grouped with the option keys. Both move from non-global android.core to
         * the global core package.
         */
        public static String privacyProviderClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.privacy.SdkPrivacyProvider"
                    : "com.inlocomedia.android.core.privacy.SdkPrivacyProvider";
        }

        public static String locationKeyOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.AlvotiaOptions#LOCATION_KEY"
                    : "com.inlocomedia.android.location.InLocoOptions#LOCATION_KEY";
        }

        public static String logsEnabledOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.AlvotiaOptions#LOGS_ENABLED"
                    : "com.inlocomedia.android.location.InLocoOptions#LOGS_ENABLED";
        }

        public static String engagementUserPrivacyConsentGivenOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.inl.InlocoOptions#USER_PRIVACY_CONSENT_GIVEN"
                    : "com.inlocomedia.android.engagement.InLocoEngagementOptions#USER_PRIVACY_CONSENT_GIVEN";
        }

        public static String engagementLocationKeyOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.inl.InlocoOptions#LOCATION_KEY"
                    : "com.inlocomedia.android.engagement.InLocoEngagementOptions#LOCATION_KEY";
        }

        public static String userPrivacyConsentGivenOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.AlvotiaOptions#USER_PRIVACY_CONSENT_GIVEN"
                    : "com.inlocomedia.android.location.InLocoOptions#USER_PRIVACY_CONSENT_GIVEN";
        }

        public static String adsRequiresPrivacyConsentOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.ads.AlvotiaOptions#REQUIRES_USER_PRIVACY_CONSENT"
                    : "com.inlocomedia.android.ads.InLocoMediaOptions#REQUIRES_USER_PRIVACY_CONSENT";
        }

        public static String engagementBackgroundWakeupEnabledOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.inl.InlocoOptions#BACKGROUND_WAKEUP_ENABLED"
                    : "com.inlocomedia.android.engagement.InLocoEngagementOptions#BACKGROUND_WAKEUP_ENABLED";
        }

        public static String engagementScreenTrackingEnabledOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.inl.InlocoOptions#SCREEN_TRACKING_ENABLED"
                    : "com.inlocomedia.android.engagement.InLocoEngagementOptions#SCREEN_TRACKING_ENABLED";
        }

        public static String adsLogsEnabledOption() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.ads.AlvotiaOptions#LOGS_ENABLED"
                    : "com.inlocomedia.android.ads.InLocoMediaOptions#LOGS_ENABLED";
        }

        /**
         * This is the prefix for the four ads options above, adsKeyOption, adsLogsEnabledOption
         * and the two ads privacy-consent options, in both branches.
         */
        public static String adsOptionsClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.ads.AlvotiaOptions"
                    : "com.inlocomedia.android.ads.InLocoMediaOptions";
        }

        public static String preferencesProviderClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.data.local.SdkPreferencesProvider"
                    : "com.inlocomedia.android.core.data.local.SdkPreferencesProvider";
        }
    }

    public static class SchedulerExtraNames {
        /**
         * Both scheduler extra keys keep the schedulers segment in each branch. Only the root in
         * front of core.schedulers differs.
         */
        public static String extraTriggerTypeKey() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.schedulers.EXTRA_TRIGGER_TYPE"
                    : "com.inlocomedia.android.core.schedulers.EXTRA_TRIGGER_TYPE";
        }

        public static String extraOriginalTimestampKey() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.schedulers.EXTRA_ORIGINAL_TIMESTAMP"
                    : "com.inlocomedia.android.core.schedulers.EXTRA_ORIGINAL_TIMESTAMP";
        }
    }

    public static class StorageNames {
        /**
         * 2032347 plus 1111111 gives 3143458, so this pair follows the plus-ones relation.
         * secondaryCode below does not: 7349223 minus 4624263 is 2724960.
         */
        public static int primaryCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 2032347
                    : 3143458;
        }

        public static int secondaryCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 4624263
                    : 7349223;
        }

        /**
         * Both storage names carry the same token after the root. Non-global android.common
         * becomes global core, the usual mapping for the common subtree.
         */
        public static String primaryStorageName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.ZB6QFY2T71HZ3D7XXHKA"
                    : "com.inlocomedia.android.common.ZB6QFY2T71HZ3D7XXHKA";
        }

        public static String secondaryStorageName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.8L74OZECJGZELMEXIVLN"
                    : "com.inlocomedia.android.common.8L74OZECJGZELMEXIVLN";
        }
    }

    public static class RemoteConfigNames {
        public static String remoteConfigStorageClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.config.remote.RemoteConfigStorage"
                    : "com.inlocomedia.android.common.config.remote.RemoteConfigStorage";
        }
    }

    public static class RequestCodes {
        /**
         * 702363469 plus 111111111 gives 813474580. This value is separate from
         * AlarmEventNames.requestCode, which shares the method name but returns 88 or 99, so
         * always qualify the call with its class.
         */
        public static int requestCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 702363469
                    : 813474580;
        }
    }

    public static class RegistryNames {
        public static String propertiesRegistryClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.registration.properties.PropertiesRegistry"
                    : "com.inlocomedia.android.common.core.registration.properties.PropertiesRegistry";
        }
    }

    public static class PrivacyEventNames {
        public static String privacyEventManagerClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.PrivacyEventManager"
                    : "com.inlocomedia.android.common.core.PrivacyEventManager";
        }
    }

    public static class PackagePrefixes {
        /**
         * The result ends with a dot, so appending a segment yields a dotted name. For example,
         * adding core in the global scope gives the same text that corePackageName returns. Class
         * names under the deeper android or core packages still begin with this prefix.
         */
        public static String packagePrefix() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia."
                    : "com.inlocomedia.";
        }
    }

    public static class SchedulingNames {
        /**
         * The value ends in '$', the separator Java binary names place before a nested class name.
         * It is therefore a prefix rather than a complete class name, and a full binary name needs
         * the nested part appended after it.
         */
        public static String periodicRequestRegistryClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.scheduling.PeriodicRequestRegistry$"
                    : "com.inlocomedia.android.common.core.scheduling.PeriodicRequestRegistry$";
        }
    }

    public static class KeyCodes {
        /**
         * 712634734 plus 111111111 gives 823745845. JobCodes.jobCode differs from this in only its
         * last two digits in both branches, so the two are easy to swap by mistake.
         */
        public static int keyCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 712634734
                    : 823745845;
        }
    }

    public static class LocationPermissionNames {
        /**
         * Non-global android.common.location becomes global core.location: the common segment is
         * dropped and location is kept.
         */
        public static String locationPermissionRegistryClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.location.lifecycle.LocationPermissionLifecycleRegistry"
                    : "com.inlocomedia.android.common.location.lifecycle.LocationPermissionLifecycleRegistry";
        }
    }

    /**
     * The three permission class names share one mapping: non-global android.location becomes the
     * global core package, and each keeps its simple name.
     */
    public static class RuntimePermissionNames {
        public static String runtimePermissionsClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.RuntimePermissions"
                    : "com.inlocomedia.android.location.RuntimePermissions";
        }

        public static String runtimePermissionsSetClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.RuntimePermissionsSet"
                    : "com.inlocomedia.android.location.RuntimePermissionsSet";
        }

        public static String runtimePermissionsTimestampClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.RuntimePermissionsTimestamp"
                    : "com.inlocomedia.android.location.RuntimePermissionsTimestamp";
        }
    }

    public static class LocationNames {
        public static String geofencingManagerClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.geofencing.GeofencingManager"
                    : "com.inlocomedia.android.location.geofencing.GeofencingManager";
        }

        /**
         * Arrays.asList builds a new fixed-size list on every call. set works, but add or remove
         * throws UnsupportedOperationException, so a caller that needs to grow the list must copy
         * it first. Both branches give three entries in the same order.
         */
        public static List<String> logNames() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? Arrays.asList("AlvotiaLocationCriticalErrorLogs", "alvotia_bxxuif", "AlvotiaLocationAnalyticsLogs")
                    : Arrays.asList("InLocoMediaLocationCriticalErrorLogs", "inlocomedia_bxxuif", "InLocoMediaLocationAnalyticsLogs");
        }

        public static String locationStorageClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.VYPMR7UMDYXOIDEUDJT3"
                    : "com.inlocomedia.android.location.VYPMR7UMDYXOIDEUDJT3";
        }

        /**
         * Non-global android.common.core becomes global core.core, the same doubled segment that
         * the user session and properties registry names use.
         */
        public static String povDbClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.pov.PovDb"
                    : "com.inlocomedia.android.common.core.pov.PovDb";
        }

        public static String visitsModeDbClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.visits.VisitsModeDb"
                    : "com.inlocomedia.android.location.visits.VisitsModeDb";
        }

        /**
         * Although the non-global packages differ, location.core here and common.core for
         * CommonMigrationManager, both migration managers share one global package,
         * core.core.migration.
         */
        public static String locationMigrationManagerClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.migration.LocationMigrationManager"
                    : "com.inlocomedia.android.location.core.migration.LocationMigrationManager";
        }

        /**
         * This is a preferences name, not a class name, and is separate from
         * PreferencesNames.sharedPreferencesName. The two branches differ only by the usual
         * location-to-core mapping.
         */
        public static String visitsPreferencesName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.visits.preferences"
                    : "com.inlocomedia.android.location.visits.preferences";
        }

        public static String healthDbClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.health.HealthDb"
                    : "com.inlocomedia.android.location.health.HealthDb";
        }

        public static String geofencingConfigClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.geofencing.GeofencingConfig"
                    : "com.inlocomedia.android.location.geofencing.GeofencingConfig";
        }
    }

    /**
     * Each of the eight store names keeps the same token after its root in both branches, so two
     * stores can be told apart by that token alone.
     */
    public static class StoreNames {
        /**
         * In the non-global scope only this first store keeps the ".location" segment. The second
         * through eighth use the bare package root. The global scope uses "com.alvotia.core." for
         * all eight.
         */
        public static String firstStoreName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.MSY0AJP77I4S62CTELCR"
                    : "com.inlocomedia.android.location.MSY0AJP77I4S62CTELCR";
        }

        public static String secondStoreName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.NMBCO7ZCAZ8N7NFA0B9D"
                    : "com.inlocomedia.android.NMBCO7ZCAZ8N7NFA0B9D";
        }

        public static String thirdStoreName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.5RN8XU5GXB0Z0JTAMPL6"
                    : "com.inlocomedia.android.5RN8XU5GXB0Z0JTAMPL6";
        }

        public static String fourthStoreName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.1GVJUGFYNW7C06YPZEXT"
                    : "com.inlocomedia.android.1GVJUGFYNW7C06YPZEXT";
        }

        public static String fifthStoreName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.TZFJN0TP8SSVZ739B3I5"
                    : "com.inlocomedia.android.TZFJN0TP8SSVZ739B3I5";
        }

        public static String sixthStoreName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.YX7U1M9MF8KLAKRJMY7A"
                    : "com.inlocomedia.android.YX7U1M9MF8KLAKRJMY7A";
        }

        public static String seventhStoreName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.R5QZEM0C1IBORY9IJJVG"
                    : "com.inlocomedia.android.R5QZEM0C1IBORY9IJJVG";
        }

        public static String eighthStoreName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.OA2HSMW8HPZXK5Q6RNIW"
                    : "com.inlocomedia.android.OA2HSMW8HPZXK5Q6RNIW";
        }
    }

    public static class ReceiverNames {
        public static String locationBroadcastReceiverClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.receiver.LocationBroadcastReceiver"
                    : "com.inlocomedia.android.location.receiver.LocationBroadcastReceiver";
        }
    }

    public static class PrivacyModeNames {
        /**
         * Non-global android.location.privacy becomes global core.privacy, while the provider in
         * OptionNames moves from android.core.privacy to the same global package.
         */
        public static String limitedModeManagerClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.privacy.LimitedModeManager"
                    : "com.inlocomedia.android.location.privacy.LimitedModeManager";
        }

    }

    public static class IdCodes {

        /**
         * 354515 plus 111111 gives 465626, in line with the plus-ones relation between branches.
         */
        public static int idCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 354515
                    : 465626;
        }
    }

    public static class JobSchedulerNames {
        public static String jobSchedulerHelperClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.schedulers.jobscheduler.JobSchedulerHelper"
                    : "com.inlocomedia.android.core.schedulers.jobscheduler.JobSchedulerHelper";
        }
    }

    public static class JobCodes {

        /**
         * 712634712 plus 111111111 gives 823745823.
         */
        public static int jobCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 712634712
                    : 823745823;
        }
    }

    public static class JobExtraNames {
        public static String extraJobBundleKey() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.schedulers.jobscheduler.EXTRA_JOB_BUNDLE"
                    : "com.inlocomedia.android.core.schedulers.jobscheduler.EXTRA_JOB_BUNDLE";
        }

        public static String extraJobActionKey() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.schedulers.jobscheduler.EXTRA_JOB_ACTION"
                    : "com.inlocomedia.android.core.schedulers.jobscheduler.EXTRA_JOB_ACTION";
        }

        /**
         * Unlike the two keys above, this key's path reads schedules rather than schedulers in
         * both branches. The returned text is exactly as written, so any code comparing keys must
         * use this method instead of building the string from the other two.
         */
        public static String extraJobDescriptionKey() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.schedules.jobscheduler.EXTRA_JOB_DESCRIPTION"
                    : "com.inlocomedia.android.core.schedules.jobscheduler.EXTRA_JOB_DESCRIPTION";
        }
    }

    /**
     * Neither code here follows the plus-ones relation (7612174 against 2650888, and 888615
     * against 5478087), so each branch has to be read as written.
     */
    public static class ExtraCodes {
        public static int firstCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 7612174
                    : 2650888;
        }

        public static int secondCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 888615
                    : 5478087;
        }
    }

    public static class SecurityNames {
        public static String irregularityBitmapDbClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.security.IrregularityBitmapDb"
                    : "com.inlocomedia.android.common.core.security.IrregularityBitmapDb";
        }
    }

    /**
     * Unlike most values here, these contain no dots, only lower-case letters and underscores.
     * Each branch puts its own prefix before the same suffix.
     */
    public static class TableNames {
        public static String geofencesTableName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "alvotia_geofences"
                    : "inloco_geofences";
        }

        public static String storageTableName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "alvotia_byyuif"
                    : "inlocomedia_byyuif";
        }
    }

    /**
     * The six class names map non-global android.common to the global core root, keeping the token
     * after it. Each of the six codes adds a repunit with as many digits as the global value,
     * either 11111111 or 111111111, to get the non-global value.
     */
    public static class DataNames {
        public static String primaryDataClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.DNYNW94VYG9WGL12N8Z0"
                    : "com.inlocomedia.android.common.DNYNW94VYG9WGL12N8Z0";
        }

        /**
         * 32270060 plus 11111111 gives 43381171.
         */
        public static int primaryDataCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 32270060
                    : 43381171;
        }

        /**
         * 612694889 plus 111111111 gives 723806000. The carries mean the relation is an addition,
         * not a digit-by-digit change.
         */
        public static int secondaryDataCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 612694889
                    : 723806000;
        }

        public static int tertiaryDataCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 224004822
                    : 335115933;
        }

        public static String secondaryDataClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.FQUWPCT6JTFCEWBRS9M2"
                    : "com.inlocomedia.android.common.FQUWPCT6JTFCEWBRS9M2";
        }

        public static int quaternaryDataCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 404554476
                    : 515665587;
        }

        public static int quinaryDataCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 231412449
                    : 342523560;
        }

        public static String tertiaryDataClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.6NH0GJ7LDZ1OZ3QB7IBO"
                    : "com.inlocomedia.android.common.6NH0GJ7LDZ1OZ3QB7IBO";
        }

        public static String quaternaryDataClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.1WWDRBGQB1DXFRHOHO6C"
                    : "com.inlocomedia.android.common.1WWDRBGQB1DXFRHOHO6C";
        }

        /**
         * 85920825 plus 11111111 gives 97031936.
         */
        public static int senaryDataCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 85920825
                    : 97031936;
        }

        public static String quinaryDataClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.IDC6GL1SJLA3YKSHRLLS"
                    : "com.inlocomedia.android.common.IDC6GL1SJLA3YKSHRLLS";
        }

        public static String senaryDataClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.OJH6JZ4BW8PLVCMXLPFM"
                    : "com.inlocomedia.android.common.OJH6JZ4BW8PLVCMXLPFM";
        }
    }

    /**
     * 4283777 plus 1111111 gives 5394888, and 1389226 plus 1111111 gives 2500337. The two class
     * names follow the common-to-core mapping.
     */
    public static class AuxNames {
        public static int auxPrimaryCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 4283777
                    : 5394888;
        }

        public static int auxSecondaryCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 1389226
                    : 2500337;
        }

        public static String auxPrimaryDataClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.2GDQQWW6GVZMEZ8Y4TIQ"
                    : "com.inlocomedia.android.common.2GDQQWW6GVZMEZ8Y4TIQ";
        }

        public static String auxSecondaryDataClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.DNEH518RGEHWPI0HL5RC"
                    : "com.inlocomedia.android.common.DNEH518RGEHWPI0HL5RC";
        }
    }

    /**
     * This is the only value in the class that holds the same text whatever the scope.
     */
    public static class StringConstants {
        /**
         * A static final String initialised with a literal is a compile-time constant, so javac
         * copies its text into every class that reads it. Changing it means recompiling those
         * callers, or they keep the old text.
         */
        public final static String value = "7OLmdmz8vjKtQQKjEuy0";
    }

    /**
     * The two fields are computed once, when EventNames is first initialised, and never follow
     * later scope changes. If that initialisation throws, the JVM marks the class as failed, and
     * every later use of EventNames fails, including commonPeriodicEventsManagerClassName.
     */
    public static class EventNames {
        // Event type names, kept as hidden strings like the other event types (see EventTypes).
        public static final String appState = StringDecoder.decryptDefault(new byte[]{});
        public static final String networkSet = StringDecoder.decryptDefault(new byte[]{});

        public static String commonPeriodicEventsManagerClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.events.CommonPeriodicEventsManager"
                    : "com.inlocomedia.android.common.core.events.CommonPeriodicEventsManager";
        }
    }

    public static class CommonSdkNames {
        /**
         * The scope is tested inside the argument, so each call still picks the current branch.
         * Collections.singletonList returns an immutable one-element list, and any attempt to
         * modify it throws.
         */
        public static List<String> criticalErrorNames() {
            return Collections.singletonList((ConfigRepository.getInstance().isGlobalScope())
                    ? "AlvotiaCriticalError"
                    : "InLocoMediaCriticalError");
        }

        public static String commonMigrationManagerClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.migration.CommonMigrationManager"
                    : "com.inlocomedia.android.common.core.migration.CommonMigrationManager";
        }

        public static String cyclicReloaderClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.config.CyclicReloader"
                    : "com.inlocomedia.android.core.config.CyclicReloader";
        }

        /**
         * Here both the simple name and the package differ between branches, and the class sits
         * directly under the root with no core or android segment. A prefix swap alone gives the
         * wrong name.
         */
        public static String sdkConfigClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.InlocoSdkConfig"
                    : "com.inlocomedia.EngageSdkConfig";
        }

        public static String registrationManagerRegistryClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.registration.RegistrationManagerRegistry"
                    : "com.inlocomedia.android.common.core.registration.RegistrationManagerRegistry";
        }

        /**
         * userProfileClassName, locationSdkConfigClassName and adsSdkConfigClassName also sit
         * directly under the root, but they keep the same simple name in both branches.
         */
        public static String userProfileClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.UserProfile"
                    : "com.inlocomedia.UserProfile";
        }

        public static String wakeUpDbClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.util.wakeup.WakeUpDb"
                    : "com.inlocomedia.android.core.util.wakeup.WakeUpDb";
        }

        public static String remoteConfigFetcherRegistryClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.remoteconfig.fetcher.RemoteConfigFetcherRegistry"
                    : "com.inlocomedia.android.common.core.remoteconfig.fetcher.RemoteConfigFetcherRegistry";
        }

        public static String userRegistryClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.core.user.UserRegistry"
                    : "com.inlocomedia.android.common.core.user.UserRegistry";
        }

        public static String locationSdkConfigClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.LocationSdkConfig"
                    : "com.inlocomedia.LocationSdkConfig";
        }

        public static String adsSdkConfigClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.AdsSdkConfig"
                    : "com.inlocomedia.AdsSdkConfig";
        }

        /**
         * Non-global android.engagement.core becomes global inl.core, in line with the engagement
         * options moving to the inl subtree.
         */
        public static String deviceRegistryClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.inl.core.data.local.DeviceRegistry"
                    : "com.inlocomedia.android.engagement.core.data.local.DeviceRegistry";
        }
    }

    public static class LogNames {
        /**
         * analyticsLogsName and analyticsLogsTag return identical text in both branches. Changing
         * one without the other makes them differ.
         */
        public static String analyticsLogsName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "AlvotiaAnalyticsLogs"
                    : "InLocoMediaAnalyticsLogs";
        }

        /**
         * The critical-events database name and log name share a prefix in each branch and differ
         * only in their DB or Logs ending. The same holds for the two error-notifier names.
         */
        public static String criticalEventsDbName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "AlvotiaCriticalEventsDB"
                    : "InLocoMediaCriticalEventsDB";
        }

        public static String errorNotifierDbName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "AlvotiaErrorNotifierDB"
                    : "InLocoErrorNotifierDB";
        }

        public static String analyticsLogsTag() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "AlvotiaAnalyticsLogs"
                    : "InLocoMediaAnalyticsLogs";
        }

        public static String criticalEventsLogsName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "AlvotiaCriticalEventsLogs"
                    : "InLocoMediaCriticalEventsLogs";
        }

        public static String errorNotifierLogsName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "AlvotiaErrorNotifierLogs"
                    : "InLocoErrorNotifierLogs";
        }
    }

    public static class PackageNames {
        /**
         * There is no trailing dot, unlike packagePrefix. This is not a prefix of every class name
         * here: the non-global config and profile classes sit above it, and the global engagement
         * classes live under inl, outside core.
         */
        public static String corePackageName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core"
                    : "com.inlocomedia.android";
        }
    }

    /**
     * The paths begin with '/' and no base ends with one, so plain concatenation gives a single
     * slash. The base and path versions of one scope should be joined together, because mixing
     * calls made under different scopes gives a mismatched address.
     */
    public static class ServiceUrls {
        public static String service3BaseUrl() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "https://service3.us.sdk-backend.example"
                    : "https://service3.br.sdk-backend.example";
        }

        public static String service2BaseUrl() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "https://service2.us.sdk-backend.example"
                    : "https://service2.br.sdk-backend.example";
        }

        /**
         * Only the non-global branch ends in a /v3 segment, so a path appended to it lands one
         * level deeper than in the global branch.
         */
        public static String service5BaseUrl() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "https://service5.us.sdk-backend.example"
                    : "https://service5.br.sdk-backend.example/v3";
        }

        public static String visitsPath() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "/visits"
                    : "/notify";
        }

        /**
         * In each branch the bulk path is the single path from visitsPath followed by /bulk.
         */
        public static String bulkVisitsPath() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "/visits/bulk"
                    : "/notify/bulk";
        }

        public static String service1BaseUrl() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "https://service1.us.sdk-backend.example"
                    : "https://service1.br.sdk-backend.example";
        }

        /**
         * Both branches end in /v5 here, unlike service5BaseUrl, where only one branch carries a
         * version segment.
         */
        public static String service4BaseUrl() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "https://service4.us.sdk-backend.example/v5"
                    : "https://service4.br.sdk-backend.example/v5";
        }
    }

    public static class AlarmNames {
        public static String alarmHelperClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.schedulers.alarm.AlarmHelper"
                    : "com.inlocomedia.android.core.schedulers.alarm.AlarmHelper";
        }
    }

    public static class AlarmEventNames {
        /**
         * 88 plus 11 gives 99, the same plus-ones relation as the longer codes.
         */
        public static int requestCode() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? 88
                    : 99;
        }

        /**
         * Non-global android.core becomes the global core package, the usual mapping for the core
         * subtree.
         */
        public static String alarmTriggeredEventClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.AlarmTriggeredEvent"
                    : "com.inlocomedia.android.core.AlarmTriggeredEvent";
        }
    }

    public static class ActivityNames {
        /**
         * Non-global android.location becomes global core, and the mixed-case activityRecognition
         * segment is kept exactly in both branches.
         */
        public static String activityTransitionsDbClassName() {
            return (ConfigRepository.getInstance().isGlobalScope())
                    ? "com.alvotia.core.activityRecognition.ActivityTransitionsDb"
                    : "com.inlocomedia.android.location.activityRecognition.ActivityTransitionsDb";
        }
    }
}
