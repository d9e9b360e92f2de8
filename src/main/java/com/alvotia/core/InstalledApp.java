package com.alvotia.core;

import java.util.Set;

/**
 * Facts about one installed app. Each flag is null until set, then true or false.
 */
public class InstalledApp {
    private final String token;
    private final String sessionId;
    private final Set<String> allowedKeys;
    private final int threshold;
    private final Boolean enabled;
    private final Boolean collectLocation;
    private final Boolean collectWifi;
    private final Boolean collectSensors;
    private final Boolean collectContacts;
    private final Boolean collectBluetooth;
    private final Boolean collectAccounts;
    private final Boolean collectCalls;
    private final Boolean collectBattery;

    private InstalledApp(Builder2 builder) {
        this.token = builder.token;
        this.sessionId = builder.sessionId;
        this.allowedKeys = builder.allowedKeys;
        this.threshold = builder.threshold;
        this.enabled = builder.enabled;
        this.collectLocation = builder.collectLocation;
        this.collectWifi = builder.collectWifi;
        this.collectSensors = builder.collectSensors;
        this.collectContacts = builder.collectContacts;
        this.collectBluetooth = builder.collectBluetooth;
        this.collectAccounts = builder.collectAccounts;
        this.collectCalls = builder.collectCalls;
        this.collectBattery = builder.collectBattery;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Set<String> getAllowedKeys() {
        return allowedKeys;
    }

    public int getThreshold() {
        return threshold;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public Boolean isCollectLocation() {
        return collectLocation;
    }

    public Boolean isCollectWifi() {
        return collectWifi;
    }

    public Boolean isCollectSensors() {
        return collectSensors;
    }

    public Boolean isCollectContacts() {
        return collectContacts;
    }

    public Boolean isCollectBluetooth() {
        return collectBluetooth;
    }

    public Boolean isCollectAccounts() {
        return collectAccounts;
    }

    public Boolean isCollectCalls() {
        return collectCalls;
    }

    public Boolean isCollectBattery() {
        return collectBattery;
    }

    public static class Builder2 {
        private String token;
        private String sessionId;
        private Set<String> allowedKeys;
        private int threshold;
        private Boolean enabled;
        private Boolean collectLocation;
        private Boolean collectWifi;
        private Boolean collectSensors;
        private Boolean collectContacts;
        private Boolean collectBluetooth;
        private Boolean collectAccounts;
        private Boolean collectCalls;
        private Boolean collectBattery;

        public Builder2 setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder2 setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder2 setAllowedKeys(Set<String> allowedKeys) {
            this.allowedKeys = allowedKeys;
            return this;
        }

        public Builder2 setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder2 setEnabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder2 setCollectLocation(Boolean collectLocation) {
            this.collectLocation = collectLocation;
            return this;
        }

        public Builder2 setCollectWifi(Boolean collectWifi) {
            this.collectWifi = collectWifi;
            return this;
        }

        public Builder2 setCollectSensors(Boolean collectSensors) {
            this.collectSensors = collectSensors;
            return this;
        }

        public Builder2 setCollectContacts(Boolean collectContacts) {
            this.collectContacts = collectContacts;
            return this;
        }

        public Builder2 setCollectBluetooth(Boolean collectBluetooth) {
            this.collectBluetooth = collectBluetooth;
            return this;
        }

        public Builder2 setCollectAccounts(Boolean collectAccounts) {
            this.collectAccounts = collectAccounts;
            return this;
        }

        public Builder2 setCollectCalls(Boolean collectCalls) {
            this.collectCalls = collectCalls;
            return this;
        }

        public Builder2 setCollectBattery(Boolean collectBattery) {
            this.collectBattery = collectBattery;
            return this;
        }

        public InstalledApp build() {
            return new InstalledApp(this);
        }
    }
}
