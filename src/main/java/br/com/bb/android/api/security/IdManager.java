/*
 * Produces and keeps the device identifier. getNovoId returns the in-memory cacheId or fills it
 * through handleNewId. handleNewId looks first in IdDeviceDAO, then in the "novoId" shared
 * preferences, and only then makes a new id with obtainID. The useGcsSdk flag, set through
 * setGcsSdk, decides whether ids come from the KeyServiceFactory key service or from ANDROID_ID or
 * a random UUID, and whether new ids are MD5-hashed. The methods that change the id synchronize on
 * the single instance, so cacheId and the stored value change together.
 */
package br.com.bb.android.api.security;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import br.com.bb.android.api.security.persistence.IdDeviceDAO;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import app.keys.KeyServiceFactory;

import analytics2.AnalyticsTracker;

public class IdManager {
    private final static String ID_INSTALACAO = "idDeInstalacao";

    private static final String NOVO_ID_SHARED = "novoId";

    private static IdManager instance = new IdManager();

    private boolean atualizado;

    /**
     * Empty until the first lookup; persistId fills it with hyphens removed.
     */
    private String cacheId = "";

    private boolean useGcsSdk = false;

    private String tmxSessionId = "";

    private IdManager() {
        super();
    }

    public static IdManager getInstance() {
        return instance;
    }

    /**
     * Returns the lowercase hex MD5 of s, or "" if the algorithm is unavailable. The 16-byte
     * digest is read as a positive BigInteger and formatted with zero padding to width 16 << 1 =
     * 32, so a digest with leading zero bytes still gives 32 characters.
     */
    private String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes(Charset.forName("US-ASCII")), 0, s.length());
            byte[] magnitude = digest.digest();

            BigInteger bi = new BigInteger(1, magnitude);

            return String.format("%0" + (magnitude.length << 1) + "x",
                    bi);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    private synchronized void persistId(String id, Context context) {
        // A 36-character UUID is cached and stored as 32 characters.
        cacheId = id.replace("-", "");
        IdDeviceDAO.getInstance(context).insert(cacheId);
    }

    /**
     * Returns null unless setGcsSdk turned the SDK on.
     */
    public String getGcsSdkId(Context context) {
        String sdkId = null;
        if (useGcsSdk) {
            sdkId = KeyServiceFactory.getKeyService((Application) context.getApplicationContext()).getDeviceId();
            AnalyticsTracker.logFirebaseEvent("GCS_SDK_CREATED_NEW_ID_SDK", null, context);
        }
        return sdkId;
    }

    public synchronized String getNovoId(Context context) {
        if (!StringUtil.isEmptyString(cacheId)) {
            return cacheId;
        } else {
            handleNewId(context);
        }

        return cacheId;
    }

    public String getTmxSessionId() {
        return tmxSessionId;
    }

    public synchronized void handleNewId(Context context) {
        // Tenta recuperar o id na base e, caso não exista, gera o ID
        cacheId = IdDeviceDAO.getInstance(context).getIdDevice();

        if (StringUtil.isEmptyString(cacheId)) {
            String newId = "";
            SharedPreferences preferencesSharedPreferences = context
                    .getSharedPreferences(IdManager.NOVO_ID_SHARED, Context.MODE_PRIVATE);
            // A value saved under idDeInstalacao is used as read, without hashing.
            if (preferencesSharedPreferences
                    .getString(IdManager.ID_INSTALACAO, null) != null) {
                newId = preferencesSharedPreferences.getString(
                        IdManager.ID_INSTALACAO, "");
            } else {
                newId = obtainID(context);
                // Ids from the key service are kept unhashed. Other ids are replaced by their MD5
                // unless md5 returned "".
                if (!useGcsSdk) {
                    String hashedId = md5(newId);
                    if (!"".equals(hashedId)) {
                        newId = hashedId;
                    }
                }
            }

            // Runs on both branches, so an id read from preferences is also written to the
            // database.
            persistId(newId, context);
        }
    }

    /**
     * Without the SDK, ANDROID_ID is used where AndroidUtil reports support and reading it does
     * not throw. Otherwise a random UUID is returned. Each path logs its own analytics event.
     */
    @NonNull
    protected String obtainID(Context context) {
        String newId = null;
        if (useGcsSdk) {
            newId = KeyServiceFactory.getKeyService((Application) context.getApplicationContext()).getDeviceId();
            AnalyticsTracker.logFirebaseEvent("GCS_SDK_CREATED_ID_SDK", null, context);
        } else {
            AnalyticsTracker.logFirebaseEvent("GCS_SDK_CREATED_ID_MOV", null, context);
            if (AndroidUtil.supportsNewAndroidID()) {
                try {
                    return AndroidUtil.getAndroidID(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            newId = UUID.randomUUID().toString();
        }
        return newId;
    }

    public void saveInfo(boolean atualizado) {
        this.atualizado = atualizado;
    }

    public void setGcsSdk(boolean useGcsSdk, Context context) {
        AnalyticsTracker.logFirebaseEvent("GCS_SDK_SET_USE_SDK_FOR_ID", null, context);
        this.useGcsSdk = useGcsSdk;
    }

    public void setTmxSessionId(String tmxSessionId) {
        this.tmxSessionId = tmxSessionId;
    }

    /**
     * With the SDK, a fresh key-service id replaces the stored one directly. Otherwise the stored
     * value is overwritten with "" and handleNewId rebuilds it. During that rebuild, getIdDevice
     * may restore a value from SecureValueStore, and a preferences value wins over a new id.
     */
    public synchronized void updateId(Context context) {
        if (useGcsSdk) {
            String newId = obtainID(context);
            persistId(newId, context);
        } else {
            IdDeviceDAO.getInstance(context)
                    .insert("");
            handleNewId(context);
        }
    }
}
