/*
 * Holds the separator strings ":", "/" and "://", which toString returns so each constant can be
 * concatenated directly into a string.
 */
package br.com.bb.android.api.config;

public enum HostConfigurationSeparatorsEnum {

    PORT_SEPARATOR(":"),

    PATH_SEPARATOR("/"),

    PROTOCOL_SEPARATOR("://");

    private String separator = null;

    HostConfigurationSeparatorsEnum(String separator) {
        this.separator = separator;
    }

    @Override
    public String toString() {
        return this.separator;
    }
}
