/*
 * Persists a JsonSerializable model in a named key-value store from DatabaseFactory, together with
 * a model version, a crypto flag, an encoding type and a per-key save timestamp. Subclasses supply
 * the storage name and the onUpgrade and onDowngrade hooks. saveModel serializes through
 * writeModel; loadModel restores the JSON in place when the saved version matches, otherwise hands
 * the stored string to a hook and rewrites the current model. Any exception during a load clears
 * the store. The public entry points are synchronized on the instance.
 */
package com.alvotia.core;

import android.content.Context;

import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModelStore implements JsonSerializable {

    private static final long STORE_ID = -6455676309149894145L;
    private static final String VERSION_KEY = "version";
    private static final String TIMESTAMP_KEY = "save_timestamp";
    private static final String CRYPT_KEY = "crypt";
    private static final String ENCODING_KEY = "encoding_type";
    /**
     * Values stored under ENCODING_KEY telling how the saved string was transformed: unchanged,
     * encrypted, or encoded with StringCodec.
     */
    private static final int ENCODING_NONE = 0;
    private static final int ENCODING_ENCRYPTED = 1;
    private static final int ENCODING_ENCODED = 2;
    private boolean cryptoEnabled;
    private int modelVersion;

    private static final String OBJECT_KEY = "object";
    private static final String TAG = Logger.tagFor(ModelStore.class);

    abstract public void onUpgrade(int oldVersion, String oldValue);

    abstract public void onDowngrade(int newVersion, String oldValue);

    abstract public String getStorageName();

    /**
     * Zero means saved data never expires; a positive value lets restoreModel clear the store when
     * the save timestamp is older than that many milliseconds.
     */
    public long getExpiryMillis() {
        return 0;
    }

    public ModelStore(int modelVersion) {
        this(modelVersion, false);
    }

    public ModelStore(int modelVersion, boolean cryptoEnabled) {
        this.modelVersion = modelVersion;
        this.cryptoEnabled = cryptoEnabled;
    }

    private DatabaseFactory.DatabaseHandle openPrefs(Context context) {
        // The store name from the subclass is prefixed through SdkPrefs, and every operation on
        // this model goes through this one store.
        return DatabaseFactory.getInstance(context).open(
                SdkPrefs.getPrefixedName(getStorageName()));
    }

    private static String decryptValue(
            DatabaseFactory.DatabaseHandle prefs, String value) throws GeneralSecurityException {
        // A missing encoding entry is treated as the encrypted case; ENCODING_NONE or any other
        // value returns the string unchanged.
        switch (prefs.getInt(ENCODING_KEY, ENCODING_ENCRYPTED)) {
            case ENCODING_ENCRYPTED:
                value = StringCrypto.decryptLegacy(value);
                break;
            case ENCODING_ENCODED:
                value = StringCodec.decode(value);
                break;
        }
        return value;
    }

    private static String joinKey(String key, String suffix) {
        return key + suffix;
    }

    private static void expireIfOld(
            DatabaseFactory.DatabaseHandle prefs, String key, long expiryMillis) {
        // The timestamp is kept under the object key plus the suffix, so each key has its own; a
        // missing one reads as 0, which with a nonzero expiry counts as expired.
        long savedAt = prefs.getLong(joinKey(key, TIMESTAMP_KEY), 0);
        if (expiryMillis != 0
                && System.currentTimeMillis() - savedAt > expiryMillis) {
            // This clears the whole store, not only this key; when that removes the entry, the
            // read below yields null and restoreModel returns false.
            prefs.clear2();
        }
    }

    private static boolean restoreModel(
            DatabaseFactory.DatabaseHandle prefs,
            JsonSerializable serializable,
            int modelVersion,
            long expiryMillis,
            String key)
            throws SerializationException, GeneralSecurityException, JSONException {
        if (!prefs.contains(key)
                || !prefs.contains(VERSION_KEY)
                || !prefs.contains(CRYPT_KEY)) {
            throw new SerializationException("The saved model must contain \"version\", "
                    + "\"cryptography_enabled\" and the json \"object\"");
        }
        // Rechecked here although loadModel only calls this path when versions match.
        if (modelVersion != prefs.getInt(VERSION_KEY, 0)) {
            throw new SerializationException(
                    "The saved model and the current model has different versions.");
        }
        expireIfOld(prefs, key, expiryMillis);
        String objectString = prefs.getString(key, null);
        if (objectString == null) {
            return false;
        }
        // Decoding runs only when the save recorded the crypto flag; the encoding entry then picks
        // the decoder.
        if (prefs.getBoolean(CRYPT_KEY, false)) {
            objectString = decryptValue(prefs, objectString);
        }
        serializable.fromJson(new JSONObject(objectString));
        return true;
    }

    private static boolean writeModel(
            DatabaseFactory.DatabaseHandle prefs, JsonSerializable serializable,
            int modelVersion, boolean cryptoEnabled, String key)
                    throws SerializationException {
        int encoding = ENCODING_NONE;
        String data = serializable.toJson().toString();
        // If encryption throws, the data is StringCodec-encoded instead and the encoding type
        // records that, while the crypto flag is still stored as true so a load runs decryptValue
        // with the matching decoder.
        if (cryptoEnabled) {
            try {
                data = StringCrypto.encryptVersioned(data);
                encoding = ENCODING_ENCRYPTED;
            } catch (Throwable e) {
                data = StringCodec.encode(data);
                encoding = ENCODING_ENCODED;
            }
        }
        // All five entries are chained on the handle and committed by save(), whose result becomes
        // the method's result.
        return prefs.putString(key, data)
                .putLong(joinKey(key, TIMESTAMP_KEY), System.currentTimeMillis())
                .putInt(VERSION_KEY, modelVersion)
                .putBoolean(CRYPT_KEY, cryptoEnabled)
                .putInt(ENCODING_KEY, encoding)
                .save();
    }

    /**
     * Returns false when the write fails or throws SerializationException.
     */
    public synchronized boolean saveModel(Context context, String key) {
        boolean saved = false;
        try {
            saved = writeModel(
                    openPrefs(context), this, modelVersion, cryptoEnabled, key);
        } catch (SerializationException e) {
            // Do nothing.
        }
        return saved;
    }

    public synchronized boolean saveDefault(Context context) {
        return saveModel(context, OBJECT_KEY);
    }

    public synchronized boolean clearModel(Context context) {
        // Clears the entire store for this storage name, including every key saved through
        // saveModel.
        return openPrefs(context).clear2();
    }

    public synchronized boolean loadDefault(Context context) {
        return loadModel(context, OBJECT_KEY);
    }

    public synchronized boolean loadModel(Context context, String key) {
        if (context == null) {
            return false;
        }
        DatabaseFactory.DatabaseHandle prefs = openPrefs(context);
        boolean isLoaded = false;
        // Without both a version entry and the key, nothing is read and the method returns false
        // without clearing anything.
        if (prefs.contains(VERSION_KEY) && prefs.contains(key)) {
            try {
                // Set before branching so the upgrade and downgrade path reports true once it
                // finishes, even though the model is not filled from stored JSON there.
                isLoaded = true;
                int savedVersion = prefs.getInt(VERSION_KEY, 0);
                if (modelVersion == savedVersion) {
                    isLoaded = restoreModel(prefs, this, modelVersion, getExpiryMillis(), key);
                } else {
                    String oldValue = prefs.getString(key, null);
                    if (prefs.getBoolean(CRYPT_KEY, false)) {
                        oldValue = decryptValue(prefs, oldValue);
                    }
                    // Both hooks get the saved version: saved 1 with current 2 calls onUpgrade(1,
                    // oldValue), and saved 3 with current 2 calls onDowngrade(3, oldValue).
                    if (modelVersion > savedVersion) {
                        onUpgrade(savedVersion, oldValue);
                    } else {
                        onDowngrade(savedVersion, oldValue);
                    }
                    // Writing the current state with the current version makes the next load take
                    // the matching-version path.
                    writeModel(prefs, this, modelVersion, cryptoEnabled, key);
                }
            } catch (Throwable e) {
                // Catches any exception, including version, decryption and JSON errors from
                // restoreModel, and wipes the store so the next load finds nothing and returns
                // false.
                clearModel(context);
                isLoaded = false;
            }
        }
        return isLoaded;
    }
}
