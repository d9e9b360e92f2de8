/*
 * Maps each manifest option key to the type name used to read its value, either "string" or
 * "bool". ALVOTIA_TYPES and INLOCO_TYPES are built once in the static block from the key constants
 * in the two nested interfaces. The first map has seven entries and the second six, since
 * InlocoKeys has no installed-apps key. Callers look up a key in the map for its key set to learn
 * how to read it.
 */
package com.alvotia.core;

import java.util.HashMap;
import java.util.Map;

public class OptionResourceTypes {

    /**
     * The private constructor keeps the class from being instantiated; it exists only for its
     * static maps.
     */
    private OptionResourceTypes() {}

    public static Map<String, String> ALVOTIA_TYPES;
    public static Map<String, String> INLOCO_TYPES;

    static {
        // HashMap gives no ordering, so code that walks these maps must not rely on entry order.
        ALVOTIA_TYPES = new HashMap<>();
        // APP_ID is the only key read as a string; every other key in both maps is a bool.
        ALVOTIA_TYPES.put(AlvoTiaKeys.APP_ID, "string");
        ALVOTIA_TYPES.put(AlvoTiaKeys.VISITS_ENABLED_BY_DEFAULT, "bool");
        ALVOTIA_TYPES.put(AlvoTiaKeys.SCREEN_TRACKING_ENABLED, "bool");
        ALVOTIA_TYPES.put(AlvoTiaKeys.PRIVACY_CONSENT_REQUIRED, "bool");
        ALVOTIA_TYPES.put(AlvoTiaKeys.LOG_ENABLED, "bool");
        ALVOTIA_TYPES.put(AlvoTiaKeys.BACKGROUND_WAKEUP_ENABLED, "bool");
        ALVOTIA_TYPES.put(AlvoTiaKeys.INSTALLED_APPS_COLLECTION_ENABLED, "bool");

        INLOCO_TYPES = new HashMap<>();
        INLOCO_TYPES.put(InlocoKeys.APP_ID, "string");
        INLOCO_TYPES.put(InlocoKeys.VISITS_ENABLED_BY_DEFAULT, "bool");
        INLOCO_TYPES.put(InlocoKeys.SCREEN_TRACKING_ENABLED, "bool");
        INLOCO_TYPES.put(InlocoKeys.PRIVACY_CONSENT_REQUIRED, "bool");
        INLOCO_TYPES.put(InlocoKeys.LOG_ENABLED, "bool");
        INLOCO_TYPES.put(InlocoKeys.BACKGROUND_WAKEUP_ENABLED, "bool");
    }

    /**
     * Constants in an interface are implicitly public, static and final, so these keys are
     * compile-time strings shared across the SDK.
     */
    public interface AlvoTiaKeys {
        String APP_ID = "alvotia_app_id";
        String VISITS_ENABLED_BY_DEFAULT = "alvotia_visits_enabled_by_default";
        String SCREEN_TRACKING_ENABLED = "alvotia_screen_tracking_enabled";
        String PRIVACY_CONSENT_REQUIRED = "alvotia_privacy_consent_required";
        String LOG_ENABLED = "alvotia_log_enabled";
        String BACKGROUND_WAKEUP_ENABLED = "alvotia_background_wakeup_enabled";
        String INSTALLED_APPS_COLLECTION_ENABLED = "alvotia_installed_apps_collection_enabled";
    }

    /**
     * Mirrors the keys above under a different prefix, without INSTALLED_APPS_COLLECTION_ENABLED,
     * so a lookup of that key in INLOCO_TYPES returns null.
     */
    public interface InlocoKeys {
        String APP_ID = "inloco_app_id";
        String VISITS_ENABLED_BY_DEFAULT = "inloco_visits_enabled_by_default";
        String SCREEN_TRACKING_ENABLED = "inloco_screen_tracking_enabled";
        String PRIVACY_CONSENT_REQUIRED = "inloco_privacy_consent_required";
        String LOG_ENABLED = "inloco_log_enabled";
        String BACKGROUND_WAKEUP_ENABLED = "inloco_background_wakeup_enabled";
    }
}
