package com.alvotia.core;

public interface EventSink {
    void setLevel(int i);

    void setVerified(boolean z);

    void reset();

    void onEvent(SettingsProvider settings);

    void setEnabled(boolean z);

    boolean isAllowed(int i);

    boolean accepts(RequestConfig requestConfig);

    void setActive(boolean z);
}
