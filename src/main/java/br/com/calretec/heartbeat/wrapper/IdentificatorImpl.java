/*
 * Supplies device identifiers from an IdentifierStore, with a native library as fallback.
 * getPrefix and getIdentifier return the primary or secondary digest from the store. When the
 * store has none, they read the digest from the native library loaded at class load and cache it
 * in the store. Native failures print a fixed code to standard error and yield an empty string.
 */
package br.com.calretec.heartbeat.wrapper;

import android.content.Context;

import br.com.calretec.storage.IdentifierStore;
import br.com.calretec.identificator.Identificator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IdentificatorImpl implements Identificator {

    static {
        try {
            System.loadLibrary("digest");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:" + "033");
        }
    }

    /**
     * Static and set by every constructor call, so getContext returns the context of the most
     * recently created instance.
     */
    private static Context appContext;

    private IdentifierStore storage;

    @Override
    public long getTimestamp() {
        return storage.getTimestamp();
    }

    @Override
    public String getIdentifier() {

        String digest = storage.getSecondaryDigest();

        // Only null triggers a native read; an empty string from a failed read is passed to the
        // store like any other value.
        if (digest == null) {
            digest = cacheSecondaryDigest();
        }
        return digest;
    }

    /**
     * Synchronized on the instance; index 1 reads the first native digest and any other value
     * reads the second.
     */
    private synchronized String readNativeDigest(int index) {

        try {
            if (index == 1) {
                return getNativeDigest1();
            }
            return getNativeDigest2();

        } catch (UnsatisfiedLinkError e) {

            System.err.println("OFDHB:" + "033");
        }
        return "";
    }

    public static String getNativeDigestById(int digestId) {
        try {
            return function394(digestId);
        } catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:" + "033");
        }
        return "";
    }

    @Override
    public List<Map<String, String>> getAttributes() {

        // If the store throws, one refresh is tried, any error from that refresh is ignored, and
        // an empty list is returned.
        try {
            return storage.getAttributes();
        } catch (Exception e) {

            refreshStorage();
        }

        return new ArrayList<>();
    }

    @Override
    public String getPrefix() {

        String digest = storage.getPrimaryDigest();

        if (digest == null) {
            digest = cachePrimaryDigest();
        }
        return digest;
    }

    public IdentificatorImpl(Context context, IdentifierStore storage) {
        IdentificatorImpl.appContext = context;
        this.storage = storage;
    }

    private String cachePrimaryDigest() {
        String identifier = readNativeDigest(1);
        this.storage.cachePrimaryDigest(identifier);
        return identifier;
    }

    private String cacheSecondaryDigest() {
        String identifier = readNativeDigest(2);
        this.storage.cacheSecondaryDigest(identifier);
        return identifier;
    }

    private static native String function394(int digestId);

    private void refreshStorage() {
        try {
            this.storage.refreshStorage();
        } catch (Exception e) {

        }
    }

    private static native String getNativeDigest1();

    private static native String getNativeDigest2();

    public static Context getContext() {
        return appContext;
    }
}
