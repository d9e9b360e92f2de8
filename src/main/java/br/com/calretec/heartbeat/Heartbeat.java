package br.com.calretec.heartbeat;

import android.content.Context;

import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.HeartbeatPrefs;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.Task;
import br.com.calretec.util.DigestUtils;
import br.com.calretec.util.UuidProvider;

/**
 * Entry point of the heartbeat library: start it for an app, read the sync ID.
 */
public final class Heartbeat {

    /** Started with a stored service configuration. */
    public static final int STATUS_CONFIGURED = 1;
    /** Started without a service configuration yet. */
    public static final int STATUS_NOT_CONFIGURED = 0;
    /** The device identity could not be set up. */
    public static final int ERROR_START = -1;

    private static final String APP_ID_KEY = "ofd_hb_app_id";

    private Heartbeat() {
    }

    /**
     * Sets up the device identity and sync ID on the heartbeat thread, keeps the app ID, sends a
     * start heartbeat and then reports the status to the callback.
     */
    public static void start(final Context context, final String appId, final StartCallback callback) {
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void run() {
                int status;
                try {
                    ConfigProvider store = HeartbeatStoreFactory.create(appContext);
                    HeartbeatPrefs prefs = prefs(appContext, store);
                    prefs.setValue(APP_ID_KEY, appId);
                    new UuidProvider(prefs, new OFDException(store)).getOrCreateId();
                    status = store.hasConfiguration() ? STATUS_CONFIGURED : STATUS_NOT_CONFIGURED;

                    ReportData report = new ReportData();
                    report.putUserParam("6", "START");
                    report.putUserParam("7", appId);
                    HeartbeatTask heartbeat = HeartbeatFactory.createHeartbeat(appContext, report);
                    heartbeat.setCallback(new Event.Poster(appContext));
                    heartbeat.execute();
                } catch (Exception e) {
                    callback.onFailure(ERROR_START);
                    return;
                }
                callback.onSuccess(status);
            }
        });
    }

    /**
     * The ID that ties this device's heartbeats together; made on first use and kept.
     */
    public static String getSyncID(Context context) {
        ConfigProvider store = HeartbeatStoreFactory.create(context);
        return new UuidProvider(prefs(context, store), new OFDException(store)).getOrCreateId();
    }

    static HeartbeatPrefs prefs(Context context, ConfigProvider store) {
        Identificator identificator = IdentificatorFactory.createIdentificator(context);
        return new HeartbeatPrefs(context, new MidCryptImpl(), identificator, new DigestUtils(),
                new OFDException(store));
    }
}
