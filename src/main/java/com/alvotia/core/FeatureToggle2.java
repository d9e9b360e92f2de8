package com.alvotia.core;



public interface FeatureToggle2 {
    boolean isLocallyEnabled();

    boolean isRemotelyEnabled();

    void setLocallyEnabled(boolean enabled);

    void setRemotelyDisabled(boolean disabled);

    boolean isEnabled();

    boolean isRemotelyDisabled();

    String getDisabledReason();

    Boolean getRemoteState();
}
