package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Holds one ScanConfig2; equality and hash depend only on it, and a null token is allowed and
 * equals another null token.
 */
public class TokenHolder2 extends DefaultCallback {

  private final ScanConfig2 token;

  public TokenHolder2(ScanConfig2 token) {
    this.token = token;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TokenHolder2 that = (TokenHolder2) o;

    // Null-tolerant comparison, which has to stay in step with hashCode so equal holders hash
    // alike.
    return token != null ? token.equals(that.token) : that.token == null;
  }

  @Override
  public int hashCode() {
    return token != null ? token.hashCode() : 0;
  }

  public ScanConfig2 getToken() {
    return token;
  }

  @Override
  @NonNull
  public String toString() {
    return super.toString();
  }
}
