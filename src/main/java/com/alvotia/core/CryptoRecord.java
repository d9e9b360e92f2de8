/*
 * Holds an InstallSource's installing package name, initiating package name and package source for
 * JSON persistence through DataJsonSerializer, and converts them back with toCredentials. The
 * static toEncryptedMap builds a separate map in which both package names pass through
 * StringCrypto.encrypt while the package source is stored as is.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CryptoRecord implements JsonSerializable {

    public String encryptedKey;

    public String encryptedSecret;

    public Integer version;

    /**
     * Despite the field names, the package names are copied as given; only toEncryptedMap encrypts
     * them.
     */
    public CryptoRecord(InstallSource record) {
        this.encryptedKey = record.installingPackageName;
        this.encryptedSecret = record.initiatingPackageName;
        this.version = record.packageSource;
    }

    /**
     * A null model yields an empty map. Each name is encrypted in its own try block, so a
     * GeneralSecurityException on one leaves out only that key and the other is still written.
     */
    public static Map<String, Serializable> toEncryptedMap(InstallSource model) {
        Map<String, Serializable> params = new HashMap<>();
        if (model != null) {
            MapUtils.putIfNotNull(params, StorageKeys3.FIRST_KEY, (Object) model.packageSource);
            String str = null;
            try {
                MapUtils.putIfNotNull(params, StorageKeys3.THIRD_KEY, model.installingPackageName != null ? StringCrypto.encrypt(model.installingPackageName) : null);
            } catch (GeneralSecurityException e) {
            }
            try {
                String str2 = StorageKeys3.FIFTH_KEY;
                if (model.initiatingPackageName != null) {
                    str = StringCrypto.encrypt(model.initiatingPackageName);
                }
                MapUtils.putIfNotNull(params, str2, str);
            } catch (GeneralSecurityException e2) {
            }
        }
        return params;
    }

    public InstallSource toCredentials() {
        // Passes the fields back in the order the InstallSource constructor above reads them, so
        // the copy round-trips.
        return new InstallSource(this.encryptedKey, this.encryptedSecret, this.version);
    }

    public CryptoRecord(JSONObject storage) throws SerializationException {
        this();
        fromJson(storage);
    }

    public void fromJson(JSONObject storage) throws SerializationException {
        DataJsonSerializer.fromJson(this, storage);
    }

    public JSONObject toJson() throws SerializationException {
        return DataJsonSerializer.toJson(this);
    }

    public CryptoRecord() {
    }
}
