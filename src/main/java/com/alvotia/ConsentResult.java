package com.alvotia;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Consent state per consent type; empty when no state could be read.
 */
@Keep
public class ConsentResult {
    private final Map<String, ConsentState> consentStates;

    public ConsentResult() {
        this(Collections.<String, ConsentState>emptyMap());
    }

    public ConsentResult(Map<String, ConsentState> consentStates) {
        this.consentStates = consentStates != null ? new HashMap<>(consentStates) : new HashMap<String, ConsentState>();
    }
}
