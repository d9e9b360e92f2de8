/*
 * Stores JSON column values encrypted. Reading decrypts the cursor string with
 * StringCrypto.decryptLegacy; writing turns the JSONObject into text and encrypts it with
 * encryptVersioned. Everything else is inherited from FingerprintStateStore.
 */
package com.alvotia.core;

import android.database.Cursor;

import java.security.GeneralSecurityException;

import org.json.JSONObject;

public class EncryptedJsonColumn extends FingerprintStateStore {
    private EncryptedJsonColumn(EncryptedJsonColumnBuilder builder) {
        super(builder);
    }

    @Override
    public String getColumnString(int index, Cursor cursor) throws GeneralSecurityException {
        // A negative index, as Cursor.getColumnIndex returns for a missing column, gives null
        // without touching the cursor; a null stored value also gives null.
        final String payload = index > -1 ? cursor.getString(index) : null;
        return payload != null ? StringCrypto.decryptLegacy(payload) : null;
    }

    @Override
    public String serializeJson(JSONObject json) throws GeneralSecurityException {
        return StringCrypto.encryptVersioned(json.toString());
    }

    public static class EncryptedJsonColumnBuilder extends FingerprintStateStore.StateStoreBuilder {
        @Override
        public EncryptedJsonColumn build() {
            return new EncryptedJsonColumn(this);
        }
    }
}
