/*
 * Tracks consent for data collection by combining a stored consent object with three flags, and
 * reports whether collection is unrestricted. The builder supplies the settings store, event bus,
 * account storage, initial consent object and two flags. The constructor also reads an initial
 * flag and a key set from the store. Setters save consent to storage, swap the in-memory state and
 * post events on the bus when the computed requirement flips or the consent object changes. reset
 * subscribes a listener that re-reads the stored flag and keys whenever an EmptyResult event
 * arrives.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alvotia.ConsentState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ConsentManager implements ConsentManager2 {
    /**
     * These are the fallbacks passed to the store reads in the constructor and in the listener.
     * Both are static, so changing them affects every instance's next read.
     */
    public static boolean defaultGiven = false;
    public static final Set<String> defaultKeys = new HashSet<>();
    private final SettingsProvider store;
    /**
     * Holds the current consent object. Every requirement check reads it, so it must be non-null
     * before any of them runs.
     */
    private final AtomicReference<ConsentState2> stateRef;
    /**
     * Read by isTrackingEnabled and written by the two-argument setTrackingEnabled. Seeded from
     * the stored flag.
     */
    private final AtomicBoolean givenExplicit;
    /**
     * Read by isConsentGiven and written only by the one-argument setTrackingEnabled. Seeded from
     * the builder's enabled value.
     */
    private final AtomicBoolean trackingEnabled;
    /**
     * Read by isRevoked and written by setRequired(boolean, boolean). Seeded from the builder's
     * denied value.
     */
    private final AtomicBoolean deniedSdk;
    private final EventBus3 eventBus;
    /**
     * A plain field, replaced whole by setConsentKeys and returned by getGrantedSdks.
     */
    private Set<String> consentKeys;
    private final AccountInfo storage;
    @VisibleForTesting
    public EventRegistration<EmptyResult> consentListener;

    /**
     * Collects the constructor inputs. The static getters exist so the ConsentManager constructor
     * can read them. Unset references stay null and both flags default to false.
     */
    public static class ConsentManagerBuilder {
        private EventBus3 eventBus;
        private SettingsProvider consentStore;
        private ConsentState2 consent = null;
        private boolean enabled = false;
        private boolean denied = false;
        private AccountInfo storage = null;

        public ConsentManagerBuilder withDenied(boolean denied) {
            this.denied = denied;
            return this;
        }

        public ConsentManagerBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ConsentManagerBuilder withEventBus(EventBus3 eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public ConsentManagerBuilder withConsent(ConsentState2 consent) {
            this.consent = consent;
            return this;
        }

        public ConsentManagerBuilder withStore(SettingsProvider store) {
            this.consentStore = store;
            return this;
        }

        public ConsentManagerBuilder withStorage(AccountInfo storage) {
            this.storage = storage;
            return this;
        }

        /**
         * withStore must be called before this, because the constructor reads from the store and
         * would throw NullPointerException on null.
         */
        public ConsentManager build() {
            return new ConsentManager(this);
        }

        public static ConsentState2 getConsent(ConsentManagerBuilder builder) {
            return builder.consent;
        }

        public static SettingsProvider getStore(ConsentManagerBuilder builder) {
            return builder.consentStore;
        }

        public static EventBus3 getEventBus(ConsentManagerBuilder builder) {
            return builder.eventBus;
        }

        public static boolean isDenied(ConsentManagerBuilder builder) {
            return builder.denied;
        }

        public static AccountInfo getStorage(ConsentManagerBuilder builder) {
            return builder.storage;
        }

        public static boolean isEnabled(ConsentManagerBuilder builder) {
            return builder.enabled;
        }
    }

    private ConsentManager(ConsentManagerBuilder builder) {
        this.consentListener = new EventRegistration<>(
                CommonComponents.MAIN,
                ConsentManager2.class.getName(),
                new Callback2<EmptyResult>() {
                    @Override
                    public void onResult(EmptyResult resultEvent) {
                        // On each EmptyResult, re-reads the stored flag and routes it through
                        // setRequired, which updates givenExplicit and may post a
                        // ConsentRequiredEvent. It then replaces the key set.
                        boolean requiredFromSdk = ConsentManager.getStore(ConsentManager.this).getSetting(
                                StringConstants3.stringConstant043,
                                ConsentManager.defaultGiven);
                        ConsentManager.this.setRequired(requiredFromSdk);

                        Set<String> consentKeysFromSdk = ConsentManager.getStore(ConsentManager.this).getStringSet(
                                StringConstants3.stringConstant044,
                                ConsentManager.defaultKeys);
                        ConsentManager.setConsentKeys(ConsentManager.this, consentKeysFromSdk);
                    }
                }
        );
        this.store = ConsentManagerBuilder.getStore(builder);
        this.stateRef = new AtomicReference<>(ConsentManagerBuilder.getConsent(builder));
        this.givenExplicit = new AtomicBoolean(store.getSetting(StringConstants3.stringConstant043, defaultGiven));
        this.trackingEnabled = new AtomicBoolean(ConsentManagerBuilder.isEnabled(builder));
        this.deniedSdk = new AtomicBoolean(ConsentManagerBuilder.isDenied(builder));
        this.eventBus = ConsentManagerBuilder.getEventBus(builder);
        this.consentKeys = store.getStringSet(StringConstants3.stringConstant044, defaultKeys);
        this.storage = ConsentManagerBuilder.getStorage(builder);
    }

    public static Set setConsentKeys(ConsentManager consentManager, Set keys) {
        consentManager.consentKeys = keys;
        return keys;
    }

    @Override // com.alvotia.core.ConsentManager2
    public Map<String, ConsentState> getConsentStates(Set<String> requestIds) {
        HashMap<String, ConsentState> statesMap = new HashMap<>();

        // Each entry's token maps to a state: given_explicit gives GIVEN, denied gives DENIED, and
        // anything else gives UNDEFINED. Requested ids with no entry are left out, entries with
        // unrequested ids are skipped, and a repeated id keeps the last entry's state. Example:
        // entries {a: denied, b: other} with request {a, c} give {a: DENIED}.
        for (RequestMetadata consent : this.storage.getDetailedConsent().getEntries()) {
            if (requestIds.contains(consent.getRequestId())) {
                String sdkName = consent.getToken();
                if (sdkName.equals("given_explicit")) {
                    String key = consent.getRequestId();
                    ConsentState value = ConsentState.GIVEN;
                    statesMap.put(key, value);
                } else {
                    if (sdkName.equals("denied")) {
                        String key = consent.getRequestId();
                        ConsentState value = ConsentState.DENIED;
                        statesMap.put(key, value);
                    } else {
                        String key = consent.getRequestId();
                        ConsentState value = ConsentState.UNDEFINED;
                        statesMap.put(key, value);
                    }
                }
            }
        }
        return statesMap;
    }

    @Override // com.alvotia.core.ConsentManager2
    public ConsentState2 getConsent() {
        return this.stateRef.get();
    }

    public static SettingsProvider getStore(ConsentManager consentManager) {
        return consentManager.store;
    }

    @Override // com.alvotia.core.ConsentManager2
    public void revokeSdks(Set<String> revokedSdks) {
        // Passes the set and the given_explicit token to updateWithTypes on the stored consent,
        // then applies the result with notification.
        ConsentState2 result = ConsentState2.updateWithTypes(
                this.storage.getDetailedConsent(),
                revokedSdks,
                "given_explicit"
        );
        setConsent(result);
    }

    /**
     * Posts the new requirement flag by registering a ConsentRequiredEvent on the event bus.
     */
    private void notifyConsentChanged(boolean consentRequired) {
        this.eventBus.register(new ConsentRequiredEvent(consentRequired));
    }

    @Override // com.alvotia.core.ConsentManager2
    public void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled.set(enabled);
    }

    @Override // com.alvotia.core.ConsentManager2
    public void setRevoked(boolean deniedFlag) {
        // Delegates with notify set to true.
        setRequired(deniedFlag, true);
    }

    @Override // com.alvotia.core.ConsentManager2
    public void setTrackingEnabled(boolean enabled, boolean notifyChange) {
        // Computes the new requirement from the incoming value before storing that value into
        // givenExplicit. The event fires only when the requirement flips and notifyChange is true.
        boolean wasRequired = isConsentRequired();
        boolean isRequired = isUnrestricted(
                this.stateRef.get().isNotGiven(),
                enabled,
                this.deniedSdk.get()
        );
        this.givenExplicit.set(enabled);

        if (wasRequired != isRequired && notifyChange) {
            notifyConsentChanged(isRequired);
        }
    }

    @Override // com.alvotia.core.ConsentManager2
    public void reset() {
        // With no event bus, nothing is subscribed, so the stored flag and keys keep their
        // constructor values.
        EventBus3 eventBus = this.eventBus;
        if (eventBus != null) {
            eventBus.registerListener(EmptyResult.class, this.consentListener);
        }
    }

    @Override // com.alvotia.core.ConsentManager2
    public boolean isRevoked() {
        return this.deniedSdk.get();
    }

    @Override // com.alvotia.core.ConsentManager2
    public boolean isTrackingEnabled() {
        return this.givenExplicit.get();
    }

    @Override // com.alvotia.core.ConsentManager2
    public void setConsent(ConsentState2 state) {
        setConsent(state, true);
    }

    @Override // com.alvotia.core.ConsentManager2
    public void setConsent(@NonNull ConsentState2 state, boolean notifyChange) {
        // The old requirement must be read before the swap. Storage is written first, so the new
        // state is saved and becomes current even when notifyChange is false.
        boolean wasRequired = isConsentRequired();
        this.storage.setDetailedConsent(state);
        ConsentState2 previousState = this.stateRef.getAndSet(state);
        boolean isRequired = isUnrestricted(
                this.stateRef.get().isNotGiven(),
                this.givenExplicit.get(),
                this.deniedSdk.get()
        );
        // Computed before the early return, but used only when notifying.
        boolean hasChanged = state.matches(previousState);

        if (!notifyChange) {
            return;
        }

        if (wasRequired != isRequired) {
            notifyConsentChanged(isRequired);
        }

        // A ValueHolder carrying the new state is posted only when state.matches(previousState)
        // returned false.
        if (!hasChanged) {
            EventBus3 eventBus = this.eventBus;
            ValueHolder newConsent = new ValueHolder(this.stateRef.get());
            eventBus.register(newConsent);
        }
    }

    @Override // com.alvotia.core.ConsentManager2
    public void setGrantedSdks(Set<String> grantedSdks) {
        // Same path as revokeSdks, but with the denied token.
        ConsentState2 result = ConsentState2.updateWithTypes(
                this.storage.getDetailedConsent(),
                grantedSdks,
                "denied"
        );
        setConsent(result);
    }

    @Override // com.alvotia.core.ConsentManager2
    public void setRequired(boolean consentRequired) {
        // This one-argument form routes to setTrackingEnabled(value, true), so it changes
        // givenExplicit, not deniedSdk.
        setTrackingEnabled(consentRequired, true);
    }

    @Override // com.alvotia.core.ConsentManager2
    public void setRequired(boolean required, boolean notify) {
        boolean wasRequired = isConsentRequired();
        // The requirement is computed with the new argument before that argument is stored in
        // deniedSdk.
        boolean isRequired = isUnrestricted(
                this.stateRef.get().isNotGiven(),
                this.givenExplicit.get(),
                required
        );
        this.deniedSdk.set(required);
        if (wasRequired != isRequired && notify) {
            notifyConsentChanged(isRequired);
        }
    }

    /**
     * True only when all three inputs are false. For example, isNotGiven false, givenExplicit
     * false and deniedSdk false yield true; setting any one of them to true yields false.
     */
    private boolean isUnrestricted(boolean consentStateNotGiven,
                                   boolean trackingEnabled,
                                   boolean consentRequired) {
        return !trackingEnabled && !consentRequired && !consentStateNotGiven;
    }

    private Boolean isTrackingAllowed() {
        // True when trackingEnabled is set and the consent object reports itself undefined.
        return isConsentGiven() && this.stateRef.get().isUndefined();
    }

    @Override // com.alvotia.core.ConsentManager2
    public Set<String> getGrantedSdks() {
        return this.consentKeys;
    }

    @Override // com.alvotia.core.ConsentManager2
    public boolean isConsentRequired() {
        // Returns the isUnrestricted result for the current state and both flags.
        return isUnrestricted(
                this.stateRef.get().isNotGiven(),
                this.givenExplicit.get(),
                this.deniedSdk.get()
        );
    }

    @Override // com.alvotia.core.ConsentManager2
    public boolean isConsentGiven() {
        return this.trackingEnabled.get();
    }

    @Override // com.alvotia.core.ConsentManager2
    public String getConsentStatus() {
        // The checks run in a fixed order and the first match wins: givenExplicit, then deniedSdk,
        // then the consent object's given check, then its denied check or isTrackingAllowed. If
        // none is true, the status is not_required. Example: givenExplicit and deniedSdk both true
        // still yield not_given_remote.
        if (isTrackingEnabled()) {
            return "not_given_remote";
        }

        if (isRevoked()) {
            return "not_given_sdk";
        }

        if (this.stateRef.get().hasGivenConsent()) {
            return "given";
        }

        if (this.stateRef.get().hasDenied() || isTrackingAllowed()) {
            return "not_given";
        }

        return "not_required";
    }
}
