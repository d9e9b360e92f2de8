/*
 * Holds an immutable set of request settings built through RequestConfigBuilder. The builder keeps
 * most values boxed so that the constructor can tell unset from set and apply defaults: 0 for
 * counts and times, "optimized" for mode, PRIORITY_ZERO and LEVEL_ZERO, and false for enabled and
 * wifiOnly. sessionId, policy, tag, both class fields and maxAgeMillis pass through and may stay
 * null. equals and hashCode cover all eighteen fields, so two configs built with the same setter
 * calls compare equal.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestConfig {

  /**
   * Source-only marker with no members; it adds nothing at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ConfigMarker {
  }

  /**
   * Priority values are 0, 1 and 3; when no priority is set, the constructor uses PRIORITY_ZERO.
   */
  public static final int PRIORITY_ZERO = 0;
  public static final int PRIORITY_ONE = 1;
  public static final int PRIORITY_THREE = 3;

  /**
   * Second source-only marker with no members; the LEVEL constants follow it.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ProbeMarker {
  }

  /**
   * Level values; LEVEL_ZERO is the default when no level is set.
   */
  public static final int LEVEL_ZERO = 0;
  public static final int LEVEL_ONE = 1;
  public static final int LEVEL_TWO = 2;

  private final int priority;
  private final long timestampMillis;
  private final long durationNanos;
  private final String sessionId;
  private final BundleMap policy;
  private final String mode;
  private final String tag;
  private final int level;
  private final int attempts;
  private final int retryCount;
  private final boolean enabled;
  private final long timeoutMillis;
  private final boolean wifiOnly;
  private final Class<?> fallbackClass;
  private final Class<?> targetClass;
  /**
   * Kept boxed: null means the builder never received a value or received null, so callers must
   * check before unboxing.
   */
  private final Long maxAgeMillis;
  private final boolean backgroundAllowed;
  private final boolean active;

  /**
   * Each value is copied when build() runs, so later builder changes don't affect this instance;
   * policy is held by reference, not copied.
   */
  private RequestConfig(RequestConfigBuilder builder) {
    // Unset timestamp, duration and timeout all become 0L, so a zero here can't be told apart from
    // an explicit setTimestampMillis(0).
    timestampMillis = builder.getTimestampMillis() != null ? builder.getTimestampMillis() : 0L;
    durationNanos = builder.getDurationNanos() != null ? builder.getDurationNanos() : 0L;
    sessionId = builder.getSessionId();
    policy = builder.getPolicy();
    // Example: if setMode is never called, getMode() is null and mode becomes "optimized";
    // setMode(null) gives the same result.
    mode = builder.getMode() != null ? builder.getMode() : "optimized";
    priority = builder.getPriority() != null ? builder.getPriority() : PRIORITY_ZERO;
    level = builder.getLevel() != null ? builder.getLevel() : LEVEL_ZERO;
    tag = builder.getTag();
    targetClass = builder.getTargetClass();
    // attempts and retryCount default to 0 the same way.
    attempts = builder.getAttempts() != null ? builder.getAttempts() : 0;
    retryCount = builder.getRetryCount() != null ? builder.getRetryCount() : 0;
    // The short-circuit avoids unboxing a null Boolean, so an unset enabled becomes false.
    enabled = builder.getEnabled() != null && builder.getEnabled();
    timeoutMillis = builder.getTimeoutMillis() != null ? builder.getTimeoutMillis() : 0L;
    wifiOnly = builder.getWifiOnly() != null && builder.getWifiOnly();
    fallbackClass = builder.getFallbackClass();
    maxAgeMillis = builder.getMaxAgeMillis();
    // These two are primitive in the builder, so they default to false with no null check.
    backgroundAllowed = builder.isBackgroundAllowed();
    active = builder.isActive();
  }

  /**
   * Mutable and reusable: build() can be called repeatedly, and each call snapshots the current
   * values into a new RequestConfig.
   */
  public static class RequestConfigBuilder {
    /**
     * Boxed so that null marks a value never set; the primitive setters below box on assignment.
     */
    private Long timestampMillis;
    private String sessionId;
    private BundleMap policy;

    private String tag;
    private Boolean enabled;
    private Long timeoutMillis;
    private Long durationNanos;
    private Boolean wifiOnly;
    private Class<?> fallbackClass;
    private Class<?> targetClass;
    private String mode;
    private Long maxAgeMillis;
    private Integer attempts;
    private Integer retryCount;
    private Integer priority;
    private Integer level;
    private boolean backgroundAllowed;
    private boolean active;

    public RequestConfigBuilder setTimestampMillis(long timestampMillis) {
      this.timestampMillis = timestampMillis;
      return this;
    }

    public RequestConfigBuilder setSessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public RequestConfigBuilder setPolicy(BundleMap policy) {
      this.policy = policy;
      return this;
    }

    public RequestConfigBuilder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public RequestConfigBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public RequestConfigBuilder setTimeoutMillis(long timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
      return this;
    }

    public RequestConfigBuilder setDurationNanos(long durationNanos) {
      this.durationNanos = durationNanos;
      return this;
    }

    public RequestConfigBuilder setWifiOnly(boolean wifiOnly) {
      this.wifiOnly = wifiOnly;
      return this;
    }

    public RequestConfigBuilder setFallbackClass(Class<?> fallbackClass) {
      this.fallbackClass = fallbackClass;
      return this;
    }

    public RequestConfigBuilder setTargetClass(Class<?> targetClass) {
      this.targetClass = targetClass;
      return this;
    }

    public RequestConfigBuilder setMode(String mode) {
      this.mode = mode;
      return this;
    }

    /**
     * Takes a Long, unlike the other numeric setters, so passing null clears an earlier value.
     */
    public RequestConfigBuilder setMaxAgeMillis(Long maxAgeMillis) {
      this.maxAgeMillis = maxAgeMillis;
      return this;
    }

    public RequestConfigBuilder setAttempts(int attempts) {
      this.attempts = attempts;
      return this;
    }

    public RequestConfigBuilder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public RequestConfigBuilder setLevel(int level) {
      this.level = level;
      return this;
    }

    public RequestConfigBuilder setRetryCount(int retryCount) {
      this.retryCount = retryCount;
      return this;
    }

    public RequestConfigBuilder setBackgroundAllowed(boolean backgroundAllowed) {
      this.backgroundAllowed = backgroundAllowed;
      return this;
    }

    public RequestConfigBuilder setActive(boolean active) {
      this.active = active;
      return this;
    }

    public RequestConfig build() {
      return new RequestConfig(this);
    }

    /**
     * These private getters serve the RequestConfig constructor, which as the enclosing class can
     * call them.
     */
    private String getSessionId() {
      return sessionId;
    }

    private BundleMap getPolicy() {
      return policy;
    }

    private Long getTimestampMillis() {
      return timestampMillis;
    }

    private String getTag() {
      return tag;
    }

    private Boolean getEnabled() {
      return enabled;
    }

    private Long getTimeoutMillis() {
      return timeoutMillis;
    }

    private Long getDurationNanos() {
      return durationNanos;
    }

    private Boolean getWifiOnly() {
      return wifiOnly;
    }

    /**
     * Raw Class return, assigned to the Class<?> field in the constructor.
     */
    private Class getFallbackClass() {
      return fallbackClass;
    }

    private Class getTargetClass() {
      return targetClass;
    }

    private Long getMaxAgeMillis() {
      return maxAgeMillis;
    }

    private boolean isBackgroundAllowed() {
      return backgroundAllowed;
    }

    private Integer getPriority() {
      return priority;
    }

    private Integer getLevel() {
      return level;
    }

    private Integer getRetryCount() {
      return retryCount;
    }

    private Integer getAttempts() {
      return attempts;
    }

    private String getMode() {
      return mode;
    }

    private boolean isActive() {
      return active;
    }
  }

  public int getPriority() {
    return priority;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public long getTimestampMillis() {
    return timestampMillis;
  }

  public String getTag() {
    return tag;
  }

  public long getDurationNanos() {
    return durationNanos;
  }

  public int getLevel() {
    return level;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public Class<?> getTargetClass() {
    return targetClass;
  }

  public int getAttempts() {
    return attempts;
  }

  public long getTimeoutMillis() {
    return timeoutMillis;
  }

  public boolean isWifiOnly() {
    return wifiOnly;
  }

  public Class<?> getFallbackClass() {
    return fallbackClass;
  }

  /**
   * May return null when no max age was set; unboxing it into a long without a check throws
   * NullPointerException.
   */
  public Long getMaxAgeMillis() {
    return maxAgeMillis;
  }

  public boolean isBackgroundAllowed() {
    return backgroundAllowed;
  }

  public boolean isActive() {
    return active;
  }

  /**
   * Never null: an unset or null mode is replaced by "optimized".
   */
  public String getMode() {
    return mode;
  }

  public BundleMap getPolicy() {
    return policy;
  }

  public String getSessionId() {
    return sessionId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    RequestConfig that = (RequestConfig) o;

    // Primitive fields are compared first, then the seven reference fields with null-safe equals;
    // two nulls count as equal.
    if (priority != that.priority) return false;
    if (timestampMillis != that.timestampMillis) return false;
    if (durationNanos != that.durationNanos) return false;
    if (level != that.level) return false;
    if (attempts != that.attempts) return false;
    if (retryCount != that.retryCount) return false;
    if (enabled != that.enabled) return false;
    if (timeoutMillis != that.timeoutMillis) return false;
    if (wifiOnly != that.wifiOnly) return false;
    if (backgroundAllowed != that.backgroundAllowed) return false;
    if (active != that.active) return false;
    if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null)
      return false;
    if (tag != null ? !tag.equals(that.tag) : that.tag != null) return false;
    if (policy != null ? !policy.equals(that.policy) : that.policy != null) return false;
    if (mode != null ? !mode.equals(that.mode) : that.mode != null) return false;
    if (targetClass != null ? !targetClass.equals(that.targetClass) : that.targetClass != null)
      return false;
    if (fallbackClass != null ? !fallbackClass.equals(that.fallbackClass)
        : that.fallbackClass != null) return false;
    return maxAgeMillis != null ? maxAgeMillis.equals(that.maxAgeMillis)
        : that.maxAgeMillis == null;
  }

  @Override
  public int hashCode() {
    // Starts from priority and multiplies by 31 before adding each of the other seventeen fields
    // in turn, with booleans as 1 or 0 and null references as 0.
    int result = priority;
    // Each long is folded to an int by xoring its high and low 32 bits; e.g. timeoutMillis 5000
    // stays 5000, while 1L<<32 folds to 1.
    result = 31 * result + (int) (timestampMillis ^ (timestampMillis >>> 32));
    result = 31 * result + (int) (durationNanos ^ (durationNanos >>> 32));
    result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
    result = 31 * result + (tag != null ? tag.hashCode() : 0);
    result = 31 * result + (policy != null ? policy.hashCode() : 0);
    result = 31 * result + (mode != null ? mode.hashCode() : 0);
    result = 31 * result + (targetClass != null ? targetClass.hashCode() : 0);
    result = 31 * result + level;
    result = 31 * result + attempts;
    result = 31 * result + retryCount;
    result = 31 * result + (enabled ? 1 : 0);
    result = 31 * result + (int) (timeoutMillis ^ (timeoutMillis >>> 32));
    result = 31 * result + (wifiOnly ? 1 : 0);
    result = 31 * result + (fallbackClass != null ? fallbackClass.hashCode() : 0);
    result = 31 * result + (maxAgeMillis != null ? maxAgeMillis.hashCode() : 0);
    result = 31 * result + (backgroundAllowed ? 1 : 0);
    result = 31 * result + (active ? 1 : 0);
    return result;
  }

  @NonNull
  @Override
  public String toString() {
    // Object's form is used, so two equal configs still print different identity hashes.
    return super.toString();
  }
}
