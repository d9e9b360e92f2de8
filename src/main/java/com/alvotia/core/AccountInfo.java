/*
 * Keeps the SDK's account state as one process-wide instance: options, the opt-out flag, detailed
 * consent and a runtime location-tracking override. Each value is held in an AtomicReference and
 * mirrored to a default key-value storage opened through DatabaseFactory. The first construction
 * on a device migrates values from legacy storages, clears those storages and then sets a recovery
 * flag. Later constructions reload the values from the default storage. Options come either from
 * stored JSON or from app resources, depending on the persisted readFromFile flag, and
 * resolveOptions chooses between the two. Getters replace unset (null) values with defaults.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.alvotia.ConsentTypes;
import com.alvotia.AlvotiaOptions;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {

    private final static String TAG = Logger.tagFor(AccountInfo.class);
    @VisibleForTesting
    public final static String SDK_OPT_OUT_KEY = "sdk_opt_out";
    @VisibleForTesting
    public final static String IN_LOCO_OPTIONS_KEY = "in_loco_options";
    @VisibleForTesting
    public final static String OPTIONS_MIGRATED_KEY = "options_migrated_from_version_4";
    @VisibleForTesting
    public final static String DETAILED_CONSENT_KEY = "detailed_user_consent";
    @VisibleForTesting
    public final static String LOCATION_TRACKING_KEY = "location_tracking_enabled_at_runtime";
    @VisibleForTesting
    public final static String READ_OPTIONS_FROM_FILE_KEY = "read_options_from_file";
    /**
     * Written true only as the last step of initializeStorage; the constructor checks it to choose
     * between reloading and migrating.
     */
    @VisibleForTesting
    public final static String RECOVERY_COMPLETE_KEY = "recovery_complete";

    /**
     * Holds the single instance; getInstance fills it with compareAndSet.
     */
    private final static AtomicReference<AccountInfo> instance = new AtomicReference<>(null);

    /**
     * These four references may hold null, meaning "not set". They are assigned during
     * construction, by loadFromStorage or by initializeStorage and tryLoadOptions, so they cannot
     * be final.
     */
    private AtomicReference<AlvotiaOptions> optionsRef;
    private AtomicReference<Boolean> optOutRef;
    private AtomicReference<ConsentState2> consentRef;
    private AtomicReference<Boolean> locationTrackingRef;
    /**
     * Persisted under READ_OPTIONS_FROM_FILE_KEY; when true, optionsRef comes from app resources
     * instead of the stored JSON.
     */
    private final AtomicBoolean readFromFile;

    /**
     * Reads the requirement flag from the current options, so the result depends on optionsRef
     * already being assigned.
     */
    private ConsentState2 defaultConsent() {
        return ConsentState2.fromTypes(null, isPrivacyConsentRequired2());
    }

    /**
     * Priority order: an alvotia_app_id resource wins over the passed options (with a warning),
     * then the passed options, then an inloco_app_id resource, otherwise the current options stay.
     * Example: no alvotia_app_id and non-null options calls setOptions, which also turns file mode
     * off. The result is never null.
     */
    public AlvotiaOptions resolveOptions(AlvotiaOptions options) {
        if (hasAlvotiaAppId()) {
            if (options != null) {
                AlvotiaLog.logWarning("Both AlvotiaOptions and alvotia.xml provided. Options present on alvotia.xml will be used. Please provide a single options source.");
            }
            enableFileOptions();
        } else if (options != null) {
            setOptions(options);
        } else if (hasInlocoAppId()){
            enableFileOptions();
        } else {
            return getOptions();
        }
        return getOptions();
    }

    /**
     * If the retry also throws IllegalArgumentException, the exception propagates to the caller.
     */
    @NonNull
    private DatabaseFactory.DatabaseHandle openStorage(String authority) {
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(authority);
        } catch (IllegalArgumentException e) {
            // a single retry on failure
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(authority);
        }
    }

    /**
     * Two racing threads may each construct an AccountInfo; compareAndSet keeps the first one
     * stored. The losing constructor still runs, including its storage reads and writes. The
     * context is used only when an instance is created.
     */
    public static AccountInfo getInstance(Context context) {
        AccountInfo acc = instance.get();
        if (acc == null) {
            instance.compareAndSet(null, new AccountInfo(context));
            acc = instance.get();
        }

        return acc;
    }

    /**
     * Clears the default storage and the four legacy storages, then drops the instance. The next
     * getInstance finds no recovery flag and runs the migration path again.
     */
    @VisibleForTesting
    public static void reset(Context context) {
        AccountInfo accountInfo = getInstance(context);
        accountInfo.defaultStorage().clear2();
        accountInfo.openStorage(AppSettings.OptionNames.privacyProviderClassName()).clear2();
        accountInfo.openStorage(AppSettings.OptionNames.alvotiaOptionsClassName()).clear2();
        accountInfo.openStorage(AppSettings.OptionNames.adsOptionsClassName()).clear2();
        accountInfo.openStorage(AppSettings.OptionNames.engagementOptionsClassName()).clear2();
        instance.set(null);
    }

    /**
     * Returns null for an absent key, so callers can tell "unset" apart from false.
     */
    private Boolean readBoolean(DatabaseFactory.DatabaseHandle storage, String authority) {
        return (storage.contains(authority) ? storage.getBoolean(authority) : null);
    }

    private Boolean readStoredBoolean(String key) {
        return readBoolean(defaultStorage(), key);
    }

    /**
     * If file mode was on, it is switched off and persisted, and the options are saved even if
     * they are equal to the old ones. Otherwise the save is skipped when the new options equal the
     * previous ones.
     */
    public void setOptions(@NonNull AlvotiaOptions options) {
        if (readFromFile.compareAndSet(true, false)) {
            writeBoolean(READ_OPTIONS_FROM_FILE_KEY, readFromFile.get());
            optionsRef.set(options);
        } else if (options.equals(optionsRef.getAndSet(options))) {
            return;
        }

        saveInLocoOptions();
    }

    private void clearInLocoOptions() {
        defaultStorage().remove3(IN_LOCO_OPTIONS_KEY).save();
    }

    /**
     * A null old value means never set, so the first call always saves. The comparison unboxes the
     * old value: old TRUE with new true skips the write.
     */
    public void setLocationTrackingEnabled(boolean isEnabled) {
        final Boolean oldValue = locationTrackingRef.getAndSet(isEnabled);
        if (oldValue == null || (oldValue != isEnabled)) {
            saveLocationTracking();
        }
    }

    /**
     * The write is skipped only when the new consent both equals and matches the previous one.
     */
    public void setDetailedConsent(@NonNull ConsentState2 consent) {
        final ConsentState2 oldValue = consentRef.getAndSet(consent);
        if (!consent.equals(oldValue) || !consent.matches(oldValue)) {
            saveDetailedConsent();
        }
    }

    /**
     * A null value removes the key, so readBoolean later returns null instead of false.
     */
    private void writeBoolean(String key, Boolean value) {
        final DatabaseFactory.DatabaseHandle edit = (value != null
                ? defaultStorage().putBoolean(key, value)
                : defaultStorage().remove3(key)) ;

        edit.save();
    }

    /**
     * As with location tracking, a null old value always leads to a save, and an equal old value
     * skips it.
     */
    public void setOptOut(boolean optOut) {
        final Boolean oldValue = optOutRef.getAndSet(optOut);

        if (oldValue == null || oldValue != optOut) {
            saveOptOut();
        }
    }

    // Migrates options kept by an older SDK storage; returns false when no app id is stored there.
    private boolean tryLoadOptions(
            @NonNull String storageKey,
            @NonNull String keyAppId,
            String keyLogEnabled,
            String keyVisitsEnabled,
            String keyScreenEnabled,
            String keyDetailedConsent,
            String keyRequiresPrivacyConsent,
            String keyBackgroundWakeupEnabled
    ) {

        // The legacy storage is only read here; initializeStorage clears it afterwards.
        final DatabaseFactory.DatabaseHandle storage = openStorage(storageKey);

        if (!storage.contains(keyAppId)) {
            return false;
        }

        final AlvotiaOptions.Builder optionsBuilder = new AlvotiaOptions.Builder()
                .appId(storage.getString(keyAppId));

        // A null key name means this legacy storage never held that setting, so the builder
        // default stays; the ads storage passes null for visits, screen and wakeup.
        if (keyVisitsEnabled != null && storage.contains(keyVisitsEnabled)) {
            optionsBuilder.visitsEnabledByDefault(storage.getBoolean(keyVisitsEnabled));
        }

        if (keyScreenEnabled != null && storage.contains(keyScreenEnabled)) {
            optionsBuilder.screenTrackingEnabled(storage.getBoolean(keyScreenEnabled));
        }

        if (keyRequiresPrivacyConsent != null && storage.contains(keyRequiresPrivacyConsent)) {
            optionsBuilder.privacyConsentRequired(storage.getBoolean(keyRequiresPrivacyConsent));
        }

        if (keyLogEnabled != null && storage.contains(keyLogEnabled)) {
            optionsBuilder.logEnabled(storage.getBoolean(keyLogEnabled));
        }

        if (keyBackgroundWakeupEnabled != null && storage.contains(keyBackgroundWakeupEnabled)) {
            optionsBuilder.backgroundWakeupEnabled(storage.getBoolean(keyBackgroundWakeupEnabled));
        }

        // An absent requirement flag counts as false, and an absent consent key gives null types.
        // Stored consent true maps to ConsentTypes.ALL and false maps to an empty set.
        final Boolean requiresPrivacyConsent = (keyRequiresPrivacyConsent != null ? readBoolean(storage, keyRequiresPrivacyConsent) : null);
        final Boolean userGivePrivacyConsent = (keyDetailedConsent != null ? readBoolean(storage, keyDetailedConsent) : null);

        final ConsentState2 oldConsent =
                ConsentState2.fromTypes(
                        (userGivePrivacyConsent != null ? userGivePrivacyConsent ? ConsentTypes.ALL : Collections.emptySet() : null),
                        (requiresPrivacyConsent != null && requiresPrivacyConsent));

        // These replace the references during construction, before any getter can read them.
        optionsRef = new AtomicReference<>(optionsBuilder.build());
        consentRef = new AtomicReference<>(oldConsent);

        // Copies the migrated values into the default storage, so the next launch's
        // loadFromStorage finds them.
        saveInLocoOptions();
        saveDetailedConsent();

        // Sets the flag that hasMigratedOptions reports.
        markMigrated();

        return true;
    }

    /**
     * The app context must be set first, because defaultStorage resolves it through ContextHolder.
     * readFromFile must be assigned before loadFromStorage, which reads it.
     */
    private AccountInfo(Context context) {
        ContextHolder.setAppContext(context);
        readFromFile = new AtomicBoolean(defaultStorage().getBoolean(READ_OPTIONS_FROM_FILE_KEY, false));
        if (defaultStorage().getBoolean(RECOVERY_COMPLETE_KEY, false)) {
            loadFromStorage();
        } else {
            initializeStorage();
        }
    }

    /**
     * On unparseable JSON the stored entry is removed and null is returned, so getOptions falls
     * back to a default build.
     */
    private AlvotiaOptions loadInLocoOptions() {
        final DatabaseFactory.DatabaseHandle storage = defaultStorage();

        String optionsJsonStr = storage.getString(IN_LOCO_OPTIONS_KEY, null);

        if (optionsJsonStr != null) {
            try {
                JSONObject optionsJson = new JSONObject(optionsJsonStr);
                SerializableOptions sdkConfig = new SerializableOptions(optionsJson);

                return sdkConfig.toOptions();
            }  catch (SerializationException | JSONException e) {
                defaultStorage().remove3(IN_LOCO_OPTIONS_KEY).save();
            }
        }

        return null;
    }

    /**
     * Null options or a serialization failure removes the stored entry instead of keeping a stale
     * one.
     */
    private void saveInLocoOptions() {
        final AlvotiaOptions options = optionsRef.get();

        if (options != null) {
            try {
                SerializableOptions sdkConfig = new SerializableOptions(options);
                JSONObject optionsJson = sdkConfig.toJson();
                defaultStorage()
                        .putString(IN_LOCO_OPTIONS_KEY, optionsJson.toString())
                        .save();
                return;
            } catch (SerializationException ignored) {
            }
        }

        defaultStorage().remove3(IN_LOCO_OPTIONS_KEY).save();
    }

    /**
     * Copies the opt-out flag from the privacy-provider storage into the default storage, removing
     * the key when absent, before initializeStorage clears that storage.
     */
    private void loadOptOut() {
        final DatabaseFactory.DatabaseHandle storage = openStorage(AppSettings.OptionNames.privacyProviderClassName());

        optOutRef = new AtomicReference<>(readBoolean(storage, SDK_OPT_OUT_KEY));

        saveOptOut();
    }

    private void saveLocationTracking() {
        writeBoolean(LOCATION_TRACKING_KEY, locationTrackingRef.get());
    }

    /**
     * Order matters: loadOptOut and the tryLoadOptions calls must read the legacy storages before
     * those storages are cleared. The first storage holding an app id wins. The recovery flag is
     * written last, so if an exception escapes earlier, the next construction tries the migration
     * again.
     */
    private void initializeStorage() {
        loadOptOut();

        if (!tryLoadOptions(
                AppSettings.OptionNames.alvotiaOptionsClassName(),
                AppSettings.OptionNames.locationKeyOption(),
                AppSettings.OptionNames.logsEnabledOption(),
                AppSettings.OptionNames.locationTrackingEnabledOption(),
                AppSettings.OptionNames.screenTrackingEnabledOption(),
                AppSettings.OptionNames.userPrivacyConsentGivenOption(),
                AppSettings.OptionNames.requiresPrivacyConsentOption(),
                AppSettings.OptionNames.backgroundWakeupEnabledOption())) {
            if (!tryLoadOptions(
                    AppSettings.OptionNames.adsOptionsClassName(),
                    AppSettings.OptionNames.adsKeyOption(),
                    AppSettings.OptionNames.adsLogsEnabledOption(),
                    null,
                    null,
                    AppSettings.OptionNames.adsUserPrivacyConsentGivenOption(),
                    AppSettings.OptionNames.adsRequiresPrivacyConsentOption(),
                    null)) {
                if (!tryLoadOptions(
                        AppSettings.OptionNames.engagementOptionsClassName(),
                        AppSettings.OptionNames.engagementLocationKeyOption(),
                        AppSettings.OptionNames.engagementLogsEnabledOption(),
                        AppSettings.OptionNames.engagementLocationTrackingEnabledOption(),
                        AppSettings.OptionNames.engagementScreenTrackingEnabledOption(),
                        AppSettings.OptionNames.engagementUserPrivacyConsentGivenOption(),
                        AppSettings.OptionNames.engagementRequiresPrivacyConsentOption(),
                        AppSettings.OptionNames.engagementBackgroundWakeupEnabledOption())) {
                    // No legacy options were found; the getters supply defaults.
                    optionsRef = new AtomicReference<>(null);
                    consentRef = new AtomicReference<>(null);
                }
            }
        }

        // Legacy storages hold no runtime override, so it starts unset.
        locationTrackingRef = new AtomicReference<>(null);

        openStorage(AppSettings.OptionNames.privacyProviderClassName()).clear2();
        openStorage(AppSettings.OptionNames.alvotiaOptionsClassName()).clear2();
        openStorage(AppSettings.OptionNames.adsOptionsClassName()).clear2();
        openStorage(AppSettings.OptionNames.engagementOptionsClassName()).clear2();

        writeBoolean(RECOVERY_COMPLETE_KEY, true);
    }

    /**
     * Any throwable, for example from the type lookup, is reported as "no resource".
     */
    private boolean hasAlvotiaAppId() {
        try {
            return ResourceLookup.hasResource(ContextHolder.getAppContext(), "alvotia_app_id", OptionResourceTypes.ALVOTIA_TYPES.get("alvotia_app_id"));
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Mirrors saveInLocoOptions: null consent or a serialization failure removes the key.
     */
    private void saveDetailedConsent() {
        final ConsentState2 consent = consentRef.get();

        if (consent != null) {
            try {
                ConsentJson json = new ConsentJson(consent);
                defaultStorage()
                        .putString(DETAILED_CONSENT_KEY, json.toJson().toString())
                        .save();
                return;
            } catch (SerializationException ignored) {

            }
        }

        defaultStorage().remove3(DETAILED_CONSENT_KEY).save();
    }

    private void saveOptOut() {
        writeBoolean(SDK_OPT_OUT_KEY, optOutRef.get());
    }

    /**
     * optionsRef is assigned before consentRef, so a default consent built by loadDetailedConsent
     * reflects the loaded options.
     */
    private void loadFromStorage() {
        optionsRef = new AtomicReference<>(readFromFile.get() ? loadOptionsFromResources() : loadInLocoOptions());
        optOutRef = new AtomicReference<>(readStoredBoolean(SDK_OPT_OUT_KEY));
        consentRef = new AtomicReference<>(loadDetailedConsent());
        locationTrackingRef = new AtomicReference<>(readStoredBoolean(LOCATION_TRACKING_KEY));
    }

    /**
     * Malformed stored consent is deleted. Both the missing and the malformed case return
     * defaultConsent, never null.
     */
    private ConsentState2 loadDetailedConsent() {
        final DatabaseFactory.DatabaseHandle storage = defaultStorage();

        ConsentState2 consent = null;
        String consentJsonStr = storage.getString(DETAILED_CONSENT_KEY, null);

        if (consentJsonStr != null) {
            try {
                JSONObject optionsJson = new JSONObject(consentJsonStr);
                ConsentJson consentJson = new ConsentJson(optionsJson);

                consent = consentJson.toConsent();

            } catch (SerializationException | JSONException ignored) {
                defaultStorage().remove3(DETAILED_CONSENT_KEY).save();
            }
        }

        return (consent != null ? consent : defaultConsent());
    }

    /**
     * The ALVOTIA resource types are used unless alvotia_app_id is absent and inloco_app_id is
     * present. Any throwable is logged and null is returned, leaving getOptions to supply
     * defaults.
     */
    private AlvotiaOptions loadOptionsFromResources() {
        AlvotiaOptions options = null;

        try {
            final boolean isInloco =
                    !hasAlvotiaAppId() &&
                    hasInlocoAppId();

            final Map<String, Object> configMap =
                    ResourceLookup.resolveResourcesFor(
                            ContextHolder.getAppContext(),
                            (isInloco ? OptionResourceTypes.INLOCO_TYPES : OptionResourceTypes.ALVOTIA_TYPES)
                    );

            final SerializableOptions sdkConfig = new SerializableOptions(configMap, isInloco);

            options = sdkConfig.toOptions();
        } catch (Throwable throwable) {
            AlvotiaLog.logError("Error reading options from resources: " + throwable.getMessage());
        }

        return options;
    }

    private void markMigrated() {
        defaultStorage().putBoolean(OPTIONS_MIGRATED_KEY, true).save();
    }

    private boolean hasInlocoAppId() {
        try {
            return ResourceLookup.hasResource(ContextHolder.getAppContext(), "inloco_app_id", OptionResourceTypes.INLOCO_TYPES.get("inloco_app_id"));
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * All current-format keys live in this storage; it is reopened through openStorage on each
     * call.
     */
    private @NonNull DatabaseFactory.DatabaseHandle defaultStorage() {
        return openStorage(AppSettings.OptionNames.preferencesProviderClassName());
    }

    /**
     * An unset flag counts as not opted out.
     */
    public boolean isOptedOut() {
        final Boolean value = optOutRef.get();

        return (value != null ? value : false);
    }

    /**
     * A runtime override wins over the options. Example: override FALSE with
     * visitsEnabledByDefault true returns false; an unset override returns the options' default.
     */
    public boolean isVisitsEnabled() {
        final Boolean locTrackingConfig = getLocationTrackingEnabled();

        if (locTrackingConfig != null) {
            return locTrackingConfig;
        }

        return getOptions().isVisitsEnabledByDefault();
    }

    /**
     * Builds a fresh default AlvotiaOptions on each call while no options are set.
     */
    public @NonNull AlvotiaOptions getOptions() {
        final AlvotiaOptions options = optionsRef.get();

        return (options != null ? options : new AlvotiaOptions.Builder().build());
    }

    public boolean isPrivacyConsentRequired2() {
        return getOptions().isPrivacyConsentRequired();
    }

    /**
     * Acts only on the false-to-true transition. It persists the flag, deletes the stored JSON and
     * loads from resources, which may yield null.
     */
    @VisibleForTesting
    public void enableFileOptions() {
        if (readFromFile.compareAndSet(false, true)) {
            writeBoolean(READ_OPTIONS_FROM_FILE_KEY, readFromFile.get());
            clearInLocoOptions();
            optionsRef.set(loadOptionsFromResources());
        }
    }

    public boolean hasMigratedOptions() {
        return defaultStorage().getBoolean(OPTIONS_MIGRATED_KEY, false);
    }

    public @Nullable Boolean getLocationTrackingEnabled() {
        return locationTrackingRef.get();
    }

    /**
     * True only when the options require consent and no consent decision has been recorded.
     */
    public boolean needsDetailedConsent() {
        return getOptions().isPrivacyConsentRequired() &&
                getDetailedConsent().isUndefined();
    }

    /**
     * The same fallback as loadDetailedConsent, so the result is never null.
     */
    public @NonNull ConsentState2 getDetailedConsent() {
        final ConsentState2 consent = consentRef.get();

        return (consent != null ? consent : defaultConsent());
    }

}
