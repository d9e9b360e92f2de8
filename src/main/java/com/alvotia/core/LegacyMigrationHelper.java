/*
 * Moves data out of older storage layouts and deletes stores, keys, jobs and alarms that are no
 * longer used. runMigrations wraps Runnables in TaggedTasks numbered 1 to 11 and adds them to a
 * DeferredTaskQueue, some as pending tasks and some as deferred ones, then calls runPendingTasks
 * once. The queue is built with the highest tag and a MigrationVersionStore. The tasks read old
 * preference stores through DatabaseFactory handles and write into remote config, detailed
 * consent, registration properties and device-state events. Static helpers map consent type names
 * to numeric ids and rebuild alarm PendingIntents so the alarms can be cancelled.
 */
package com.alvotia.core;

import com.alvotia.core.AppSettings.AlarmNames;
import com.alvotia.core.AppSettings.CommonSdkNames;
import com.alvotia.core.AppSettings.JobSchedulerNames;
import com.alvotia.core.AppSettings.TimeProviderNames;
import com.alvotia.core.AppSettings.UserSessionNames;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegacyMigrationHelper {

    public static final String OBJECT_KEY = "object";
    public static final String USER_CONSENT_KEY = "user_consent";
    public static final String CONSENT_TYPES_KEY = "consent_types";
    public static final String LAST_APP_OPEN_TIMESTAMP_KEY = "KEY_LAST_APP_OPEN_TIMESTAMP";
    public static final String HEALTH_EVENT_SENT_SUCCESSFULLY_KEY = "health_event_sent_successfully";
    public static final String PUSH_PROVIDER_NAME_KEY = "push_provider_name";
    @VisibleForTesting
    public static final String LAST_SENT_DEVICE_STATE_EVENT_KEY = "last_sent_device_state_event";
    @VisibleForTesting
    public static final String CURRENT_DEVICE_STATE_EVENT_KEY = "current_device_state_event";
    @VisibleForTesting
    public static final String DB_ALARM_MAP_KEY = "db_alarm_map";
    @VisibleForTesting
    public static final String JOBS_MAP_KEY = "jobs_map";
    @VisibleForTesting
    public static final String TIME_INTERVAL_KEY = "time_interval";
    @VisibleForTesting
    public static final String SYSTEM_CURRENT_TIME_KEY = "system_current_time";
    @VisibleForTesting
    public static final String AGELESS_JOBS_KEY = "ageless_jobs";
    /**
     * Device-state store name, opened by the trigger-reason task both for the rewrite and for the
     * cleanup after a parse failure.
     */
    @VisibleForTesting
    public static final String DEVICE_STATE_DB_CLASS = "com.alvotia.core.devicestate.DeviceStateDb";
    private static final String LOG_TAG = Logger.tagFor(LegacyMigrationHelper.class);
    private static final String ALVOTIA_ALARM_EVENT_CLASS = "com.alvotia.core.AlarmTriggeredEvent";
    private static final String LEGACY_INLOCOMEDIA_ALARM_EVENT_CLASS = "com.inlocomedia.android.core.AlarmTriggeredEvent";
    /**
     * Request codes for the two alarm PendingIntents rebuilt by the SDK-unification task. A
     * PendingIntent matches an existing one only with the same request code and an equal Intent,
     * so these must be the codes the alarms were set with.
     */
    private static final int ALVOTIA_ALARM_REQUEST_CODE = 88;
    private static final int INLOCOMEDIA_ALARM_REQUEST_CODE = 99;
    /**
     * Job ids cancelled by the SDK-unification task when the scope is anything other than
     * EMPTY_STRING; the next list is cancelled when the scope equals EMPTY_STRING.
     */
    private static final List<Integer> ALVOTIA_ALARM_CODES = Arrays.asList(
    );
    private static final List<Integer> INLOCOMEDIA_ALARM_CODES = Arrays.asList(
    );
    /**
     * Equals the highest task tag registered below and is handed to the queue together with the
     * version store.
     */
    private static final int CURRENT_DEVICE_STATE_SCHEDULE_VERSION = 11;
    /**
     * Extra consent types that the consent task passes, with the label "undefined", to
     * ConsentState2.updateWithTypes. The set is public and mutable, so it must be filled before
     * runMigrations for those types to be included.
     */
    public static final Set<String> consentTypes = new HashSet<>();
    public static final String USER_ADDRESS_KEY = "user_address";
    /**
     * Constant for migration Preferences
     */
    public static final String USER_KEY = "user";
    public static final String USER_ID_KEY = "user_id";
    public static final String COMMON_KEY = "common";
    public static final String PRIVACY_KEY = "privacy";
    public static final String OPT_OUT_KEY = "opt_out";

    public static final String PUSH_NOTIFICATIONS_ENABLED_KEY = "push_notifications_enabled";
    public static final String PUSH_PROVIDER_KEY = "push_provider";
    public static final String PUSH_PROVIDER_TOKEN_KEY = "push_provider_token";

    /**
     * Holds the same string as PUSH_PROVIDER_NAME_KEY, and the next two hold the same strings as
     * PUSH_PROVIDER_TOKEN_KEY and PUSH_NOTIFICATIONS_ENABLED_KEY, so either constant of each pair
     * reaches the same stored key.
     */
    public static final String PUSH_PROVIDER_NAME_LEGACY_KEY = "push_provider_name";
    public static final String PUSH_PROVIDER_TOKEN_ALT_KEY = "push_provider_token";
    public static final String PUSH_NOTIFICATIONS_ENABLED_LEGACY_KEY = "push_notifications_enabled";

    public static final String EMPTY_STRING = "";

    /**
     * Opens the named store and, if that throws IllegalArgumentException, makes one identical
     * second attempt; a second failure propagates to the caller. Every getPrefs call goes through
     * here.
     */
    private static DatabaseFactory.DatabaseHandle openPrefsWithRetry(Context context, String name) {
        try{
            return DatabaseFactory.getInstance(context).open(name);
        } catch (IllegalArgumentException exception) {
            return DatabaseFactory.getInstance(context).open(name);
        }
    }

    /**
     * Returns the shared constant list itself; it comes from Arrays.asList, so it is fixed-size
     * and add or remove on it throws UnsupportedOperationException.
     */
    public static List getAlvotiaAlarmCodes(){
        return ALVOTIA_ALARM_CODES;
    }

    public static List getInlocomediaAlarmCodes(){
        return INLOCOMEDIA_ALARM_CODES;
    }

    /**
     * All tasks are registered before runPendingTasks is called at the end. Each Runnable captures
     * context and uses it only when the queue runs that task.
     */
    public static void runMigrations(Context context) {
        // The version store is opened under the common migration manager's class name.
        MigrationVersionStore migrationVersionStore = new MigrationVersionStore(
                context,
                CommonSdkNames.commonMigrationManagerClassName()
        );
        DeferredTaskQueue migration =
                new DeferredTaskQueue(CURRENT_DEVICE_STATE_SCHEDULE_VERSION, migrationVersionStore);
        // Tag 1: copies the privacy opt_out flag from the encrypted location config into the
        // remote config store, then drops the three old config stores.
        migration.addPendingTask(new TaggedTask(1, "Migrate configs", new Runnable() {
            @Override
            public void run() {

                DatabaseFactory databaseFactory = DatabaseFactory.getInstance(context);
                DatabaseFactory.DatabaseHandle locationConfig = databaseFactory.open(CommonSdkNames.locationSdkConfigClassName());
                RemoteConfigStore remoteConfigStore = new RemoteConfigStore();
                String locationConfigJson = locationConfig.getString(LegacyMigrationHelper.OBJECT_KEY);
                // With no stored location config, nothing is written to or cleared from the remote
                // config store.
                if (locationConfigJson != null) {

                    try {
                        // The stored value must go through decryptLegacy before parsing. Any
                        // failure in this block, including a missing privacy object or opt_out
                        // key, clears the remote config instead of leaving a partial one.
                        String locationJson = StringCrypto.decryptLegacy(locationConfigJson);
                        JSONObject jsonObject = new JSONObject(locationJson);
                        boolean privacyOptIn = jsonObject.getJSONObject(PRIVACY_KEY).getBoolean(OPT_OUT_KEY);

                        JSONObject privacy = new JSONObject();
                        privacy.put(OPT_OUT_KEY, privacyOptIn);
                        JSONObject common = new JSONObject();
                        common.put(PRIVACY_KEY, privacy);
                        // Rebuilds only the flag, nested so that for opt_out true the payload is
                        // {ROOT_KEY: {"common": {"privacy": {"opt_out": true}}}}.
                        JSONObject root = new JSONObject();
                        root.put(COMMON_KEY, common);
                        JSONObject payload = new JSONObject();
                        payload.put(ApiKeyNames.ROOT_KEY, root);
                        CacheEntry config = SessionJson.fromJson(payload);
                        remoteConfigStore.store(config);
                    } catch (Throwable t) {
                        remoteConfigStore.clear();
                    }
                }
                // Runs whether or not a value was migrated, including when the location config was
                // absent.
                databaseFactory.remove2(CommonSdkNames.locationSdkConfigClassName());
                databaseFactory.remove2(CommonSdkNames.adsSdkConfigClassName());
                databaseFactory.remove2(CommonSdkNames.sdkConfigClassName());
            }
        }));
        // Tag 1, deferred: deletes the databases named by criticalErrorNames through the Runnable
        // prepared by DatabaseCleaner.
        migration.addDeferredTask(new TaggedTask(1, "Delete DBs", DatabaseCleaner.deleteDatabasesTask(context,
                CommonSdkNames.criticalErrorNames())));
        migration.addPendingTask(new TaggedTask(1, "Encrypt Shared Preferences", new Runnable() {
            @Override
            public void run() {
                DatabaseFactory databaseFactory = DatabaseFactory.getInstance(context);
                // Any failure of migrateAll is swallowed, so this task never throws.
                try {
                    databaseFactory.migrateAll();
                } catch (Throwable ignored) {
                }
            }
        }));
        // Tag 2: fills the detailed consent from one of three sources, checked in this order: the
        // already-migrated options, the old user_consent JSON, or the stored integer set.
        migration.addPendingTask(new TaggedTask(2, "Migrates user consents", new Runnable() {
            @Override
            public void run() {
                AccountInfo accountInfo = AccountInfo.getInstance(context);
                if (accountInfo.hasMigratedOptions()) {
                    accountInfo.setDetailedConsent(ConsentState2.updateWithTypes(
                            accountInfo.getDetailedConsent(),
                            consentTypes,
                            "undefined"
                    ));
                } else {
                    DatabaseFactory.DatabaseHandle preferences =
                            DatabaseFactory.getInstance(context).open(AppSettings.OptionNames.preferencesProviderClassName());
                    String consentTypesJSON = preferences.getString(LegacyMigrationHelper.USER_CONSENT_KEY);
                    boolean isConsentRequired = false;
                    // With no stored JSON, consent counts as required only when two things hold:
                    // the stored integer set has exactly one value, 61600, and the account reports
                    // privacy consent as required. For a set such as {61600, 5} the result is
                    // false.
                    if (consentTypesJSON == null) {
                        // This local set shadows the static consentTypes only inside this block.
                        Set<Integer> consentTypes = DeviceUtils.loadStoredIntegers(ContextHolder.getAppContext());
                        boolean hasOnlyLegacyType = consentTypes.size() == 1 && consentTypes.contains(61600);
                        isConsentRequired = hasOnlyLegacyType && accountInfo.isPrivacyConsentRequired2();
                    } else {
                        try {
                            // Each string in the consent_types array becomes a granted type;
                            // duplicates collapse in the HashSet.
                            JSONArray array = new JSONObject(consentTypesJSON).getJSONArray(LegacyMigrationHelper.CONSENT_TYPES_KEY);
                            int arrayLength = array.length();
                            Set<String> granted = new HashSet<>();
                            for (int i = 0; i < arrayLength; ++i) {
                                granted.add(array.getString(i));
                            }
                            ConsentState2 consent = ConsentState2.fromTypes(granted, true);

                            accountInfo.setDetailedConsent(ConsentState2.updateWithTypes(
                                    consent, LegacyMigrationHelper.consentTypes, "undefined")
                            );
                            // Returning here skips the fallback; a JSONException instead falls
                            // through to it with isConsentRequired still false.
                            return;
                        } catch (JSONException ignored) {
                        }
                    }

                    // Fallback with no granted types; here consentTypes again means the static
                    // set.
                    accountInfo.setDetailedConsent(
                            ConsentState2.updateWithTypes(
                                    ConsentState2.fromTypes(null, isConsentRequired),
                                    consentTypes,
                                    "undefined")
                    );
                }
            }
        }));
        migration.addDeferredTask(new TaggedTask(3, "Delete Installation ID IV", new Runnable() {
            @Override
            public void run() {
                DatabaseFactory databaseFactory = DatabaseFactory.getInstance(context);
                databaseFactory.open("").remove3("").save();
            }
        }));
        // Tag 4: gathers the user id, address, push flag and push provider from the two registry
        // stores into the registration properties, then deletes the old keys. Each field is
        // handled on its own, so one bad value does not stop the others.
        migration.addPendingTask(new TaggedTask(4,
                "Migrate user to registration properties",
                new Runnable() {
                    @Override
                    public void run() {
                        final PropertiesStore propertiesStore = new PropertiesStore();

                        DatabaseFactory.DatabaseHandle sessionDb =
                                getPrefs(context, CommonSdkNames.deviceRegistryClassName());
                        DatabaseFactory.DatabaseHandle jobDb =
                                getPrefs(context, CommonSdkNames.userRegistryClassName());

                        // Existing properties are extended, not replaced; a missing map starts
                        // empty.
                        HashMap<String, Serializable> properties = propertiesStore.getParams();

                        if (properties == null) {
                            properties = new HashMap<>();
                        }
                        // The user registry copy wins; the device registry is read only when the
                        // user registry has no user entry.
                        String userJson = jobDb.getString(LegacyMigrationHelper.USER_KEY) != null ?
                                jobDb.getString(LegacyMigrationHelper.USER_KEY) : sessionDb.getString(LegacyMigrationHelper.USER_KEY);
                        if (userJson != null) {
                            try {
                                // A user JSON without user_id, or one that fails to parse, leaves
                                // the primary key unset.
                                String id = new JSONObject(userJson).getString(LegacyMigrationHelper.USER_ID_KEY);
                                properties.put(KeyStrings.PRIMARY_KEY, id);
                            } catch (Exception ignored) {
                            }

                        }
                        String addressJson = sessionDb.getString(LegacyMigrationHelper.USER_ADDRESS_KEY);

                        if (addressJson != null) {
                            JSONObject object = null;
                            // An address stored as a JSON object is read through fromJson.
                            // Otherwise the raw string is handed to the AddressData constructor,
                            // and if that also fails no address is stored.
                            try {
                                object = new JSONObject(addressJson);
                            } catch (JSONException jsonException) {
                                // not a JSON object: parse the raw stored value instead
                                try {
                                    AddressData addressData = new AddressData(addressJson);
                                    properties.put(KeyStrings.SECONDARY_KEY, addressData.toSerializableMap());
                                } catch (Exception ignored) {
                                }
                            }
                            if (object != null) {
                                try {
                                    AddressData addressData = new AddressData();
                                    addressData.fromJson(object);

                                    properties.put(KeyStrings.SECONDARY_KEY, addressData.toSerializableMap());
                                } catch (Exception ignored) {
                                }
                            }
                        }

                        // Checked with contains first, so the flag is copied only when it was
                        // actually stored.
                        if (sessionDb.contains(LegacyMigrationHelper.PUSH_NOTIFICATIONS_ENABLED_KEY)) {
                            try {
                                boolean notificationsEnabled =
                                        sessionDb.getBoolean(LegacyMigrationHelper.PUSH_NOTIFICATIONS_ENABLED_KEY);
                                properties.put(LegacyMigrationHelper.PUSH_NOTIFICATIONS_ENABLED_KEY, notificationsEnabled);
                            } catch (Exception ignored) {
                            }
                        }

                        // The provider JSON must hold both name and token; if only the token is
                        // missing, the name is already stored when the failure is caught.
                        String pushProviderJson = sessionDb.getString(LegacyMigrationHelper.PUSH_PROVIDER_KEY);
                        if (pushProviderJson != null) {
                            try {
                                JSONObject pushProviderObject = new JSONObject(pushProviderJson);
                                properties.put(LegacyMigrationHelper.PUSH_PROVIDER_NAME_KEY,
                                        pushProviderObject.getString(LegacyMigrationHelper.PUSH_PROVIDER_NAME_KEY));
                                properties.put(LegacyMigrationHelper.PUSH_PROVIDER_TOKEN_KEY,
                                        pushProviderObject.getString(LegacyMigrationHelper.PUSH_PROVIDER_TOKEN_KEY));
                            } catch (Exception ignored) {
                            }
                        }

                        // An empty result leaves the properties store untouched.
                        if (!properties.isEmpty()) {
                            propertiesStore.setParams(properties);
                        }

                        // Old keys are removed whether or not anything was parsed from them.
                        jobDb.remove3(USER_KEY);
                        sessionDb.remove3(USER_KEY);
                        sessionDb.remove3(USER_ADDRESS_KEY);
                        sessionDb.remove3(PUSH_NOTIFICATIONS_ENABLED_KEY);
                        sessionDb.remove3(PUSH_PROVIDER_NAME_KEY);
                        sessionDb.remove3(PUSH_PROVIDER_TOKEN_KEY);

                        jobDb.save();
                        sessionDb.save();
                    }
                }));
        // Tag 5: removes the remote config fetcher and cyclic reloader stores.
        migration.addDeferredTask(new TaggedTask(5, "Delete old scheduling Shared Preferences", new Runnable() {
            @Override
            public void run() {
                DatabaseFactory databaseFactory = DatabaseFactory.getInstance(context);
                databaseFactory.remove2(CommonSdkNames.remoteConfigFetcherRegistryClassName());
                databaseFactory.remove2(CommonSdkNames.cyclicReloaderClassName());
            }
        }));
        migration.addDeferredTask(new TaggedTask(6, "Delete old wake up Shared Preferences", new Runnable() {
            @Override
            public void run() {
                DatabaseFactory databaseFactory = DatabaseFactory.getInstance(context);
                databaseFactory.remove2(CommonSdkNames.wakeUpDbClassName());
            }
        }));
        // Shares tag 6 with the task above. It clears only the two wake-up fields and keeps the
        // rest of the time-provider store, which SystemTimeStore also reads and writes.
        migration.addDeferredTask(new TaggedTask(6, "Delete old wake up Time Provider fields", new Runnable() {
            @Override
            public void run() {
                getPrefs(context, TimeProviderNames.timeProviderClassName())
                        .remove3(TIME_INTERVAL_KEY)
                        .remove3(SYSTEM_CURRENT_TIME_KEY)
                        .save();
            }
        }));
        // Tag 7, deferred: removes the whole user profile store.
        migration.addDeferredTask(new TaggedTask(7, "Delete User Profile", new Runnable() {
            @Override
            public void run() {
                DatabaseFactory databaseFactory = DatabaseFactory.getInstance(context);
                databaseFactory.remove2(CommonSdkNames.userProfileClassName());
            }
        }));
        // Tag 7, pending: removes the alarm map and both job maps from the helper stores, saving
        // each store after its removals.
        migration.addPendingTask(new TaggedTask(7, "Delete jobs and alarms", new Runnable() {
            @Override
            public void run() {
                DatabaseFactory.DatabaseHandle alarmDb = getPrefs(context,
                        AlarmNames.alarmHelperClassName());
                DatabaseFactory.DatabaseHandle jobDb = getPrefs(context,
                        JobSchedulerNames.jobSchedulerHelperClassName());

                alarmDb.remove3(DB_ALARM_MAP_KEY).save();
                jobDb.remove3(JOBS_MAP_KEY).remove3(AGELESS_JOBS_KEY).save();
            }
        }));
        // Tag 8: reads opt_out at common.privacy in the stored payload and replaces the entry with
        // one holding only OPT_IN_KEY, set to the same boolean. A parse failure clears the store,
        // and a missing entry or payload leaves it as it is.
        migration.addPendingTask(new TaggedTask(8, "Migrate opt out config", new Runnable() {
            @Override
            public void run() {
                RemoteConfigStore remoteConfigStore = new RemoteConfigStore();
                CacheEntry configCache = remoteConfigStore.load();
                if (configCache != null && configCache.getPayload() != null) {
                    try {
                        boolean privacyOptIn = configCache.getPayload().getJSONObject(COMMON_KEY)
                                .getJSONObject(PRIVACY_KEY).getBoolean(OPT_OUT_KEY);
                        JSONObject privacy = new JSONObject();
                        privacy.put(Constants.OPT_IN_KEY, privacyOptIn);
                        CacheEntry entry = new CacheEntry(0, 0, privacy);
                        remoteConfigStore.store(entry);
                    } catch (Throwable t) {
                        remoteConfigStore.clear();
                    }
                }
            }
        }));
        // Tag 9: drops the last-app-open timestamp and the health-event flag from their stores,
        // saving each store, then removes the registration manager store.
        migration.addDeferredTask(new TaggedTask(9, "Delete old keys from databases and deprecated database (registration)",
                new Runnable() {
                    @Override
                    public void run() {
                        DatabaseFactory databaseFactory = DatabaseFactory.getInstance(context);

                        DatabaseFactory.DatabaseHandle sessionDb = databaseFactory.open(UserSessionNames.userSessionDbClassName());
                        sessionDb.remove3(LegacyMigrationHelper.LAST_APP_OPEN_TIMESTAMP_KEY);
                        sessionDb.save();

                        DatabaseFactory.DatabaseHandle requiredEventsDB =
                                databaseFactory.open("com.alvotia.core.requirements.RequiredEventsDb");
                        requiredEventsDB.remove3(LegacyMigrationHelper.HEALTH_EVENT_SENT_SUCCESSFULLY_KEY);
                        requiredEventsDB.save();

                        databaseFactory.remove2(CommonSdkNames.registrationManagerRegistryClassName());
                    }
                }));
        // Tag 10: rewrites both stored device-state events so they also carry numeric consent ids;
        // if either event fails to parse, both keys are removed instead.
        migration.addDeferredTask(new TaggedTask(10, "Migrate Device State Trigger Reasons",
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DatabaseFactory.DatabaseHandle deviceStateDb = DatabaseFactory.getInstance(context)
                                    .open(LegacyMigrationHelper.DEVICE_STATE_DB_CLASS);

                            // An event never stored stays absent.
                            if (deviceStateDb.getString(LegacyMigrationHelper.CURRENT_DEVICE_STATE_EVENT_KEY) != null) {
                                // Each event is parsed, upgraded in place by upgradeConsentTypes
                                // and written back as a string.
                                JSONObject currentState = new JSONObject(deviceStateDb.getString(LegacyMigrationHelper.CURRENT_DEVICE_STATE_EVENT_KEY));
                                upgradeConsentTypes(currentState);
                                deviceStateDb.putString(LegacyMigrationHelper.CURRENT_DEVICE_STATE_EVENT_KEY, currentState.toString());
                            }

                            if (deviceStateDb.getString(LegacyMigrationHelper.LAST_SENT_DEVICE_STATE_EVENT_KEY) != null) {
                                JSONObject lastState = new JSONObject(deviceStateDb.getString(LegacyMigrationHelper.LAST_SENT_DEVICE_STATE_EVENT_KEY));
                                upgradeConsentTypes(lastState);
                                deviceStateDb.putString(LegacyMigrationHelper.LAST_SENT_DEVICE_STATE_EVENT_KEY, lastState.toString());
                            }

                            deviceStateDb.save();
                        } catch (JSONException e) {
                            DatabaseFactory.DatabaseHandle deviceStateDb = DatabaseFactory.getInstance(context)
                                    .open(LegacyMigrationHelper.DEVICE_STATE_DB_CLASS);

                            deviceStateDb.remove3(LegacyMigrationHelper.CURRENT_DEVICE_STATE_EVENT_KEY);
                            deviceStateDb.remove3(LegacyMigrationHelper.LAST_SENT_DEVICE_STATE_EVENT_KEY);

                            deviceStateDb.save();
                        }
                    }
                }));
        // Tag 11: cancels jobs and an alarm according to the configured scope. EMPTY_STRING
        // selects the legacy job list, event class and request code 99; any other non-null scope
        // selects the current ones with request code 88; a null scope cancels nothing.
        migration.addDeferredTask(new TaggedTask(11, "Migrate SDK Unification Jobs and Alarms",
                new Runnable() {
                    @Override
                    public void run() {
                        String scope = ConfigRepository.getInstance().getScope();

                        if (scope != null) {
                            if (scope.equals(EMPTY_STRING)) {
                                LegacyMigrationHelper.cancelJobs(
                                        context,
                                        LegacyMigrationHelper.getInlocomediaAlarmCodes()
                                );
                                LegacyMigrationHelper.cancelAlarm(
                                        context,
                                        LEGACY_INLOCOMEDIA_ALARM_EVENT_CLASS,
                                        INLOCOMEDIA_ALARM_REQUEST_CODE
                                );
                            } else {
                                LegacyMigrationHelper.cancelJobs(
                                        context,
                                        LegacyMigrationHelper.getAlvotiaAlarmCodes()
                                );
                                LegacyMigrationHelper.cancelAlarm(
                                        context,
                                        ALVOTIA_ALARM_EVENT_CLASS,
                                        ALVOTIA_ALARM_REQUEST_CODE
                                );
                            }
                        }
                    }
                }));

        // Runs once, after every task above has been added to the queue.
        migration.runPendingTasks();
    }

    /**
     * Stores the numeric ids of the device state's consent types in the device state.
     *
     * @throws JSONException
     */
    public static void upgradeConsentTypes(JSONObject deviceState) throws JSONException {
        convertConsentTypes(deviceState);
    }

    @VisibleForTesting
    public static ArrayList<Integer> parseConsentTypeIds(JSONArray jsonArray) {
        ArrayList<Integer> intArray = new ArrayList<Integer>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String type = jsonArray.optString(i);

            if (type != null) {
                Integer id = null;

                if (type.equals(StringKeys3.encodedKey01)) {
                    id = 0;
                } else if (type.equals(StringKeys3.encodedKey02)) {
                    id = 1;
                } else if (type.equals(StringKeys3.encodedKey03)) {
                    id = 2;
                } else if (type.equals(StringKeys3.encodedKey04)) {
                    id = 3;
                } else if (type.equals(StringKeys3.encodedKey05)) {
                    id = 4;
                } else if (type.equals(StringKeys3.encodedKey06)) {
                    id = 5;
                } else if (type.equals(StringKeys3.encodedKey07)) {
                    id = 6;
                } else if (type.equals(StringKeys3.encodedKey08)) {
                    id = 7;
                } else if (type.equals(StringKeys3.encodedKey09)) {
                    id = 8;
                }
                if (id != null) {
                    intArray.add(id);
                }
            }
        }

        return intArray;
    }

    /**
     * Reads the type-name array under encodedKey10, converts it with parseConsentTypeIds and
     * stores the ids as a new array under encodedKey11, leaving the original names in place.
     */
    private static void convertConsentTypes(JSONObject deviceState) throws JSONException {
        JSONArray consentTypes = deviceState.optJSONArray(StringKeys3.encodedKey10);
        ArrayList<Integer> intArray = null;

        if (consentTypes != null) {
            intArray = parseConsentTypeIds(consentTypes);
        }

        JSONArray intJsonArray = new JSONArray(intArray);

        deviceState.put(StringKeys3.encodedKey11, intJsonArray);
    }

    public static void cancelJobs(Context context, List jobs) {
        cancelJobsInternal(context, jobs);
    }

    public static void cancelAlarm(Context context, String eventClass, int requestCode) {
        cancelAlarmInternal(context, eventClass, requestCode);
    }

    /**
     * Cancels nothing unless Preconditions.isAvailable() is true; otherwise each listed id is
     * passed to JobScheduler.cancel in list order.
     */
    private static void cancelJobsInternal(Context context, List<Integer> jobs) {
        if (Preconditions.isAvailable()) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            for (Integer jobId : jobs) {
                jobScheduler.cancel(jobId);
            }
        }
    }

    /**
     * Rebuilds the PendingIntent the alarm was set with, cancels the alarm through AlarmManager,
     * then cancels the PendingIntent itself so it can no longer be sent.
     */
    private static void cancelAlarmInternal(Context context, String eventClass, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) ContextHolder.getAppContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildAlarmIntent(context, eventClass, requestCode);

        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * The Intent targets AlarmHelperReceiver, with the event class as action and the app package
     * set. With the same request code it equals the original, and FLAG_UPDATE_CURRENT returns the
     * existing PendingIntent when there is one.
     */
    private static PendingIntent buildAlarmIntent(Context context, String eventClass, int requestCode) {
        Intent intent = new Intent(ContextHolder.getAppContext(), AlarmHelperReceiver.class);
        intent.setAction(eventClass);
        intent.setPackage(context.getPackageName());

        return PendingIntent.getBroadcast(context, requestCode, intent, IntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Public entry to openPrefsWithRetry, used by the tasks above.
     */
    public static DatabaseFactory.DatabaseHandle getPrefs(Context context, String dbName) {
        return openPrefsWithRetry(context, dbName);
    }

}
