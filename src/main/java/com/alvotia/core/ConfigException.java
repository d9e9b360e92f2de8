package com.alvotia.core;

/**
 * The app is not set up for a call: no registration, or the server refused its credentials.
 */
public class ConfigException extends AlvotiaException {

    public ConfigException(String message) {
        super(message);
    }
}
