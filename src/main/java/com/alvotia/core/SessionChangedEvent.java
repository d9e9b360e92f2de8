package com.alvotia.core;

/**
 * Event posted when the stored identity (account id or address) changes, carrying the new one.
 */
public class SessionChangedEvent implements Marker2 {
    private final UserIdentity session;

    public SessionChangedEvent(UserIdentity session) {
        this.session = session;
    }

    public UserIdentity getSession() {
        return session;
    }
}
