/*
 * Immutable token made of an expiry, a revoked flag and a string value, created only through
 * TokenBuilder; equality and hashing cover all three fields.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ExpiringToken implements Marker2 {
  private long expiresAt;
  private boolean revoked;
  private String value;

  /**
   * Private, so instances come only from TokenBuilder.build(), which copies the builder's current
   * values.
   */
  private ExpiringToken(TokenBuilder builder) {
    expiresAt = builder.getExpiresAt();
    revoked = builder.getRevoked();
    value = builder.getValue();
  }

  public long isRevoked() {
    return expiresAt;
  }

  public boolean isValid() {
    return revoked;
  }

  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ExpiringToken that = (ExpiringToken) o;

    if (expiresAt != that.expiresAt) return false;
    if (revoked != that.revoked) return false;
    return value != null ? value.equals(that.value) : that.value == null;
  }

  @Override
  public int hashCode() {
    // Folds the long into an int by xoring its halves, e.g. expiresAt 0x100000005 gives 5 ^ 1 = 4,
    // then mixes in the other fields with multiplier 31.
    int result = (int) (expiresAt ^ (expiresAt >>> 32));
    result = 31 * result + (revoked ? 1 : 0);
    result = 31 * result + (value != null ? value.hashCode() : 0);
    return result;
  }

  @NonNull
  @Override
  public String toString() {
    // Uses Object's form (class name and identity hash), so equal tokens print differently.
    return super.toString();
  }

  /**
   * Fields left unset build as 0, false and null; each setter returns the builder for chaining.
   */
  public static class TokenBuilder {
    private long expiresAt;
    private boolean revoked;
    private String value;

    public TokenBuilder setExpiresAt(long expiresAt) {
      this.expiresAt = expiresAt;
      return this;
    }

    public TokenBuilder setRevoked(boolean revoked) {
      this.revoked = revoked;
      return this;
    }

    public TokenBuilder setValue(String value) {
      this.value = value;
      return this;
    }

    public ExpiringToken build() {
      return new ExpiringToken(this);
    }

    public long getExpiresAt() {
      return expiresAt;
    }

    public boolean getRevoked() {
      return revoked;
    }

    public String getValue() {
      return value;
    }
  }
}
