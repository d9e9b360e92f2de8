/*
 * Fetches a set of identifier strings from a DeviceInfoProvider and persists them in a store,
 * along with an encoding marker and a last-update timestamp. getSnapshot loads the ids, writes
 * them, stamps the current time and returns a NameSet of encoded copies. isExpired measures the
 * time since that stamp. isActive compares the persisted set with the current one. Reads choose
 * their decoder from the stored marker, so storeIds and readStoredIds must agree on the marker
 * values.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Set;

public class IdCache implements StateProbe {

    private static final String TAG = Logger.tagFor(StateProbe.class);

    private final DeviceInfoProvider idSource;

    private static final String KEY_IDS = "";
    private static final String KEY_TIMESTAMP = "";
    private static final String KEY_ENCODING = "";

    /**
     * Marker values saved with the set to record how it was encoded. readStoredIds assumes the
     * secure one when no marker is stored.
     */
    private static final int ENCODING_LEGACY = 2;
    private static final int ENCODING_SECURE = 1;

    private static final String KEY_VERSION = "";
    /**
     * Ids from the provider, fetched on the first loadIds call and then kept for the life of the
     * instance.
     */
    private Set<String> cachedIds;

    /**
     * Returns null when no set is stored. A decryption failure is swallowed and gives an empty
     * set, and so does an unrecognised marker.
     */
    @VisibleForTesting
    public Set<String> readStoredIds() {
        DatabaseFactory.DatabaseHandle prefs = prefs();
        Set<String> encoded = prefs.getSet(KEY_IDS, null);
        if(encoded == null) return null;
        Set<String> result = new HashSet<>();
        int encoding = prefs.getInt(KEY_ENCODING, ENCODING_SECURE);
        switch (encoding) {
            case ENCODING_SECURE:
                try {
                    StringCrypto.decryptInto(encoded, result);
                } catch (GeneralSecurityException ignored) {}
                break;
            case ENCODING_LEGACY:
                StringCodec.decodeAll(encoded, result);
                break;
        }
        return result;
    }

    /**
     * Synchronized so that the load, store and timestamp steps run as one unit. If the provider
     * yields null, nothing is written and the timestamp is left unchanged.
     */
    @Nullable @Override
    public synchronized NameSet getSnapshot(boolean force) {
        Set<String> result = loadIds(force);
        if(result != null) {
            storeIds(result);
            setLastUpdateTime(System.currentTimeMillis());
            Set<String> encoded = new HashSet<>();
            StringCodec.encodeAll(result, encoded);
            return new NameSet(encoded);
        }
        return null;
    }

    public IdCache(Context context, DeviceInfoProvider idSource) {
        ContextHolder.setAppContext(context);
        this.idSource = idSource;
    }

    /**
     * The argument is a maximum age in milliseconds. With no stored timestamp the default of 0
     * makes the age the whole current epoch time, so the result is expired. For example, a stamp
     * from 1,000 ms ago checked against 5,000 gives false.
     */
    @Override
    public boolean isExpired(long requestCode) {
        long lastUpdate = System.currentTimeMillis() - getLastUpdateTime();
        return lastUpdate >= requestCode;
    }

    private DatabaseFactory.DatabaseHandle prefs() {
        return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                .open(KEY_VERSION);
    }

    @VisibleForTesting
    public void clearStored() {
        prefs().clear2();
    }

    /**
     * Once a non-null set is cached, the force flag is ignored and the first result is returned.
     */
    private Set<String> loadIds(boolean force) {
        if(cachedIds == null) {
            cachedIds = idSource.getNames(force);
        }
        return cachedIds;
    }

    /**
     * Tries encryption first and falls back to the plain codec on any exception. It records which
     * one was used so that readStoredIds can reverse it.
     */
    @VisibleForTesting
    public void storeIds(Set<String> data) {
        Set<String> encoded = new HashSet<>();
        int encoding;
        try {
            StringCrypto.encryptInto(data, encoded);
            encoding = ENCODING_SECURE;
        } catch (Exception e) {
            StringCodec.encodeAll(data, encoded);
            encoding = ENCODING_LEGACY;
        }
        prefs()
                .putSet(KEY_IDS, encoded)
                .putInt(KEY_ENCODING, encoding)
                .save();
    }

    @VisibleForTesting
    public long getLastUpdateTime() {
        return prefs().getLong(KEY_TIMESTAMP, 0L);
    }

    @VisibleForTesting
    public void setLastUpdateTime(long time) {
        prefs()
            .putLong(KEY_TIMESTAMP, time)
            .save();
    }

    /**
     * Loads the current ids, using the argument as the force flag, and reports true when
     * Utils2.equalsSafe finds them unequal to the persisted set.
     */
    @Override
    public boolean isActive(boolean external) {
        Set<String> storedIds = readStoredIds();
        Set<String> current = loadIds(external);
        return !Utils2.equalsSafe(storedIds, current);
    }
}
