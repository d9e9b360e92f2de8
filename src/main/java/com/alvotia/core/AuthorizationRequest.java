/*
 * Value holder pairing an update mode with an optional token and XmlCache. Instances come either
 * fully filled from the public constructor or, for the disabled case, from createDisabled with
 * token and config left null.
 */
package com.alvotia.core;

public class AuthorizationRequest {

    private final UpdateMode status;
    private String token;
    private XmlCache config;

    public enum UpdateMode { DISABLED, DEFAULT, FORCE_UPDATE }

    private AuthorizationRequest(UpdateMode status) {
        this.status = status;
    }

    public AuthorizationRequest(String token, UpdateMode status, XmlCache config) {
        this.token = token;
        this.status = status;
        this.config = config;
    }

    public static AuthorizationRequest createDisabled() {
        return new AuthorizationRequest(UpdateMode.DISABLED);
    }

    /**
     * True only for DEFAULT; DISABLED and FORCE_UPDATE both give false.
     */
    public boolean isDefault() {
        return getStatus() == UpdateMode.DEFAULT;
    }

    public UpdateMode getStatus() {
        return status;
    }

    public XmlCache getConfig() {
        return config;
    }

    public String getToken() {
        return token;
    }
}
