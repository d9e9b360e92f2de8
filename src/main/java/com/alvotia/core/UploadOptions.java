/*
 * Holds immutable upload options: two flags and a SyncCallback, set through Builder2 and compared
 * and hashed over all three fields.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class UploadOptions {
    private final boolean enabled;
    private final boolean active;
    private final SyncCallback config;

    /**
     * Copies the builder's values at construction, so later builder changes do not affect this
     * instance.
     */
    private UploadOptions(Builder2 builder) {
        enabled = Builder2.isEnabled(builder);
        active = Builder2.isActive(builder);
        config = Builder2.getConfig(builder);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    @SuppressWarnings({"NonFinalFieldReferenceInEquals", "FinalFieldReferenceInEquals"}) @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UploadOptions settings = (UploadOptions) o;

        if (enabled != settings.enabled) return false;
        if (active != settings.active) return false;
        // Two null configs count as equal; otherwise equality is delegated to SyncCallback.equals.
        return config != null ? config.equals(settings.config) : settings.config == null;

    }

    @SuppressWarnings("IsoLateVarAssignment") @Override public int hashCode() {
        int result;
        // For enabled = true, active = false and config null, the steps give 1, then 31 * 1 + 0 =
        // 31, then 31 * 31 + 0 = 961.
        result = (enabled ? 1 : 0);
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + (config != null ? config.hashCode() : 0);
        return result;
    }

    public SyncCallback getConfig() {
        return config;
    }

    @NonNull @SuppressWarnings("FunctionOnlyReturningConstant")
    @Override public String toString() {
        // Returns Object's default text, which contains no option values.
        return super.toString();
    }

    /**
     * Flags left unset default to false and config to null.
     */
    public static class Builder2 {
        private boolean enabled;
        private boolean active;
        private SyncCallback config;

        public Builder2 setEnabled(boolean value) {
            enabled = value;
            return this;
        }

        public Builder2 setActive(boolean active) {
            this.active = active;
            return this;
        }

        private static boolean isActive(Builder2 builder) {
            return builder.active;
        }

        public Builder2 setConfig(SyncCallback value) {
            config = value;
            return this;
        }

        /**
         * Each call returns a new UploadOptions built from the builder's current values.
         */
        public UploadOptions build() {
            return new UploadOptions(this);
        }

        private static boolean isEnabled(Builder2 builder) {
            return builder.enabled;
        }

        private static SyncCallback getConfig(Builder2 builder) {
            return builder.config;
        }
    }
}
