package br.com.calretec.bootstrap;

import android.content.Context;

import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.network.HttpRequester;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.HeartbeatPrefs;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.storage.ReportData;
import br.com.calretec.util.DigestUtils;
import br.com.calretec.util.UuidProvider;

/**
 * Builds the heartbeat task and the report post, both on the shared task executor.
 */
public class HeartbeatFactory {

    private static final int TIMEOUT_MILLIS = 20000;

    public static HeartbeatTask createHeartbeat(Context context, ReportData report) {
        ConfigProvider store = HeartbeatStoreFactory.create(context);
        OFDException errorHandler = new OFDException(store);
        HeartbeatPrefs prefs = new HeartbeatPrefs(context, new MidCryptImpl(),
                IdentificatorFactory.createIdentificator(context), new DigestUtils(), errorHandler);
        return new HeartbeatTask(TaskExecutor.getInstance(), context, report,
                new UuidProvider(prefs, errorHandler), errorHandler);
    }

    public static ReportUploadTask createDefaultClient(Context context, ReportData report) {
        ConfigProvider store = HeartbeatStoreFactory.create(context);
        return new ReportUploadTask(TaskExecutor.getInstance(), store, new HttpRequester(TIMEOUT_MILLIS),
                report, new OFDException(store));
    }
}
