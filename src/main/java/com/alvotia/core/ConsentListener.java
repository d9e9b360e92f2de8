/*
 * Listens for CountsResult events and stores a consent flag the first time an event allows a
 * decision. The constructor only builds the subscription; stop() is what registers it on the event
 * bus for CountsResult. After that, each event goes to applyConsent. It stores true when the
 * success counts contain the flag key, false when only the failure counts do, and otherwise leaves
 * the flag unset so a later event can decide.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.Set;

public class ConsentListener implements TaskHandler {

    private static final String EMPTY = "";
    private final EventBus3 eventBus;
    private final FlagHolder consentStore;

    @VisibleForTesting
    public final EventRegistration<CountsResult> subscription;

    @Override
    public OptionalBoolean getTask() {
        return new OptionalBoolean(consentStore.getFlag());
    }

    // Only decides while no flag has been stored yet.
    private void applyConsent(CountsResult data) {
        if (getTask().isPresent()) {
            return;
        }

        Set<String> startingPackages = data.getSuccessCounts().keySet();
        Set<String> dataPackages = data.getFailureCounts().keySet();

        // Success counts are checked first, so a key present in both sets stores true.
        if (startingPackages.contains(EncodedStrings3.FLAG_KEY)) {
            consentStore.setFlag(true);
        } else if (dataPackages.contains(EncodedStrings3.FLAG_KEY)) {
            consentStore.setFlag(false);
        }
    }

    public ConsentListener(EventBus3 eventBus, FlagHolder consentStore) {
        this.eventBus = eventBus;
        this.consentStore = consentStore;

        subscription = new EventRegistration<>(
                CommonComponents.SDK,
                EMPTY,
                new Callback2<CountsResult>() {
                    @Override
                    public void onResult(CountsResult data) {
                        ConsentListener.this.applyConsent(data);
                    }
                }
        );
    }

    @Override
    public void stop() {
        eventBus.registerListener(CountsResult.class, subscription);
    }
}
