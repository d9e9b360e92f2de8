/*
 * Contract for reading and changing consent: whether tracking is enabled, the overall consent,
 * whether consent is required, revocation and per-SDK grants. getConsentStatus sums these up as
 * one of the ConsentStatus strings.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.alvotia.ConsentState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Set;

public interface ConsentManager2 {
    Set<String> getGrantedSdks();

    Map<String, ConsentState> getConsentStates(@NonNull Set<String> sdks);

    void setTrackingEnabled(boolean trackingEnabled);

    void setTrackingEnabled(boolean trackingEnabled, boolean remote);

    boolean isTrackingEnabled();

    ConsentState2 getConsent();

    boolean isConsentRequired();

    boolean isConsentGiven();

    @ConsentStatus
    String getConsentStatus();

    void reset();

    void setConsent(ConsentState2 consent);

    /**
     * Each setter that takes a remote flag also has a plain overload, and the implementation
     * decides what the flag changes.
     */
    void setConsent(ConsentState2 consent, boolean remote);

    void setGrantedSdks(@NonNull Set<String> sdks);

    void setRequired(boolean required);

    void setRequired(boolean required, boolean remote);

    void revokeSdks(@NonNull Set<String> sdks);

    void setRevoked(boolean revoked);

    boolean isRevoked();

    /**
     * Source retention means only lint checks the allowed values at build time. At runtime the
     * status is an ordinary String, so compare it with equals against these constants.
     */
    @StringDef({ConsentStatus.NOT_REQUIRED, ConsentStatus.NOT_GIVEN, ConsentStatus.NOT_GIVEN_REMOTE, ConsentStatus.NOT_GIVEN_SDK, ConsentStatus.GIVEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConsentStatus {
        String NOT_GIVEN = "not_given";
        String NOT_REQUIRED = "not_required";
        String NOT_GIVEN_REMOTE = "not_given_remote";
        String NOT_GIVEN_SDK = "not_given_sdk";
        String GIVEN = "given";
    }
}
