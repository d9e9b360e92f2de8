/*
 * Immutable settings record holding a name, a ConsentState2 config and three Boolean flags, all of
 * which may be null. Values are set on the nested Builder2, and build passes the builder to the
 * constructor, which copies each field through Builder2's static accessors. Fields left unset on
 * the builder stay null. equals and hashCode cover all five fields, treating two nulls as equal.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class Settings3 implements Marker2 {

    private final String name;

    private final ConsentState2 config;

    private final Boolean enabled;

    private final Boolean visible;

    private final Boolean active;

    /**
     * Copies the builder's values at construction, so later builder changes do not affect this
     * instance.
     */
    public Settings3(Settings3.Builder2 builder) {
        this.name = Builder2.nameOf(builder);
        this.config = Builder2.configOf(builder);
        this.enabled = Builder2.enabledOf(builder);
        this.visible = Builder2.visibleOf(builder);
        this.active = Builder2.activeOf(builder);
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getActive() {
        return active;
    }

    public ConsentState2 getConfig() {
        return config;
    }

    public Boolean getVisible() {
        return visible;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Settings3 settings = (Settings3) o;

        // Each field is compared null-safely: two nulls match, null against non-null does not, and
        // config uses ConsentState2's own equals.
        if (name != null ? !name.equals(settings.name) : settings.name != null) return false;
        if (config != null ? !config.equals(settings.config) : settings.config != null) return false;
        if (enabled != null ? !enabled.equals(settings.enabled) : settings.enabled != null)
            return false;
        if (visible != null ? !visible.equals(settings.visible) : settings.visible != null)
            return false;
        return active != null ? active.equals(settings.active) : settings.active == null;
    }

    @Override
    public int hashCode() {
        // Fields are combined with the 31 multiplier, and null fields contribute 0, so an instance
        // with every field null hashes to 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (config != null ? config.hashCode() : 0);
        result = 31 * result + (enabled != null ? enabled.hashCode() : 0);
        result = 31 * result + (visible != null ? visible.hashCode() : 0);
        result = 31 * result + (active != null ? active.hashCode() : 0);
        return result;
    }

    public String getName(){
        return this.name;
    }

    @Override
    @NonNull
    public String toString() {
        // Returns Object's class-name-and-hash form, not the field values.
        return super.toString();
    }

    /**
     * Mutable and reusable; each build call makes a separate Settings3 from the current values.
     */
    public static class Builder2 {

        private String name;
        private ConsentState2 config;
        private Boolean enabled;
        private Boolean visible;
        private Boolean active;

        /**
         * Every field starts null until its setter is called.
         */
        public Builder2() {
        }

        public Builder2 config(ConsentState2 configBuilder) {
            this.config = configBuilder;
            return this;
        }

        public Builder2 visible(Boolean isVisible) {
            this.visible = isVisible;
            return this;
        }

        public Builder2 enabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder2 active(Boolean isActive) {
            this.active = isActive;
            return this;
        }

        public Builder2 name(String name) {
            this.name = name;
            return this;
        }

        public Settings3 build() {
            return new Settings3(this);
        }

        /**
         * These accessors are how the Settings3 constructor reads the builder's fields; being
         * public, they expose the current values to any caller.
         */
        public static ConsentState2 configOf(Builder2 builder2) {
            return builder2.config;
        }

        public static String nameOf(Builder2 builder2) {
            return builder2.name;
        }

        public static Boolean enabledOf(Builder2 builder2) {
            return builder2.enabled;
        }

        public static Boolean visibleOf(Builder2 builder2) {
            return builder2.visible;
        }

        public static Boolean activeOf(Builder2 builder2) {
            return builder2.active;
        }
    }

}
