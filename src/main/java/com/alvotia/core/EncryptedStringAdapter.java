/*
 * A database variant that stores strings encrypted. Reads decrypt a cursor column with
 * StringCrypto.decryptLegacy, and writes encrypt the JSON text with StringCrypto.encryptVersioned.
 * Instances come only from Builder2, because the constructor is private.
 */
package com.alvotia.core;

import android.database.Cursor;

import java.security.GeneralSecurityException;

import org.json.JSONObject;

public class EncryptedStringAdapter extends EventDatabase {

  private EncryptedStringAdapter(Builder2 builder) {
    super(builder);
  }

  @Override
  public String getNullableString(int idx, Cursor cursor) throws GeneralSecurityException {
    // An index below zero means the column is absent, so null is returned without touching the
    // cursor; a null cell also yields null.
    String encrypted = idx > -1 ? cursor.getString(idx) : null;
    return encrypted != null ? StringCrypto.decryptLegacy(encrypted) : null;
  }

  @Override
  public String serialize(JSONObject json) throws GeneralSecurityException {
    return StringCrypto.encryptVersioned(json.toString());
  }

  public static class Builder2 extends EventDatabase.Builder {

    @Override
    public EncryptedStringAdapter build() {
      return new EncryptedStringAdapter(this);
    }
  }
}
