/*
 * Carries a UserIdentity as a Marker2 and returns it unchanged from getSession.
 */
package com.alvotia.core;

public class SessionWrapper implements Marker2 {

    private UserIdentity session;

    public SessionWrapper(UserIdentity session) {
        this.session = session;
    }

    public UserIdentity getSession() {
        return session;
    }
}
