/*
 * Value holder for a priority and three boolean flags, with equality and hashing over all four.
 */
package com.alvotia.core;

public class StateFlags {

    private int priority;
    private boolean enabled;
    private boolean trusted;
    private boolean active;

    public StateFlags(int priority, boolean enabled, boolean trusted, boolean active) {
        this.priority = priority;
        this.enabled = enabled;
        this.trusted = trusted;
        this.active = active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isTrusted() {
        return trusted;
    }

    /**
     * Two instances are equal only when their class and all four fields match. Because getClass is
     * compared, an instance of a subclass never equals a plain StateFlags.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com.alvotia.core.StateFlags that = (com.alvotia.core.StateFlags) o;

        if (priority != that.priority) return false;
        if (enabled != that.enabled) return false;
        if (trusted != that.trusted) return false;
        return active == that.active;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier mix. For example, priority 2, enabled true, trusted false and
        // active true give 2, then 63, then 1953, then 60544.
        int result = priority;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (trusted ? 1 : 0);
        result = 31 * result + (active ? 1 : 0);
        return result;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isActive() {
        return active;
    }
}
