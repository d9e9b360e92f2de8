/*
 * Receiver contract: callers configure it through a level and boolean flags, reset it, pass it
 * SettingsProvider events, and ask whether a marker or a RequestConfig is permitted.
 */
package com.alvotia.core;

public interface EventSink {
    void setLevel(int level);

    void setVerified(boolean verified);

    void reset();

    void onEvent(SettingsProvider settings);

    void setEnabled(boolean enabled);

    boolean isAllowed(int marker);

    boolean accepts(RequestConfig requestConfig);

    void setActive(boolean active);
}
