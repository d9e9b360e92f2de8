package br.com.calretec.monitor2;

import android.content.Context;

import br.com.calretec.monitor.cache.CacheConfig;
import br.com.calretec.monitor.cache.CacheEntry;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.storage.HeartbeatPrefs;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.util.DigestUtils;

import java.io.IOException;

import org.json.JSONException;

public class HeartbeatManager {

    private static final String ERROR_ID = "230";
    private EtagStore sender;
    private OFDException errorHandler;
    private CacheConfig settings;

    /**
     * Any exception from the sender is reported under code 232 and swallowed, so callers never see
     * a failure.
     */
    public void sendHeartbeat() {
        try {
            sender.sendHeartbeat();
        } catch(Exception e) {
            errorHandler.report(e, "232");
        }
    }

    /**
     * Must run before any other method, because the other methods use the sender, error handler
     * and settings created here.
     */
    public void initialize(Context context) {
        MidCryptImpl crypto = new MidCryptImpl();
        ConfigProvider store = HeartbeatStoreFactory.create(context);
        errorHandler = new OFDException(store);
        Identificator identifier = IdentificatorFactory.createIdentificator(context);
        DigestUtils digest = new DigestUtils();
        sender = new HeartbeatPrefs(context, crypto, identifier, digest, errorHandler);
        // If the stored settings cannot be read or parsed, a default CacheConfig is used, so
        // getInterval and isEnabled still have a value.
        try {
            settings = store.getSettings().getCacheConfig();
        } catch (JSONException | IOException e) {
            settings = new CacheConfig();
            errorHandler.report(e, ERROR_ID);
        }
    }

    public void applyStatus(CacheEntry newStatus) {
        try {
            sender.applyStatus(newStatus);
        } catch (Exception e) {
            errorHandler.report(e, "233");
        }
    }

    public int getInterval() {
        return settings.getSessionTimeoutMillis();
    }

    /**
     * Starts from an empty CacheEntry, so a failed read returns that empty entry instead of null.
     */
    public CacheEntry getStatus() {
        CacheEntry result = new CacheEntry();
        try {
            result = sender.getStatus();
        } catch (Exception e) {
            errorHandler.report(e, "234");
        }

        return result;
    }

    public boolean isEnabled() {
        return settings.isSessionEnabled();
    }


}
